package code;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import code.Objects.objBlock;
import code.System.SaveGame;

import com.ralrevex.equaltoten.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the launcher activity and plays it the way a player does, with touches at
 * engine coordinates and keys, while the game's own frame loop runs on the idled main looper.
 */
public class Game {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final View view;

	private Game(boolean IsTutorials) {
		// A new process: the saved fields start from their defaults and are then loaded.
		SaveGame.TimeModeBest = 0;
		SaveGame.InfiniteModeBest = 0;
		SaveGame.IsTutorials = IsTutorials;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf((SoundPool) field(Sound.class, null, "Local_pSoundPool")).clearPlayed();
	}

	/** Starts the game with no tutorial pending. */
	public static Game start() {
		return new Game(false);
	}

	public static Game startWithTutorial() {
		return new Game(true);
	}

	/** Starts the game and plays from the title into a mode once the title takes input. */
	public static Game play(float ButtonX) {
		Game game = start();
		game.choose(ButtonX);
		game.until(() -> game.status() == 1, 900);
		return game;
	}

	/** Lets the title's buttons fade in, then taps the mode button at ButtonX. */
	public void choose(float ButtonX) {
		frames(60);
		tap(ButtonX, -210);
	}

	public static final float TIME = -120;
	public static final float UNLIMITED = 130;

	/** The current play surface's block at row i, column j (j = 0 is the top). */
	public objBlock block(int i, int j) {
		return ((SurfacePlay) surface()).pNumBlock.FindBlock(i, j);
	}

	public void tapBlock(int i, int j) {
		tap(ht2Game.HT_GetX(block(i, j).pLayer_Num), ht2Game.HT_GetY(block(i, j).pLayer_Num));
	}

	/** Gives the blocks these numbers, row by row from the top left. */
	public void grid(int... Nums) {
		for (int k = 0; k < Nums.length; k++) {
			block(k % 5, k / 5).mNum = Nums[k];
		}
	}

	/** True when the effect of this raw resource was played since the start. */
	public boolean played(int ResId) {
		return shadowOf((SoundPool) field(Sound.class, null, "Local_pSoundPool")).wasResourcePlayed(ResId);
	}

	/** A field of Owner (an instance, or a class for a static field) that the code keeps private. */
	public static Object field(Class<?> Type, Object Owner, String Name) {
		try {
			Field f = Type.getDeclaredField(Name);
			f.setAccessible(true);
			return f.get(Owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A private layer handle of Owner or of the class it extends. */
	public static long layer(Object Owner, String Name) {
		Class<?> Type = Owner.getClass();
		while (Arrays.stream(Type.getDeclaredFields()).noneMatch(f -> f.getName().equals(Name))) {
			Type = Type.getSuperclass();
		}
		return (Long) field(Type, Owner, Name);
	}

	/** The play surface's main status, or -1 on the title. */
	public int status() {
		return surface() instanceof SurfacePlay ? ((SurfacePlay) surface()).mMainStatus : -1;
	}

	@SuppressWarnings("unchecked")
	public <T extends SurfaceBasic> T surface() {
		return (T) GameMain.GetCurrentSurface();
	}

	public void frames(int Count) {
		for (int i = 0; i < Count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (1000 / Definition.FPS)));
		}
	}

	/** Runs frames until the condition holds; fails after Max frames. */
	public void until(BooleanSupplier Condition, int Max) {
		for (int i = 0; i < Max && !Condition.getAsBoolean(); i++) {
			frames(1);
		}
		assertTrue("condition not reached in " + Max + " frames", Condition.getAsBoolean());
	}

	public void touch(int Action, float x, float y) {
		float Scale = view.getWidth() / (float) ht2Game.HT_ScreenWidth();
		long Now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(Now, Now, Action, (x - ht2Game.HT_ScreenLeft()) * Scale, (ht2Game.HT_ScreenTop() - y) * Scale, 0));
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void key(int KeyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
