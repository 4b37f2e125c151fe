package com.MOL;

import android.util.Log;

/**
 * Stand-in for the MOL payment service, which cannot be had here. It takes no payment: each call
 * logs what it was given and answers unpaid.
 */
public class MOLHelper
{
	private static MOLHelper mInstance = new MOLHelper();

	public static MOLHelper Instance()
	{
		return mInstance;
	}

	public void RequestPurchase(String str)
	{
		Log.i("MOLHelper", "RequestPurchase "+str+" unpaid");
	}
}
