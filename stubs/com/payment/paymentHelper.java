package com.payment;

import android.util.Log;

import com.CalleNo.CalleNo;

/**
 * Stand-in for the payment server's order check, which cannot be had here: no user has a pending
 * paid order, so CheckPayment only logs that, unpaid.
 */
public class paymentHelper
{
	private static paymentHelper mInstance = new paymentHelper();

	public static paymentHelper Instance()
	{
		return mInstance;
	}

	public void CheckPayment()
	{
		Log.i("paymentHelper", "CheckPayment user "+CalleNo.getUserId()+" has no pending paid order, unpaid");
	}
}
