/*
 * Stand-in for the device's OBB mount service, as a Robolectric shadow of StorageManager: Robolectric
 * has none. mountObb answers on the main looper as the device does, and remembers a mount directory
 * for each file it mounts; nothing is really mounted.
 */
package jp.co.brivonor.shadows;

import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

@Implements(StorageManager.class)
public class ShadowObbStorageManager extends ShadowStorageManager {

	private final Map<String, String> mMounted = new HashMap<>();

	@Implementation
	protected boolean mountObb(String rawPath, String key, OnObbStateChangeListener listener) {
		int state;
		if (mMounted.containsKey(rawPath)) {
			state = OnObbStateChangeListener.ERROR_ALREADY_MOUNTED;
		} else if (new File(rawPath).isFile()) {
			// The key is ignored and the file is never read, unlike the real service, which uses
			// the key to decrypt an encrypted OBB.
			mMounted.put(rawPath, "/mnt/obb/" + new File(rawPath).getName());
			state = OnObbStateChangeListener.MOUNTED;
		} else {
			state = OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT;
		}
		Log.i("ObbMount", "mountObb " + rawPath + ": state " + state);
		new Handler(Looper.getMainLooper()).post(() -> listener.onObbStateChange(rawPath, state));
		return true;
	}

	@Implementation
	protected String getMountedObbPath(String rawPath) {
		return mMounted.get(rawPath);
	}
}
