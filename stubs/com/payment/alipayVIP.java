package com.payment;

import android.util.Log;

import com.CalleNo.CalleNo;

import java.util.HashSet;

/**
 * Stand-in for the AliPay VIP payment service, which cannot be had here. Its catalogue of products
 * is empty, and it takes no payment: each call logs what it was given and answers unpaid.
 */
public class alipayVIP
{
	private static alipayVIP mInstance = new alipayVIP();

	public HashSet<String> mItems = new HashSet<String>();

	public static alipayVIP Instance()
	{
		return mInstance;
	}

	public boolean supportItem(String pid)
	{
		return mItems.contains(pid);
	}

	public void RequestPurchase(String pid, String userId)
	{
		Log.i("alipayVIP", "RequestPurchase "+pid+" user "+userId+" order "+CalleNo.getOrderId()+" unpaid");
	}
}
