/*
 * Tests the title screen: loading saves at start, the fade-in that holds back input, the two mode
 * buttons, and the bottom row's leaderboard, share and studio buttons together with the MENU and
 * BACK keys. Taps use engine coordinates, the bottom row measured up from HT_ScreenBottom.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import code.System.SaveGame;

import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The title screen. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	@Test
	public void startLoadsSavesAndTakesInputOnceTheButtonsStop() {
		SavedAndSentTest.saves().edit()
				.putBoolean("IsHaveSave", true).putInt("TimeModeBest", 42).commit();
		Game game = Game.start();
		assertEquals(42, SaveGame.TimeModeBest);
		assertTrue(game.surface() instanceof SurfaceTitle);

		// No frames have run yet, so the buttons are still fading in and this tap stays ignored
		// even after 120 frames; the later tap opens Time mode.
		game.tap(Game.TIME, -210);
		game.frames(120);
		assertTrue("a tap during the fade-in is dropped", game.surface() instanceof SurfaceTitle);
		game.tap(Game.TIME, -210);
		game.until(() -> game.surface() instanceof SurfacePlayTime, 300);
	}

	@Test
	public void timeModeButtonShrinksTheNameAndOpensTimeMode() {
		Game game = Game.start();
		game.frames(60);
		long name = Game.layer(game.surface(), "pLayer_Name");
		game.tap(Game.TIME, -210);
		// The name layer shrinks below half scale before the surface switches to Time mode.
		game.until(() -> ht2Game.HT_GetScaleX(name) < 0.5f, 200);
		game.until(() -> game.surface() instanceof SurfacePlayTime, 300);
	}

	@Test
	public void unlimitedModeButtonOpensUnlimitedMode() {
		Game game = Game.start();
		game.choose(Game.UNLIMITED);
		game.until(() -> game.surface() instanceof SurfacePlayUnlimited, 300);
	}

	@Test
	public void leaderboardButtonSignsInAndShowsAllLeaderboards() {
		Game game = Game.start();
		game.frames(60);
		game.tap(190, ht2Game.HT_ScreenBottom() + 92);
		Intent shown = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Games.Leaderboards.ACTION_SHOW_ALL, shown.getAction());
	}

	@Test
	public void shareBarOpensClosesAndShares() {
		Game game = Game.start();
		game.frames(60);
		// The share button at x = -180 opens the bar; a tap at y = 300, off the bar, closes it, so
		// the same x then raises no alert.
		game.tap(-180, ht2Game.HT_ScreenBottom() + 92);
		assertEquals("Facebook", shareAt(game, -171));
		game.tap(0, 300);
		assertNull("a touch off the bar closes it", shareAt(game, -171));

		// MENU toggles the bar and BACK closes it, and a BACK that closes the bar does not finish
		// the activity.
		game.key(KeyEvent.KEYCODE_MENU);
		assertEquals("Twitter", shareAt(game, -57));
		game.key(KeyEvent.KEYCODE_BACK);
		assertNull(shareAt(game, -57));
		game.key(KeyEvent.KEYCODE_MENU);
		game.key(KeyEvent.KEYCODE_MENU);
		assertNull(shareAt(game, -57));
		assertFalse(game.activity.isFinishing());
	}

	/** Presses and releases at x on the bar; the title of the alert it brings, if any. */
	static CharSequence shareAt(Game game, float x) {
		// Alerts from earlier taps are cleared first, so null means this tap raised none.
		ShadowAlertDialog.reset();
		game.tap(x, 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? null : shadowOf(alert).getTitle();
	}

	@Test
	public void studioLogoOpensTheStudioPage() {
		Game game = Game.start();
		game.frames(60);
		game.tap(0, ht2Game.HT_ScreenBottom() + 86);
		Intent shown = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shown.getAction());
		assertEquals("http://www.studio.example", shown.getDataString());
	}

	@Test
	public void backEndsTheGame() {
		Game game = Game.start();
		game.frames(60);
		game.key(KeyEvent.KEYCODE_BACK);
		// On the title with nothing open, BACK finishes the activity.
		assertTrue(game.activity.isFinishing());
	}
}
