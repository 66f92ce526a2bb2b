/*
 * Device helpers for telling a phone from a tablet, reading a device identifier and opening the
 * dialer.
 */
package com.evtaria.chashangtong.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	/** 检测设备为phone还是pad */
	public static boolean isPhone(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// PHONE_TYPE_NONE means the device has no telephony radio, which is taken to mean a
		// tablet.
		if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
			return false;
		else {
			return true;
		}
	}

	/** 获取设备标识：手机取IMEI，否则取ANDROID_ID */
	public static String getPhoneIMEI(Context context) {
		String deviceId = null;
		if (PhoneUtils.isPhone(context)) {
			/** 获取设备的IMEI */
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} else {
			/** 非手机设备使用ANDROID_ID */
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}


	public static void dial(Context context, String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user must place the
		// call, so no call permission is needed.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
	}
}
