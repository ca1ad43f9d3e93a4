package Sources;

import RalreVex2D.ht2Game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import code.Definition;

/**
 * The activity the game runs in. It holds the current surface and the game view that the engine
 * draws on, runs the frame loop on the main thread while resumed, and hands touches and keys to
 * the current surface.
 */
public class GameMain extends Activity {
	private static GameMain mContext;
	private static SurfaceBasic mSurface;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			mSurface.Update();
			mSurface.Work();
			mHandler.postDelayed(this, (long) (1000 / Definition.FPS));
		}
	};

	/**
	 * Draws the engine's layers and turns touches into engine coordinates: origin at the screen
	 * centre, y upward.
	 */
	private static class GameView extends View {
		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			ht2Game.HT_Render(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float Scale = getWidth() / (float) ht2Game.HT_ScreenWidth();
			float x = ht2Game.HT_ScreenLeft() + event.getX() / Scale;
			float y = ht2Game.HT_ScreenTop() - event.getY() / Scale;
			int Action = event.getActionMasked();
			mSurface.SingleControl(x, y, Action == MotionEvent.ACTION_DOWN, Action == MotionEvent.ACTION_MOVE,
					Action == MotionEvent.ACTION_UP, false);
			return true;
		}
	}

	public static Context GetContext() {
		return mContext;
	}

	public static SurfaceBasic GetCurrentSurface() {
		return mSurface;
	}

	public static void SetCurrentSurface(SurfaceBasic pSurface) {
		mSurface = pSurface;
	}

	public static void CreateScreen() {
		mSurface.Init_Resources(mContext);
		mSurface.CreateScreen();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		View pView = new GameView(this);
		setContentView(pView);
		ht2Game.HT_Init(pView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.post(mFrame);
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mFrame);
		mSurface.SingleControl(0, 0, false, false, false, true);
		super.onPause();
	}

	/**
	 * BACK is always taken here, so that only the surface decides what it does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mSurface.onKeyDown(keyCode, event) || keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mSurface.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}
}
