package code;

import Sources.GameMain;

import android.app.Activity;

public class Exit {

	/**
	 * Ends the game by finishing its activity.
	 */
	public static void exit() {
		((Activity) GameMain.GetContext()).finish();
	}
}
