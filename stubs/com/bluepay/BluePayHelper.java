package com.bluepay;

import android.util.Log;

/**
 * Stand-in for the BluePay payment service, which cannot be had here. It takes no payment: each
 * call logs what it was given and answers unpaid.
 */
public class BluePayHelper
{
	private static BluePayHelper mInstance = new BluePayHelper();

	public static BluePayHelper Instance()
	{
		return mInstance;
	}

	public void RequestSMSPayment(String str)
	{
		Log.i("BluePayHelper", "RequestSMSPayment "+str+" unpaid");
	}

	public void RequestPayment(String str)
	{
		Log.i("BluePayHelper", "RequestPayment "+str+" unpaid");
	}
}
