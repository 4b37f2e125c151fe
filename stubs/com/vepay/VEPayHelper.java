package com.vepay;

import android.util.Log;

/**
 * Stand-in for the VEPay payment service (INet and 1Pay SMS), which cannot be had here. It takes no
 * payment: each call logs what it was given and answers unpaid.
 */
public class VEPayHelper
{
	private static VEPayHelper mInstance = new VEPayHelper();

	public static VEPayHelper Instance()
	{
		return mInstance;
	}

	public void RequestPayment()
	{
		Log.i("VEPayHelper", "RequestPayment INet unpaid");
	}

	public void SendSMS(String productId, String carrier)
	{
		Log.i("VEPayHelper", "SendSMS "+productId+" "+carrier+" unpaid");
	}
}
