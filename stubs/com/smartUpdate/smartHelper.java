package com.smartUpdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Replacement for the incremental update library, which cannot be had here. It does the work for
 * real: it downloads a bsdiff patch, checks its size and MD5, applies it to the installed APK with
 * jbsdiff and starts the installer on the new APK. On any failure it opens the full package's URL.
 */
public class smartHelper
{
	private static smartHelper mInstance = new smartHelper();
	private Activity mActivity;

	public static smartHelper instance()
	{
		return mInstance;
	}

	public void init(Activity activity)
	{
		mActivity = activity;
	}

	public void start(final String patchFileName, final String patchDownloadUrl, final String patchMD5, final int patchSize, final String allDownloadUrl)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent;
				try {
					HttpURLConnection connection = (HttpURLConnection)new URL(patchDownloadUrl).openConnection();
					InputStream is = connection.getInputStream();
					byte[] patch = is.readAllBytes();
					is.close();
					File patchFile = new File(mActivity.getFilesDir(), patchFileName);
					FileOutputStream patchOut = new FileOutputStream(patchFile);
					patchOut.write(patch);
					patchOut.close();

					String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(patch)));
					if(patch.length != patchSize || !md5.equalsIgnoreCase(patchMD5))
						throw new Exception("patch size or MD5 does not match");

					FileInputStream apkIn = new FileInputStream(mActivity.getPackageCodePath());
					byte[] apk = apkIn.readAllBytes();
					apkIn.close();
					File newApk = new File(patchFile.getPath()+".apk");
					FileOutputStream apkOut = new FileOutputStream(newApk);
					Patch.patch(apk, patch, apkOut);
					apkOut.close();

					intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
				} catch (Exception e) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(allDownloadUrl));
				}
				final Intent result = intent;
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						mActivity.startActivity(result);
					}});
			}
		}).start();
	}
}
