/*
 * Base activity whose subclasses turn a key string into a game-service ID through getIDString;
 * onCreate only stores the activity in mActivity once the platform setup has run.
 */
package jp.co.welletro;

import android.app.Activity;
import android.os.Bundle;

/*******************************************************************************
 * ゲームサービスのIDを引くActivityの基底クラス
 * ******************************************************************************
 */
public abstract class ALGoogleActivity extends Activity {

	// The activity itself, set in onCreate, so it is there once a subclass's super.onCreate returns
	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
	}

	/* キーに対応するAchievementIDを返す */
	public abstract String getIDString(String keyStr);
}
