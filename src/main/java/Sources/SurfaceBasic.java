package Sources;

import android.content.Context;
import android.view.KeyEvent;

/**
 * One screen of the game. GameMain calls Init_Resources then CreateScreen when it becomes current,
 * then Update and Work once a frame, SingleControl for touches and pauses, and onKeyDown and
 * onKeyUp for keys.
 */
public class SurfaceBasic {
	// True from a touch down this surface took until its release.
	protected boolean mIsTouchDown;
	// Set by Work when the surface is to hand over to the next one.
	protected boolean mIsChangeSurface;

	public void Init_Resources(Context context) {
	}

	public void Free_Resources() {
	}

	public void CreateScreen() {
	}

	public void Update() {
	}

	public void Work() {
	}

	public void SingleControl(float x, float y, boolean isHit, boolean isMove, boolean isUp, boolean isPause) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
