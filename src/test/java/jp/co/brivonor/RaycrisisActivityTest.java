/*
 * Robolectric tests of RaycrisisActivity's launch. They check that it mounts the OBB through the
 * shadowed storage service, starts tracking with the logged key, resolves the OBB file name and
 * maps game-service keys to string resources. Each test builds a fresh activity with launch.
 * obbFile first puts an empty OBB where the activity looks for it.
 */
package jp.co.brivonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import jp.co.brivonor.raycrisis.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RaycrisisActivityTest {

	private static final String PKG = "jp.co.brivonor.raycrisis";
	private static final String OBB_NAME = "/main.5." + PKG + ".obb";

	/**
	 * ObbFileName is static and outlives a test, so it is cleared to make each launch work the
	 * path out again.
	 */
	@Before
	public void resetStatics() {
		RaycrisisActivity.ObbFileName = null;
	}

	private File obbFile() throws Exception {
		// For example, this gives
		// <external>/Android/obb/jp.co.brivonor.raycrisis/main.5.jp.co.brivonor.raycrisis.obb.
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PKG + OBB_NAME);
		obb.getParentFile().mkdirs();
		obb.createNewFile();
		return obb;
	}

	private RaycrisisActivity launch() {
		return Robolectric.buildActivity(RaycrisisActivity.class).setup().get();
	}

	@Test
	public void launchMountsObbAndStartsTracking() throws Exception {
		obbFile();
		RaycrisisActivity activity = launch();

		assertTrue(RaycrisisActivity.IsObbMounted());
		String mounted = RaycrisisActivity.GetObbPath();
		assertFalse(mounted.isEmpty());
		assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream()
				.anyMatch(log -> log.msg.endsWith("key=YOUR_APPSFLYER_DEV_KEY_1")));

		// A second mount of the same file is reported as already mounted, and keeps the path
		activity.MountObb();
		// The flag drops as soon as MountObb is called and rises again only when the shadow's
		// posted callback runs on the main looper.
		assertFalse(RaycrisisActivity.IsObbMounted());
		ShadowLooper.idleMainLooper();
		assertTrue(RaycrisisActivity.IsObbMounted());
		assertEquals(mounted, RaycrisisActivity.GetObbPath());
	}

	@Test
	public void launchWithoutObbReportsFailedMount() {
		launch();

		// The flag means only that the callback arrived; a failed mount leaves the path empty.
		assertTrue(RaycrisisActivity.IsObbMounted());
		assertEquals("", RaycrisisActivity.GetObbPath());
	}

	@Test
	public void obbFileNameFallsBackToDataDirectory() throws Exception {
		RaycrisisActivity activity = launch();
		String external = Environment.getExternalStorageDirectory().toString();
		RaycrisisActivity.ObbFileName = null;
		assertEquals(external + "/Android/data/" + PKG + OBB_NAME, activity.GetObbFileName());

		// It is cleared again because the first call kept the data-directory path; once the file
		// exists under Android/obb, that path is returned instead.
		RaycrisisActivity.ObbFileName = null;
		assertEquals(obbFile().getPath(), activity.GetObbFileName());
	}

	@Test
	public void getIDStringMapsKeysByPosition() {
		RaycrisisActivity activity = launch();

		assertEquals(activity.getString(R.string.achievement_score_6000000),
				activity.getIDString("achievement_score_6000000"));
		assertEquals(activity.getString(R.string.achievement_score_8000000),
				activity.getIDString("achievement_score_8000000"));
		// Keys need not match resource names: this one gives achievement_fixing_r_d_master.
		assertEquals(activity.getString(R.string.achievement_fixing_r_d_master),
				activity.getIDString("achievementfixingRdmaster"));
		assertEquals(activity.getString(R.string.leaderboard_arcade_wr03_auto_highscore),
				activity.getIDString("leaderboard_arcade_wr03_auto_highscore"));
		assertEquals("error-id", activity.getIDString("achievement_unknown"));
	}
}
