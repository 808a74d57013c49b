/*
 * Mounts the game's main OBB expansion file when the activity is created, and publishes the result
 * through static fields that other code reads via GetObbPath and IsObbMounted. GetObbFileName
 * chooses the file path once, preferring the Android/obb folder and falling back to Android/data,
 * and caches it. Mounting is asynchronous: MountObb clears the shared state first, and the
 * StorageManager listener fills it in later. The class also starts AppsFlyer tracking, and maps
 * game keys to string-resource IDs by their position in two parallel tables.
 */
package jp.co.brivonor;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.view.View;

import com.appsflyer.AppsFlyerLib;

import java.io.File;

import jp.co.welletro.ALGoogleActivity;
import jp.co.brivonor.raycrisis.R;

/*******************************************************************************
 * OBBファイルのコード
 * ******************************************************************************
 */
public class RaycrisisActivity extends ALGoogleActivity implements View.OnClickListener {

	// Debug
	private static final String TAG = "RC_AL";

	/**
	 * One expansion-file record: whether it is the main file, its version number and its size in
	 * bytes.
	 */
	private static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	/**
	 * Three records, all main files at version 1, that differ only in size.
	 */
	private static final XAPKFile[] xAPKS = { new XAPKFile(true, 1, 116295742L),
			new XAPKFile(true, 1, 116295736L),
			new XAPKFile(true, 1, 116295733L) };

	/**
	 * ObbPath is null while a mount is pending, an empty string after a failed mount, and the
	 * mounted directory after success. ObbFileName is static, so the path chosen first is kept for
	 * the life of the process.
	 */
	static String ObbPath = null, ObbFileName = null;
	/**
	 * Set once the listener has run, whatever the outcome, so it means the mount has finished
	 * rather than that it succeeded.
	 */
	static Boolean ObbMount = false;

	static String GetObbPath() {
		return ObbPath;
	}

	/**
	 * Also true after a failed mount; callers detect failure by GetObbPath returning an empty
	 * string.
	 */
	static boolean IsObbMounted() {
		return ObbMount;
	}

	// /////////////////////////////////////////////////////////////
	// Get OBB resource URL
	// /////////////////////////////////////////////////////////////
	String GetObbUrl() {
		return getResources().getString(R.string.obb_url);
	}

	// /////////////////////////////////////////////////////////////
	// Get OBB file full-path name
	// /////////////////////////////////////////////////////////////
	String GetObbFileName() {
		// The path is worked out only on the first call, so a file created in the other folder
		// afterwards is not noticed.
		if (ObbFileName == null) {
			// For example, with obb_vcode "5" and package p, this gives <external
			// storage>/Android/obb/p/main.5.p.obb.
			String fn = Environment.getExternalStorageDirectory()
					+ "/Android/obb/" + getPackageName() + "/main"
					+ "." + getResources().getString(R.string.obb_vcode)
					+ "." + getPackageName() + ".obb";

			File file = new File(fn);
			if (file.exists()) {
				ObbFileName = fn;
			} else {
				// The fallback is chosen without checking that it exists; if it is missing, the
				// mount fails and the listener reports that.
				ObbFileName = Environment.getExternalStorageDirectory()
						+ "/Android/data/" + getPackageName() + "/main"
						+ "." + getResources().getString(R.string.obb_vcode)
						+ "." + getPackageName() + ".obb";
			}

		}
		return ObbFileName;
	}

	// /////////////////////////////////////////////////////////////
	// Mount OBB file on activity launch anyway
	// /////////////////////////////////////////////////////////////
	void MountObb() {
		OnObbStateChangeListener listener = new OnObbStateChangeListener() {
			@Override
			public void onObbStateChange(String path, int state) {
				switch (state) {
				// Both states leave the file mounted, so both look up the mounted path.
				case OnObbStateChangeListener.MOUNTED:
				case OnObbStateChangeListener.ERROR_ALREADY_MOUNTED:
					// Turns the raw .obb file path into the directory where its contents can be
					// read.
					StorageManager stmgr = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
					ObbPath = stmgr.getMountedObbPath(path);
					ObbMount = true;
					break;
				// Any other state is treated as failure: ObbPath becomes empty but ObbMount is
				// still set, so code waiting on the flag stops waiting.
				default:
					ObbPath = "";
					ObbMount = true;
				}
			}
		};

		// The reset must come before mountObb so that a result left from an earlier mount is not
		// read as this one's before the listener fires.
		ObbPath = null;
		ObbMount = false;

		StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		String path = GetObbFileName();
		// The null key means the file is opened without a password; the call returns at once and
		// the result arrives through the listener.
		storageManager.mountObb(path, null, listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Started right after super.onCreate, so the OBB path may still be null while the rest of
		// start-up runs.
		MountObb();

		// The package name decides which AppsFlyer developer key is used.
		if(getPackageName().contains(".brivonor.")) {
			AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY_1");
		} else {
			AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY_2");
		}

	}

	/**
	 * Keys the game passes to getIDString; entry i pairs with idCodeTbl[i], so both tables must
	 * keep the same order and length.
	 */
	private static String idTbl[] = { "achievement_welcome_remix",
		"achievement_destroy_dishumanr", "achievement_conhumans_invade",
		"achievement_humans_will_die", "achievement_we_could_not_stop",
		"achievement_waverider_masterr", "achievement_waverider_legendr",
		"achievement_welcome_arcade",
		"achievement_function_part_clear",
		"achievement_intelligence_part_clear",
		"achievement_memory_part_clear", "achievement_emotion_part_clear",
		"achievement_consciousness_part_clear",
		"achievement_consideration_part_clear",
		"achievement_only_the_beginning", "achievement_be_destroyed",
		"achievement_separate", "achievement_waverider_mastera",
		"achievement_waverider_legenda", "achievement_emergency",
		"achievement_score_2000000", "achievement_score_4000000",
		"achievement_score_6000000", "achievement_score_8000000",
		/* hidden achievement */
		"achievementfixingNewAchievement1",
		"achievementfixingNewAchievement2",
		"achievementfixingNewAchievement3",
		"achievementfixingNewAchievement4",
		"achievementfixingNewAchievement5",
		"achievementfixingNewAchievement6",
		"achievementfixingNewAchievement7",

		/* leaderboard */
		"leaderboard_remix_wr01r_manual_highscore",
		"leaderboard_remix_wr02r_manual_highscore",
		"leaderboard_remix_wr03_manual_highscore",
		"leaderboard_remix_wr01r_auto_highscore",
		"leaderboard_remix_wr02r_auto_highscore",
		"leaderboard_remix_wr03_auto_highscore",
		"leaderboard_arcade_wr01r_manual_highscore",
		"leaderboard_arcade_wr02r_manual_highscore",
		"leaderboard_arcade_wr03_manual_highscore",
		"leaderboard_arcade_wr01r_auto_highscore",
		"leaderboard_arcade_wr02r_auto_highscore",
		"leaderboard_arcade_wr03_auto_highscore",

		"achievementfixingItemCatcher",
		"achievementfixingItemHunter",
		"achievementfixingLockOnBeginner",
		"achievementfixingLockOnShooter",
		"achievementfixingLockOnMaster",
		"achievementfixingRdshooter",
		"achievementfixingRdmaster" };

	private static int idCodeTbl[] = {
			R.string.achievement_welcome_remix,
			R.string.achievement_destroy_dishumanr,
			R.string.achievement_conhumans_invade,
			R.string.achievement_humans_will_die,
			R.string.achievement_we_could_not_stop,
			R.string.achievement_waverider_masterr,
			R.string.achievement_waverider_legendr,
			R.string.achievement_welcome_arcade,
			R.string.achievement_function_part_clear,
			R.string.achievement_intelligence_part_clear,
			R.string.achievement_memory_part_clear,
			R.string.achievement_emotion_part_clear,
			R.string.achievement_consciousness_part_clear,
			R.string.achievement_consideration_part_clear,
			R.string.achievement_only_the_beginning,
			R.string.achievement_be_destroyed, R.string.achievement_separate,
			R.string.achievement_waverider_mastera,
			R.string.achievement_waverider_legenda,
			R.string.achievement_emergency, R.string.achievement_score_2000000,
			R.string.achievement_score_4000000,
			R.string.achievement_score_6000000,
			R.string.achievement_score_8000000,
			/* hidden achievement */
			R.string.achievement_fixing_new_achievement_1,
			R.string.achievement_fixing_new_achievement_2,
			R.string.achievement_fixing_new_achievement_3,
			R.string.achievement_fixing_new_achievement_4,
			R.string.achievement_fixing_new_achievement_5,
			R.string.achievement_fixing_new_achievement_6,
			R.string.achievement_fixing_new_achievement_7,
			/* leaderboard */
			R.string.leaderboard_remix_wr01r_manual_highscore,
			R.string.leaderboard_remix_wr02r_manual_highscore,
			R.string.leaderboard_remix_wr03_manual_highscore,
			R.string.leaderboard_remix_wr01r_auto_highscore,
			R.string.leaderboard_remix_wr02r_auto_highscore,
			R.string.leaderboard_remix_wr03_auto_highscore,
			R.string.leaderboard_arcade_wr01r_manual_highscore,
			R.string.leaderboard_arcade_wr02r_manual_highscore,
			R.string.leaderboard_arcade_wr03_manual_highscore,
			R.string.leaderboard_arcade_wr01r_auto_highscore,
			R.string.leaderboard_arcade_wr02r_auto_highscore,
			R.string.leaderboard_arcade_wr03_auto_highscore,
			R.string.achievement_fixing_item_catcher,
			R.string.achievement_fixing_item_hunter,
			R.string.achievement_fixing_lock_on_beginner,
			R.string.achievement_fixing_lock_on_shooter,
			R.string.achievement_fixing_lock_on_master,
			R.string.achievement_fixing_r_d_shooter,
			R.string.achievement_fixing_r_d_master};

	/* キーに対応するAchievementIDを返す */
	@Override
	public String getIDString(String keyStr) {
		// Returned when no key matches.
		String ret = "error-id";
		int c = 0;
		// Linear search in which c tracks the index: "achievement_welcome_arcade" matches at c = 7
		// and resolves idCodeTbl[7], the achievement_welcome_arcade resource.
		for (String idStr : idTbl) {
			// keyStr must not be null, because calling equals on it would throw a
			// NullPointerException.
			if (keyStr.equals(idStr)) {
				// Only the first match is used; break stops the search so that c is not advanced
				// past it.
				ret = mActivity.getString(idCodeTbl[c]);
				break;
			}
			c++;
		}
		return ret;
	}

	/**
	 * Required by View.OnClickListener; clicks are ignored.
	 */
	@Override
	public void onClick(View v) {
	}
}
