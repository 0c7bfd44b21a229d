/*
 * Stand-in for the Facebook SDK 3 AppEventsLogger (not served by a registry): it only logs the
 * app's activation and deactivation.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger
{
	private static final String TAG = "FB_APP_EVENTS";

	public static void activateApp(Context context)
	{
		Log.d(TAG, "activateApp " + context.getPackageName());
	}

	public static void deactivateApp(Context context)
	{
		Log.d(TAG, "deactivateApp " + context.getPackageName());
	}
}
