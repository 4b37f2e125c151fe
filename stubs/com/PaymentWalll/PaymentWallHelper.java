package com.PaymentWalll;

import android.util.Log;

/**
 * Stand-in for the PaymentWall payment service, which cannot be had here. It takes no payment: each
 * call logs what it was given and answers unpaid.
 */
public class PaymentWallHelper
{
	private static PaymentWallHelper mInstance = new PaymentWallHelper();

	public static PaymentWallHelper Instance()
	{
		return mInstance;
	}

	public void RequestPayment(String str)
	{
		Log.i("PaymentWallHelper", "RequestPayment "+str+" unpaid");
	}
}
