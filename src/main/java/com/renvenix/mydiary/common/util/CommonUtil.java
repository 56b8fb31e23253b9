package com.renvenix.mydiary.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.renvenix.mydiary.common.application.GlobalApplication;

/**
 * App-wide helpers: network state, the installed version, the store page and closing the app.
 */
public class CommonUtil {

	public static boolean isCurrNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isCurrMobileNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static PackageInfo getPackageInfo() {
		try {
			return GlobalApplication.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			return new PackageInfo();
		}
	}

	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	public static String getPackageName() {
		return GlobalApplication.getInstance().getPackageName();
	}

	/**
	 * Opens this app's page in the store; throws when no store app can open it.
	 */
	public static void goMarket(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	/**
	 * Closes every screen of the app's task, starting from the given one.
	 */
	public static void finishApp(Activity activity) {
		activity.finishAffinity();
	}
}
