/*
 * Stand-in for the AppsFlyer tracking SDK, which no registry here serves. It tracks and sends
 * nothing: startTracking only logs the application's package name and the key it was given.
 */
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {

	private static final AppsFlyerLib sInstance = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return sInstance;
	}

	public void startTracking(Application application, String key) {
		Log.i("AppsFlyerLib", "startTracking " + application.getPackageName() + " key=" + key);
	}
}
