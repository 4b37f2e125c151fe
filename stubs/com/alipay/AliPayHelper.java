package com.alipay;

import android.util.Log;

import com.CalleNo.CalleNo;

/**
 * Stand-in for the AliPay payment service, which cannot be had here. It takes no payment: each call
 * logs what it was given and answers unpaid.
 */
public class AliPayHelper
{
	private static AliPayHelper mInstance = new AliPayHelper();

	public static AliPayHelper Instance()
	{
		return mInstance;
	}

	public void RequestPurchase(String[] data, String userId)
	{
		Log.i("AliPayHelper", "RequestPurchase "+data[1]+" user "+userId+" order "+CalleNo.getOrderId()+" unpaid");
	}
}
