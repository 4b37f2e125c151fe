package com.Halo;

import android.util.Log;

/**
 * Stand-in for the Halo payment service, which cannot be had here. It takes no payment: each call
 * logs what it was given and answers unpaid.
 */
public class HaloHelper
{
	private static HaloHelper mInstance = new HaloHelper();

	public static HaloHelper Instance()
	{
		return mInstance;
	}

	public void RequestPayment(String str)
	{
		Log.i("HaloHelper", "RequestPayment "+str+" unpaid");
	}
}
