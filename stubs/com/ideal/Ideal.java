package com.ideal;

import android.util.Log;

/**
 * Stand-in for the native game library's Java side, which cannot be had here. AddJniObject hands
 * native code an answer; here it logs the id and the object.
 */
public class Ideal
{
	public static void AddJniObject(int id, Object obj)
	{
		Log.i("Ideal", "AddJniObject "+id+" "+obj);
	}
}
