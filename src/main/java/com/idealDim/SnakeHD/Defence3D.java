/*
 * Startup activity. onCreate stores the package's version code and name, and whether total memory
 * is over 512 MB, in static fields. It then gives itself to smartHelper and CalleNo, so these
 * fields are already filled when either one receives the activity.
 */
package com.idealDim.SnakeHD;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.CalleNo.CalleNo;
import com.smartUpdate.smartHelper;

/**
 * The launcher activity. It draws nothing of its own, as the native game renders; it fills what
 * CalleNo reads about this build and device, then hands itself to CalleNo as its context.
 */
public class Defence3D extends Activity
{
	/**
	 * Not final, so code running in the same process can change it; CalleNoTest does this to
	 * switch payment routing, then sets it back.
	 */
	public static String channelID = "Google_HD";
	public static String versionCode;
	public static String versionName;
	/**
	 * True when the device's total memory is over 512 MB.
	 */
	public static boolean m_bigMem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If the lookup fails, the exception is swallowed and versionCode and versionName stay
		// null.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The number is stored as text; version code 1 becomes "1".
			versionCode = String.valueOf(info.versionCode);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) { }

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager)getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		// The 512L keeps the product in long arithmetic, giving 536870912 bytes. A 1 GB device
		// (1073741824) counts as big; a device with exactly 512 MB does not.
		m_bigMem = memoryInfo.totalMem > 512L * 1024 * 1024;

		smartHelper.instance().init(this);
		CalleNo.Init(this);
	}
}
