package com.samsung;

import android.util.Log;

/**
 * Stand-in for Samsung's in-app billing, which cannot be had here. It takes no payment: each call
 * logs what it was given and answers unpaid.
 */
public class PaymentHelper
{
	private static PaymentHelper mInstance = new PaymentHelper();

	public static PaymentHelper Instance()
	{
		return mInstance;
	}

	public void RequestPurechase(String str)
	{
		Log.i("PaymentHelper", "RequestPurechase "+str+" unpaid");
	}
}
