package com.payment;

import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the PaymentWall VIP payment service, which cannot be had here. Its price list is
 * empty, and it takes no payment: each call logs what it was given and answers unpaid.
 */
public class paymentWallVIP
{
	private static paymentWallVIP mInstance = new paymentWallVIP();

	public HashMap<String, String> mPrices = new HashMap<String, String>();

	public static paymentWallVIP Instance()
	{
		return mInstance;
	}

	/**
	 * Returns "" for a product with no price.
	 */
	public String getPrice(String pid)
	{
		return mPrices.containsKey(pid) ? mPrices.get(pid) : "";
	}

	public void RequestPayment(String userId, String pid)
	{
		Log.i("paymentWallVIP", "RequestPayment "+pid+" user "+userId+" unpaid");
	}
}
