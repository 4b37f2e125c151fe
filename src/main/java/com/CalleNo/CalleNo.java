/*
 * Bridges a native game layer to Android services: the native side calls FuncCall with a numeric
 * id and a string argument and gets back a string or null. Init must run first, because it stores
 * the Defence3D activity that most cases and helpers dereference, caches the display metrics and
 * Android ID, and seeds mAvailbleMethod. Cases that touch the UI post a Runnable to the activity's
 * UI thread, so their effects land after FuncCall has returned. FC_BuyGem hands a purchase to a
 * VIP payment helper or, failing that, to showMethod, which rebuilds the method list through
 * initMethod and then opens a chooser, starts the single method, or shows a toast. The user id
 * stored by FC_NotifyUserId is static state that the payment paths read.
 */
package com.CalleNo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.Halo.HaloHelper;
import com.JPush.JPushActivity;
import com.MOL.MOLHelper;
import com.PaymentWalll.PaymentWallHelper;
import com.adsInfo.Advertisement;
import com.alipay.AliPayHelper;
import com.android.vending.billing.util.IdealBillingHelper;
import com.bluepay.BluePayHelper;
import com.fortumo.pay.RequestPayment;
import com.ideal.Ideal;
import com.ideal.facebook.FacebookFragment;
import com.ideal.facebook.R;
import com.idealDim.SnakeHD.DataDownloaderHelper;
import com.idealDim.SnakeHD.Defence3D;
import com.payment.alipayVIP;
import com.payment.paymentHelper;
import com.payment.paymentWallVIP;
import com.samsung.PaymentHelper;
import com.smartUpdate.smartHelper;
import com.tapjoy.TapjoyHelper;
import com.td.TDManager;
import com.toast.ToastService;
import com.vepay.VEPayHelper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public class CalleNo
{
	/**
	 * Comma-separated metrics string computed once in Init; FC_DisplayMetrics returns it unchanged
	 * and never recomputes it.
	 */
	private static String m_DisplayMetrics;
	/**
	 * Set by Init and null before that, so any FuncCall case, SaveNowTime, showMethod or
	 * initMethod run before Init fails on this reference.
	 */
	private static Defence3D mContext = null;

	/**
	 * Read once in Init from Settings.Secure.ANDROID_ID and returned as is by FC_DeviceIdLogin.
	 */
	private static String m_androidId = null;
	/**
	 * Null until FC_NotifyUserId stores a value; the VIP payment requests in FC_BuyGem and the
	 * AliPay path in showMethod pass whatever is here, null included.
	 */
	private static String m_userId = null;
	
	//方法响应接口：Value Method  需要跟本地方法一一对应 不能有漏洞 
	public static final int FC_Visible 					= 1;
	/**
	 * The ids are not contiguous: no constant uses 28, 45 or 58 to 60, and other groups start at
	 * 100, 200, 254, 300 and 1000, so a new id must not reuse any value already listed.
	 */
	public static final int FC_Channel 					= 2;
	public static final int FC_ShowBuySub 				= 3;
	public static final int FC_DisplayMetrics 			= 4;
	public static final int FC_Version 					= 5;	
	public static final int FC_91Click 					= 6;
	public static final int FC_Email 					= 7;
	public static final int FC_Score 					= 8;
	public static final int FC_MoreGame 				= 9;
	public static final int FC_Rate 					= 10;
	public static final int FC_Mail 					= 11;
	public static final int FC_Language 				= 12;
	public static final int FC_PkGame 					= 13;
	public static final int FC_StateGame 				= 14;
	public static final int FC_NUMScore 				= 15;
	public static final int FC_ChartBoost 				= 16; 
	public static final int FC_ChartBoostBool 			= 17; /* no use */
	public static final int FC_TalkingData 				= 18; 
	public static final int FC_BuyGem 					= 19;
	public static final int FC_FacebookBind				= 20;
	public static final int FC_FacebookLogin 			= 21; /* no  use */
	public static final int FC_DeviceIdLogin			= 22;
	public static final int FC_FacebookLoginRequest		= 23;
	public static final int FC_OS_Version  				= 24;
	public static final int FC_GET_uuid					= 25;
	public static final int FC_Get_Region				= 26;
	public static final int FC_Get_Timezone				= 27;
	public static final int FC_TalkingDataOnly			= 29;
	public static final int FC_Update_App               = 30;
	public static final int FC_QQLogin					= 31; /* no use*/
	public static final int FC_SinaLogin				= 32; /* no use*/
	public static final int FC_GoogleLogin				= 33; /* no use*/
	public static final int FC_IdealLogin				= 34; /* no use*/
	public static final int FC_IdealRegister			= 35; /* no use*/
	public static final int FC_BuyGemOK					= 36;
	public static final int FC_NotifyUserId				= 37;
	public static final int FC_CloseToast				= 38; /* no use*/
	public static final int FC_OpenToast				= 39;

	public static final int FC_SaveNowTime				= 40;
	public static final int FC_LoginType_DeviceId		= 41;
	public static final int FC_LoginType_Qihoo			= 42; /* no use*/
	public static final int FC_LoginType_UC				= 43; /* no use*/
	public static final int FC_LoginType_WanDouJia		= 44; /* no use*/
	public static final int FC_LoginType_Huawei			= 46;
	public static final int FC_LoginType_Mi				= 47;
	public static final int FC_LoginType_91				= 48; /* no use*/
	public static final int FC_LoginType_Lenovo			= 49; /* no use*/
	public static final int FC_LoginType_Downjoy		= 50;
	public static final int FC_GetMonth                 = 51;
	public static final int FC_GetDay                   = 52;
	public static final int FC_ForgetPwd                = 53;
	public static final int FC_WP_MEM_512               = 54;
	public static final int FC_Blue_SMS                 = 55;
	public static final int FC_Blue_12Call              = 56;
	public static final int FC_Blue_TrueMoney           = 57;
	
	/* Update */
	public static final int FC_load_Data_Finish			= 62; /* no use*/
	public static final int FC_Load_Data_V              = 61; /* call to start to load */
	public static final int FC_Update_Version           = 63; 

	/* Apps Flyer */
	public static final int FC_Apps_Flyer				= 205;
	public static final int FC_Apps_Flyer_No			= 64; /* no use*/

	/* Facebook */
	public static final int FC_Facebook_share			= 105; /* pass params to native */
	public static final int FC_Facebook_Invite			= 106; /* pass params to native */
	public static final int FC_Facebook_Invite_success	= 108; 
	public static final int FC_Facebook_share_success	= 107; /* no use*/
	
	public static final int FC_OpenWeb                  = 204; 

	/* Event */
	public static final int FC_OpenAgreement			= 100; 
	public static final int FC_StartRecord				= 101; /* no use*/
	public static final int FC_StopRecord				= 102; /* no use*/
	public static final int FC_ShowWatchView			= 103; /* no use*/
	public static final int FC_Set_Facebook_share		= 104; /* no use*/
	
	//UC
	public static final int FC_UC_BackKey               = 203;

	/* Tapjoy_FyberSDK */
	public static final int FC_Tapjoy                   = 201;
	public static final int FC_TapjoyOK                 = 202;
	
	//Video
	public static final int FC_Video_Ad_Watch			= 300;
	public static final int FC_Video_Ad_Ready			= 301;
	
	//Screen
	public static final int FC_Screen_Ad_Watch			= 302;
	public static final int FC_Screen_Ad_Ready			= 303;
	
	//facebook
	public static final int FC_fa_mobile_register		= 1000;
	
	//JPush
	public static final int FC_JPush_RegisterId			= 254;
	public static final int FC_JPush_RegisterId_Ready	= 255;
	
	//------------------------------------------------------------------------
	
	public static ArrayList<String> mAvailbleMethod = new ArrayList<String>(); 
	
	//-----------------------------------------------------------------------
	
	public static void Init(Defence3D activity)
	{
		// Must be assigned before the next two steps, since getDisplayMetrics and initMethod both
		// read resources through mContext.
		mContext = activity;
		m_DisplayMetrics = getDisplayMetrics(mContext);
		m_androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		Ideal.AddJniObject(CalleNo.FC_LoginType_DeviceId,null);
		// An empty pid matches none of the product-specific branches, so the seeded list depends
		// only on channel and region, e.g. Google_IAB then PaymentWall for a "Google_HD" build
		// outside CN.
		initMethod("");
	}
	
	public static String getAndroidUrl(Context context)
	{
		String url;
		if(Defence3D.channelID.equals("Samsung"))
		{
			PackageInfo info=null;
			// A missing package throws NameNotFoundException, which is swallowed so info stays
			// null and the web fallback is chosen.
			try {
			info = context.getPackageManager().getPackageInfo("com.sec.android.app.samsungapps", 0);
			} catch (PackageManager.NameNotFoundException e) { }
			
			if (info == null){
				Log.i("ideal", "samsung appStore not installed");
				url = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
			}
			else{
				url = "samsungapps://ProductDetail/";
			}
		}
		else
		{
			PackageInfo info=null;
			try {
			info = context.getPackageManager().getPackageInfo("com.android.vending", 0);
			} catch (PackageManager.NameNotFoundException e) { }
			
			if (info == null){
				url = "https://play.google.com/store/apps/details?id=";
			}
			else{
				url = "market://details?id=";
			}
		}
		return url;
	}
	
	/**
	 * Dispatches one native call by id. Query ids (channel, version, metrics, device id, uuid,
	 * region, timezone, month, day, memory flag, user id) return a value; action ids return null.
	 * Unknown ids reach default and return null. Several cases call methods on valueStr with no
	 * null check, so those ids need a non-null argument.
	 */
	public static String FuncCall(int FuncID,final String valueStr)
	{
		switch(FuncID)
		{
		case FC_Visible:
			return null;
		case FC_Channel:
			return Defence3D.channelID;
		case FC_ShowBuySub:       
			return null;
		case FC_DisplayMetrics:
			return m_DisplayMetrics;
		case FC_Version:
			// Any argument other than exactly "code", the empty string included, yields
			// versionName.
			if(valueStr.equals("code"))
			{
				return Defence3D.versionCode;
			}
			else
			{
				return Defence3D.versionName;
			}
		case FC_91Click:
			return null;
		case FC_Email: 
			// Final copies let the anonymous Runnable capture them; the channel id becomes the
			// start of the mail subject.
			final String mailContent = valueStr;
			final String mailSubject = Defence3D.channelID;
			try{
				// The try only covers posting the Runnable; an exception inside run happens later
				// on the UI thread, outside this catch.
				mContext.runOnUiThread(new Runnable(){
	                @Override
	                public void run() {
	                	// valueStr is "receiver;...;body" or just the body
	    				String[] valueArray = mailContent.split(";");
	    				String receiverStr = "";
	    				String mybody = mailContent;
	    				// With fewer than three ';' fields the whole string is the body and the
	    				// receiver is empty; otherwise field 0 is the receiver and field 2 the
	    				// body, and field 1 is ignored. E.g. "r;x;hello" gives receiver "r" and
	    				// body "hello".
	    				if(valueArray.length < 3)
	    				{
	    					mybody = mailContent;
	    				}
	    				else
	    				{
	    					receiverStr = valueArray[0];
	    					mybody = valueArray[2];
	    				}
	    				String[] receiver = new String[]{receiverStr};
	    				String mySubject = mailSubject+" star conquer back";
	    				Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
	    				myIntent.setType("plain/text");
	    				myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
	    				myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySubject);
	    				myIntent.putExtra(android.content.Intent.EXTRA_TEXT, mybody);
	    				mContext.startActivity(myIntent);
	                }});
			}catch(Exception e)
			{
				
			}
			return null;
		case FC_Score:
			return null;
		case FC_MoreGame: 
			return null;
		case FC_Rate:
			
			mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
        			String packageName = mContext.getPackageName();  
        			String url = getAndroidUrl(mContext);
        			url += packageName;  
        			mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                }});
			
			return null;
		case FC_Mail:
			return null; 
		case FC_Language:
			return null;
		case FC_PkGame:
			return null;
		case FC_StateGame:
			// Only the exact state "StateGaming" triggers the payment check; any other state does
			// nothing.
			if(valueStr.equals("StateGaming"))
			{	
				
				paymentHelper.Instance().CheckPayment();
			}
			return null;
		case FC_NUMScore:
			return null;
		case FC_ChartBoost:
			return null;
		case FC_ChartBoostBool:
			return null;
		case FC_TalkingData:
			TDManager.Instance().CallFuncOnUIThread(valueStr);
			return null;
		case FC_BuyGem:
			// The argument is '#'-separated with the product id at index 1, e.g. "x#cube_500"; a
			// string without '#' makes values[1] throw ArrayIndexOutOfBoundsException to the
			// caller.
			final String values[] = valueStr.split("#");
			String region = mContext.getResources().getConfiguration().locale.getCountry();
			
			// In the CN region alipayVIP takes items it supports, elsewhere paymentWallVIP takes
			// items with a non-empty price; a taken purchase returns at once, anything else drops
			// to the generic chooser below.
			if(region.equals("CN"))
			{
				if(alipayVIP.Instance().supportItem(values[1]))
				{
					alipayVIP.Instance().RequestPurchase(values[1],getUserId());
					return null;
				}
			}
			else
			{
				if(!paymentWallVIP.Instance().getPrice(values[1]).isEmpty())
				{	
					paymentWallVIP.Instance().RequestPayment(getUserId(),values[1]);
					return null;
				}
			}
			{
				// showMethod builds dialogs and toasts, so it runs on the UI thread and receives
				// the full original string, not the split array.
				mContext.runOnUiThread(new Runnable(){
	                @Override
	                public void run() {
	                	
	        			showMethod(valueStr);
	                }});
			}
			return null;
		case FC_FacebookBind:
			return null;
		case FC_FacebookLogin:
			return null;
		case FC_DeviceIdLogin:
			return m_androidId;
		case FC_FacebookLoginRequest:
			FacebookFragment.Instance().RequestLogin();
			return null;
		case FC_OS_Version:
			// Build.VERSION.SDK is the API level as a string, giving e.g. "android 19".
			return "android "+Build.VERSION.SDK;
		case FC_GET_uuid:
			UUID uuid = UUID.randomUUID();
			String str = uuid.toString();
			// Cuts the four hyphens at indices 8, 13, 18 and 23 out of the 36-character canonical
			// form, leaving 32 hex characters.
			return str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str.substring(24);
		case FC_Get_Region:
			return mContext.getResources().getConfiguration().locale.getCountry();
		case FC_Get_Timezone:
	        // getRawOffset excludes daylight saving; integer division truncates toward zero, so
	        // +5:30 gives "5" and -3:30 gives "-3".
	        long offset = TimeZone.getDefault().getRawOffset(); 
	        long time_zone = offset / (1000 * 60 * 60);      
	        return Long.toString(time_zone);
		case FC_TalkingDataOnly:
			TDManager.Instance().SubmitTDEventOnly(valueStr);
			return null;
		case FC_Update_App:
			final String url = valueStr;
			mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	Uri uri = Uri.parse(url);       //指定网址  
                	Intent intent= new Intent(Intent.ACTION_VIEW, uri);   
                	// The chooser with an empty title lets the user pick which app opens the URL.
                	intent = Intent.createChooser(intent, "");
					mContext.startActivity(intent);
                }});
			return null;
	
		case FC_BuyGemOK:
			// Every product branch here is empty, so this case returns null for any value.
			if(valueStr.equals("cube_300"))
			{
			}
			else if(valueStr.equals("cube_100"))
			{
			}
			else if(valueStr.equals("cube_300"))
			{
			}
			else if(valueStr.equals("cube_500"))
			{
			}
			else if(valueStr.equals("cube_1200"))
			{
			}
			else if(valueStr.equals("cube_2500"))
			{
			}
			else if(valueStr.equals("cube_6500"))
			{
			}
			else if(valueStr.equals("cube_14000"))
			{
			}
			return null;
		case FC_NotifyUserId:
			// The id is stored before the Runnable and TapjoyHelper run so that later payment
			// calls see it; the stored value is also returned.
			CalleNo.setUserId(valueStr);
			
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Message 10 goes to IdealBillingHelper's handler only when Google_IAB is
					// among the methods currently in mAvailbleMethod.
					if(contains(mAvailbleMethod,"Google_IAB")){
					Message msg = new Message();
					msg.what = 10;
					msg.obj = "";
					IdealBillingHelper.Instance().mHandler.sendMessage(msg);}
				}
			});
			
			TapjoyHelper.instance().getPoint();
			
			return getUserId();
		case FC_CloseToast:
			// break leaves the switch and reaches the return null at the end of the method.
			break;
		case FC_OpenToast:
			try{
				mContext.startService(new Intent(mContext, ToastService.class));
				return null;
			}catch (SecurityException e){
				
			}
			// on SecurityException, falls through and saves the current time
		case FC_SaveNowTime:
			// There is no break or return, so after writing the time control reaches
			// FC_LoginType_DeviceId and returns null.
			SaveNowTime(valueStr);
		case FC_LoginType_DeviceId:
			return null;
		case FC_LoginType_Qihoo:
			return null;
		case FC_LoginType_UC:
			return null;
		case FC_LoginType_WanDouJia:
			return null;
		case FC_LoginType_Huawei:
			return null;
		case FC_LoginType_Mi:
			return null;
		case FC_LoginType_Lenovo:
			return null;
		case FC_LoginType_91:
			return null; 
		case FC_LoginType_Downjoy:
			return null;
		case FC_GetMonth:
			// Calendar.MONTH is zero-based, so adding 1 yields 1 to 12.
			return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
		case FC_GetDay:
			return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	    case FC_ForgetPwd:
			final String urlStr = valueStr;
			// The request runs on a new thread so the caller is not blocked by network I/O; the
			// response stream is opened and closed without being read, and any exception is
			// swallowed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(urlStr);
						HttpURLConnection connection = (HttpURLConnection)url.openConnection();
						connection.connect();
						InputStream is = connection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(is));
						reader.close();
						connection.disconnect();
					} catch (Exception e) {}
				}
			}).start();
		    return null;
		case FC_WP_MEM_512:
			// The string is the inverse of the flag: "True" when m_bigMem is false, "False" when
			// it is true.
			return Defence3D.m_bigMem?"False":"True";
			
		case FC_load_Data_Finish:	   
			return null;
		case FC_Load_Data_V:	   // 需要开始下载数据文件了 call to start
			mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	// On the UI thread, startLoad is called before onResume on the same
                	// DataDownloaderHelper instance.
                	DataDownloaderHelper.instance().startLoad();
                	DataDownloaderHelper.instance().onResume();
                }});
			return null;
		case FC_Update_Version:	 
			// Expects exactly five ';' fields: patch file name, patch URL, MD5, size and full
			// download URL. Any other count is ignored, and a non-numeric size throws
			// NumberFormatException from parseInt to the caller.
			String[] valueArray = valueStr.split(";");
			if(valueArray.length == 5)
			{
				String patchFileName   = valueArray[0];
				String patchDownloadUrl= valueArray[1];
				String patchMD5Str     = valueArray[2];
				int patchSize          = Integer.parseInt(valueArray[3]);
				String allDownloadUrl  = valueArray[4];
				smartHelper.instance().start(patchFileName,patchDownloadUrl,patchMD5Str,patchSize,allDownloadUrl);
			}
			return null;
		case FC_OpenWeb:
			mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	// valueStr is a final parameter, so the Runnable captures it directly without
                	// a copy.
                	mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(valueStr)));
                }});
			return null;
		case FC_OpenAgreement:
			final String agreementUrl = valueStr;
			mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(agreementUrl)));
                }});
			return null;
		case FC_ShowWatchView:
			return null;
		case FC_Set_Facebook_share:
			return null;
		case FC_Facebook_share: 
			{
				// The share bundle takes its name from the app_name resource and its description
				// from the argument, with a fixed link and picture.
				Bundle param = new Bundle();
				param.putString("name", mContext.getResources().getString(R.string.app_name));
				param.putString("caption", "");
				param.putString("description",valueStr);
				param.putString("link", "https://share.example/app");
				param.putString("picture", "https://images.example/shareImg/new.jpg");
				FacebookFragment.Instance().RequestShare(param);
			}
			return null;
		case FC_Facebook_Invite:
			{
				Bundle param = new Bundle();
				param.putString("message",valueStr);
				FacebookFragment.Instance().RequestInvite(param);
			}
			return null;
		case FC_Tapjoy:
			TapjoyHelper.instance().showTapjoyOffers();
			return null;
		case FC_Apps_Flyer:
			return null;
		case FC_Blue_SMS:
			mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	BluePayHelper.Instance().RequestSMSPayment("Blue_SMS");
                }});
			return null;
		case FC_Blue_12Call:
			mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	BluePayHelper.Instance().RequestPayment("12 Call");

                }});
			return null;
		case FC_Blue_TrueMoney:
			mContext.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	BluePayHelper.Instance().RequestPayment("True Money");
                }});
			return null;
			
		case FC_JPush_RegisterId:
			 
			JPushActivity.instance().getRegisterId();
			return null;
			
		case FC_Video_Ad_Watch:
			// With no return here, control falls into default and returns null after the ad call.
			Advertisement.instance().showAds();
			
		default:
			return null;
		}
		// Reached only through a break, i.e. from FC_CloseToast.
		return null;
	}
	
	public static void SaveNowTime(String filePath)
	{
    	// Writes the current time in whole seconds, as UTF-8 text, into filePath under the app's
    	// data directory, replacing any earlier content; e.g. 12345678 ms is written as "12345".
    	// Any I/O failure is ignored.
    	long nowTime = System.currentTimeMillis();
    	String packageName = mContext.getPackageName();  
    	String dataPath = "/data/data/"+packageName;
        try
        {
        	FileOutputStream fileOut = new FileOutputStream(dataPath+"/"+filePath);
        	OutputStreamWriter out = new OutputStreamWriter(fileOut,"UTF-8");
        	// Concatenating with "" turns the long quotient into its decimal text.
        	out.write(""+nowTime/1000);
        	out.flush();
        	out.close();
        }
        catch (Exception e)
        {
        	
        }
	}
	
	/**
	 * Reads the application context's metrics. The result looks like "1080,1920,420.0,420.0,2.625".
	 */
	public static String getDisplayMetrics(Context cx)
	{
		DisplayMetrics dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		float density = dm.density;
		// Fields are joined in the order width, height, xdpi, ydpi, density; String.valueOf on a
		// float keeps a ".0" on whole values.
		return String.valueOf(screenWidth)+","+String.valueOf(screenHeight)+","+String.valueOf(xdpi)+","+String.valueOf(ydpi)+","+String.valueOf(density);
	}
	
	//判断支付方式 发送至本地层
	public static void showMethod(String purchaseStr)
	{
		// Picks a payment flow for purchaseStr, which is '#'-separated with the product id at
		// index 1. It rebuilds mAvailbleMethod for that product and removes disabled entries. With
		// several methods left it shows a single-choice dialog, with one it starts that method at
		// once, and with none it shows a toast. It builds UI, so it runs on the UI thread.
		final String methodLabels[];
		final String data[] = purchaseStr.split("#");

		// Clearing is needed because initMethod only appends; without it, entries from Init or an
		// earlier purchase would remain and show up twice.
		mAvailbleMethod.clear();
		initMethod(data[1]);
		Log.e("snake", purchaseStr);
		
		
		// split takes a regex, so the '|' is escaped to split on the literal bar. Each piece that
		// exactly equals a method name removes one entry, e.g. "x#cube_1|PaymentWall" gives the
		// pieces "x#cube_1" and "PaymentWall", and only the second removes anything.
		String[] disablePay = purchaseStr.split("\\|");
		for(int i = 0;i < disablePay.length;i++)//去掉不可用支付方式
		{
			if(mAvailbleMethod.contains(disablePay[i]))
				mAvailbleMethod.remove(mAvailbleMethod.indexOf(disablePay[i]));
		}
		
		if(mAvailbleMethod.size() > 1){
			
			String msg = "";
			// methodLabels runs parallel to mAvailbleMethod by index. Some internal names become
			// display labels ("Google_IAB" becomes "Google Wallet") and the rest pass through
			// unchanged, so the click handler below matches labels, not internal names.
			methodLabels = new String[mAvailbleMethod.size()];
			for(int h = 0 ; h < mAvailbleMethod.size() ; h ++)
			{
				
				if(mAvailbleMethod.get(h).equals("Google_IAB"))
					methodLabels[h] = "Google Wallet";
				else if(mAvailbleMethod.get(h).equals("1Pay_Viettel"))
					methodLabels[h] = "1Pay Viettel SMS";
				else if(mAvailbleMethod.get(h).equals("1Pay_MobiFone"))
					methodLabels[h] = "1Pay MobiFone SMS";
				else if(mAvailbleMethod.get(h).equals("Blue_SMS"))
					methodLabels[h] = "Blue_SMS";
				else if(mAvailbleMethod.get(h).equals("Blue_trueMoney"))
					methodLabels[h] = "Blue_trueMoney";
				else if(mAvailbleMethod.get(h).equals("Blue_12Call"))
					methodLabels[h] = "Blue_12Call";
				else methodLabels[h] = mAvailbleMethod.get(h);
			
				// The msg text only builds the log line below.
				msg = msg + mAvailbleMethod.get(h)+", ";
			}
			
			Log.e("init", "availbleMethod is more than one --------"+msg);
			
    		new AlertDialog.Builder(mContext)
    		.setTitle("Please Select Payment Method")
    		.setSingleChoiceItems(methodLabels, -1, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				// which indexes methodLabels; a label with no branch below, such as "IPay",
    				// does nothing and the dialog just closes.
    				if(which >= 0)
    				{
    					String selectedMethod = methodLabels[which];
    					
    	    			if(selectedMethod.equals("Google Wallet"))
    	    			{
    	    				IdealBillingHelper.Instance().RequestPurchase(purchaseStr);
    	    			}
    	    			else if(selectedMethod.equals("FortumoSMS"))
    	    			{
    	    				Toast.makeText(mContext, "This Method is unavailable",
    						Toast.LENGTH_SHORT).show();
    	    			}
    	    			else if(selectedMethod.equals("Samsung"))
    	    			{
    	    				PaymentHelper.Instance().RequestPurechase(purchaseStr);
    	    			}
    	    			else if(selectedMethod.equals("Fortumo"))
    	    			{
    	    				Intent intent = new Intent();
    	    				intent.setClass(mContext, RequestPayment.class);
    	    				intent.putExtra("PID", purchaseStr);
    	    				mContext.startActivity(intent);
    	    			}
    	    			else if(selectedMethod.equals("AliPay")){
    	    			    // AliPay receives the whole split array, not the raw string.
    	    			    AliPayHelper.Instance().RequestPurchase(data,getUserId());
    	    			}
    	    			else if(selectedMethod.equals("PaymentWall")){
    	    				PaymentWallHelper.Instance().RequestPayment(purchaseStr);
    	    			}
    	    			else if(selectedMethod.equals("INet")){
    	    				VEPayHelper.Instance().RequestPayment();
    	    			}
    	    			else if(selectedMethod.equals("1Pay Viettel SMS"))
    	    			{
    	    				VEPayHelper.Instance().SendSMS(data[1], "Viettel");
    	    			}
    	    			else if(selectedMethod.equals("1Pay MobiFone SMS"))
    	    			{
    	    				VEPayHelper.Instance().SendSMS(data[1], "MobiFone");
    	    			}
    	    			else if(selectedMethod.equals("Halo")){
    	    				HaloHelper.Instance().RequestPayment(purchaseStr);
    	    			}
    	    			else if(selectedMethod.equals("MOL")){
    	    				MOLHelper.Instance().RequestPurchase("");
    	    			}
    	    			else if(selectedMethod.equals("Blue_SMS")){
    	    				BluePayHelper.Instance().RequestSMSPayment(purchaseStr);
    	    			}
    	    			else if(selectedMethod.equals("Blue_trueMoney")){
    	    				BluePayHelper.Instance().RequestPayment("True Money");
    	    			}
    	    			else if(selectedMethod.equals("Blue_12Call")){
    	    				BluePayHelper.Instance().RequestPayment("12 Call");
    	    			}
    				}
    				// The dialog closes after any tap, whether or not a payment was started.
    				dialog.dismiss();
    			}
    		}).setNegativeButton("cancel", null).show();
		}
		else if(mAvailbleMethod.size() == 1){
			
			String selectedMethod = mAvailbleMethod.get(0);
			
			Log.e("init", "availbleMethod is only one ------- "+selectedMethod);

			// This branch matches the internal names ("Google_IAB", "1Pay_Viettel"), not the
			// dialog labels. Halo gets only the product id here, while the dialog passes the whole
			// of purchaseStr.
			if(selectedMethod.equals("Google_IAB"))
			{
				IdealBillingHelper.Instance().RequestPurchase(purchaseStr);
			}
			else if(selectedMethod.equals("Samsung"))
			{
				PaymentHelper.Instance().RequestPurechase(purchaseStr);
			}
			else if(selectedMethod.equals("FortumoSMS"))
			{
				Toast.makeText(mContext, "Fortumo SMS Method is unavailable",
				Toast.LENGTH_SHORT).show();
			}
			else if(selectedMethod.equals("Fortumo"))
			{
				Intent intent = new Intent();
				intent.setClass(mContext, RequestPayment.class);
				intent.putExtra("PID", purchaseStr);
				mContext.startActivity(intent);
			}
			else if(selectedMethod.equals("AliPay")){
			    AliPayHelper.Instance().RequestPurchase(data,getUserId());
			}
			else if(selectedMethod.equals("PaymentWall")){
				PaymentWallHelper.Instance().RequestPayment(purchaseStr);
			}
			else if(selectedMethod.equals("INet")){
				VEPayHelper.Instance().RequestPayment();
			}
			else if(selectedMethod.equals("1Pay_Viettel"))
			{
				VEPayHelper.Instance().SendSMS(data[1], "Viettel");
			}
			else if(selectedMethod.equals("1Pay_MobiFone"))
			{
				VEPayHelper.Instance().SendSMS(data[1], "MobiFone");
			}
			else if(selectedMethod.equals("Halo")){
				HaloHelper.Instance().RequestPayment(data[1]);
			}
			else if(selectedMethod.equals("MOL")){
				MOLHelper.Instance().RequestPurchase("");
			}
			
		}else{
			// Reached when the channel added no method or the disabled list removed all of them.
			Toast.makeText(mContext, "No payment is supported",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	//判断支付方式
	private static void initMethod(String pid){
		
		// Appends methods by channel id, device locale country and product id. "Fortumo" adds
		// Fortumo. The four Google channels add AliPay in CN; elsewhere they add MOL for
		// "cube_vie" or Google_IAB and PaymentWall for other products, then Fortumo for "cube_500"
		// and INet for VN with "cube_vie". "Google_IPay" adds IPay in CN and Google_IAB elsewhere.
		// "Samsung" adds AliPay and Samsung in CN and Samsung elsewhere. Other channels add
		// nothing.
		String channel_id = Defence3D.channelID;
		String region = mContext.getResources().getConfiguration().locale.getCountry();

		if(channel_id.equals("Fortumo"))
		{
			mAvailbleMethod.add("Fortumo");
		}else if(channel_id.equals("Google_Amazon") ||
				channel_id.equals("Google_baidu") ||
				channel_id.equals("neice") || 
				channel_id.equals("Google_HD")){
			
			
			if(region.equals("CN"))
			{
				mAvailbleMethod.add("AliPay");
			}
			else
			{	
				// Append order decides the order of the dialog entries; e.g. a "Google_HD" build
				// in VN buying "cube_vie" ends up with MOL then INet.
				if(pid.equals("cube_vie")){
					mAvailbleMethod.add("MOL");
				}else{
					
					mAvailbleMethod.add("Google_IAB");
					
					mAvailbleMethod.add("PaymentWall");
					}

				if(pid.equals("cube_500"))
				{
					mAvailbleMethod.add("Fortumo");
				}

				if((region.equals("VN") || region.endsWith("vn")) && pid.equals("cube_vie"))
				{
					mAvailbleMethod.add("INet");
				}
					
				if(region.equals("TH") || region.endsWith("th"))
				{
					if(pid.equals("cube_vie")){
					}
						
				}
					

			}
		}
		else if(channel_id.equals("Google_IPay"))
		{
			if(region.equals("CN"))
			{
				mAvailbleMethod.add("IPay");
			}
			else
				mAvailbleMethod.add("Google_IAB");
		}
		else if(channel_id.equals("Samsung"))
		{
			if(region.equals("CN"))
			{
				mAvailbleMethod.add("AliPay");
				mAvailbleMethod.add("Samsung");
			}
			else
				mAvailbleMethod.add("Samsung");		
		}
	}
	
	public static String getOrderId()
	{
		// Builds an 18-character id: a 14-digit local timestamp in yyyyMMddHHmmss form, then four
		// digits from nextInt(10), each 0 to 9.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = new Date();
		String orderId = sf.format(now);
		
		Random r = new Random();
		for(int i = 0 ; i < 4 ; i ++)
			orderId = orderId + r.nextInt(10) ;
		return orderId;
	}
	
	public static void setUserId(String userId){
		m_userId = userId;
	}
	
	public static String getUserId(){
		return m_userId;
	}
	
	private static boolean contains(ArrayList<String> list,String str){
		// Scans the list with equals and logs the list size on each call; an empty list returns
		// false.
		Log.d("init","init "+list.size());
				
		for(int i = 0 ; i < list.size() ; i ++){
			if(list.get(i).equals(str)){
				return true;
			}
		}
		return false;
	}
	
}
