/*
 * Drives whole games through Game, which starts the activity and feeds it taps, keys and idle
 * frames, and checks play from the title through help, countdown, clearing, pause and game over.
 * Each test reads the play surface's state, such as mMainStatus, mScore and the grid, after its
 * inputs. Tests set fields like mNum or mScore directly to force a case. Taps are in engine
 * coordinates with y growing upward, as Game.touch maps them onto the view.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RalreVex2D.ht2Game;

import android.content.Intent;
import android.view.KeyEvent;

import code.Objects.objBlock;
import code.Sources.GameOverDialog;
import code.System.SaveGame;

import com.google.android.gms.games.Games;
import com.ralrevex.equaltoten.R;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a game. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Values of SurfacePlay.mMainStatus that the tests wait on; status() gives -1 on the title,
	 * which matches none of them.
	 */
	static final int NORMAL = 1, PAUSE = 4, HELP = 15, GAME_OVER = 20, COUNTDOWN = 33;

	/**
	 * The top bar's y, 138 units below the screen top, where the pause button sits at x = -270 and
	 * the help button at x = 270.
	 */
	static float hudY() {
		return ht2Game.HT_ScreenTop() - 138;
	}

	/** An Unlimited game in play whose bottom-left 4 and 6 have just been cleared. */
	static Game unlimitedWithAClearedPair() {
		Game game = Game.play(Game.UNLIMITED);
		game.block(0, 0).mNum = 4;
		game.block(1, 0).mNum = 6;
		// Tapping the 4 and then the 6 makes a selection of ten, so both cells are cleared and
		// left vacant, which the Unlimited tests count on.
		game.tapBlock(0, 0);
		game.tapBlock(1, 0);
		return game;
	}

	@Test
	public void firstGameShowsHelpBeforeTheCountdownOnlyOnce() {
		// startWithTutorial sets the pending flag, so help opens before the countdown; the tap
		// that closes it also saves the flag as false.
		Game game = Game.startWithTutorial();
		game.choose(Game.TIME);
		game.until(() -> game.status() == HELP, 900);
		game.tap(0, 0);
		game.until(() -> game.status() == COUNTDOWN, 300);
		assertFalse(SavedAndSentTest.saves().getBoolean("IsTutorials", true));

		// The second start sets the flag again, but the saved false loaded during setup wins, so
		// play goes straight to the countdown.
		Game again = Game.startWithTutorial();
		again.choose(Game.TIME);
		again.until(() -> again.status() == COUNTDOWN, 900);
	}

	@Test
	public void countdownShowsReadyThenGoOverADimmedScreen() {
		Game game = Game.start();
		game.choose(Game.TIME);
		game.until(() -> game.status() == COUNTDOWN, 900);
		Object readyGo = ((SurfacePlay) game.surface()).pReadyGo;
		// These layers are private, so Game.layer looks them up by name on the ready-go object or
		// its superclasses.
		long ready = Game.layer(readyGo, "pLayer_Ready");
		long go = Game.layer(readyGo, "pLayer_GO");
		// Ready shows over the black shape with only the first countdown sound; then Go replaces
		// it, with the second sound, before play starts.
		game.until(() -> ht2Game.HT_GetVisible(ready), 100);
		assertTrue(ht2Game.HT_GetVisible(Game.layer(readyGo, "pLayer_Shape_Black")));
		assertTrue(game.played(R.raw.sound_countdown1));
		assertFalse(game.played(R.raw.sound_countdown2));
		game.until(() -> ht2Game.HT_GetVisible(go), 200);
		assertFalse(ht2Game.HT_GetVisible(ready));
		assertTrue(game.played(R.raw.sound_countdown2));
		game.until(() -> game.status() == NORMAL, 200);
	}

	@Test
	public void aSelectionOfTenClearsScoresAndTheBlocksAboveFall() {
		Game game = Game.play(Game.TIME);
		SurfacePlay play = game.surface();
		objBlock top = game.block(0, 0);
		// Row 2's y is read before the clear, because the fallen block must come to rest exactly
		// there.
		float landing = ht2Game.HT_GetY(game.block(0, 2).pLayer_Num);
		game.block(0, 1).mNum = 3;
		game.block(0, 2).mNum = 7;
		// 3 + 7 makes ten: the two cleared blocks score 2, and the block above moves two rows down
		// in the grid at once while its layer slides down over later frames.
		game.tapBlock(0, 1);
		game.tapBlock(0, 2);
		assertEquals(2, play.mScore);
		assertSame(top, game.block(0, 2));
		assertNull(game.block(0, 0));
		assertNull(game.block(0, 1));
		game.until(() -> ht2Game.HT_GetY(top.pLayer_Num) == landing, 60);
	}

	@Test
	public void timeModeRefillsAGridWithNoTenAndEndsAfterThirtySeconds() {
		Game game = Game.play(Game.TIME);
		SurfacePlay play = game.surface();
		// Forty nines and a single 1: clearing 1 + 9 leaves only nines, whose smallest pair sum is
		// 18, so no selection of ten remains and the grid must be refilled.
		int[] nums = new int[40];
		Arrays.fill(nums, 9);
		nums[0] = 1;
		game.grid(nums);
		game.tapBlock(0, 0);
		game.tapBlock(1, 0);
		assertEquals("no ten left: the grid scales out", 1, play.mPlayStatus);
		game.until(() -> play.mPlayStatus == 0, 200);
		// After the scale-out the grid is dealt anew: no cell is empty, every block has stopped
		// moving, and at least one number differs from 9.
		assertTrue("play goes on once the refill has landed", IntStream.range(0, 40).allMatch(k -> game.block(k % 5, k / 5).mMoveDownStatus == 0));
		assertEquals(0, play.pNumBlock.GetVacant());
		assertTrue(IntStream.range(0, 40).anyMatch(k -> game.block(k % 5, k / 5).mNum != 9));

		// The window of 1751 to 1801 frames brackets the thirty seconds of Time mode, with slack
		// for frames already run before counting began.
		int frames = 0;
		while (play.mMainStatus == NORMAL) {
			game.frames(1);
			frames++;
		}
		assertTrue("frames " + frames, frames > 1750 && frames <= 1801);
		game.until(() -> game.status() == GAME_OVER, 300);
	}

	@Test
	public void unlimitedModeStartsHalfFullAddsTimePerClearAndFillsVacantCells() {
		Game game = unlimitedWithAClearedPair();
		SurfacePlay play = game.surface();
		// The two cells emptied by the pair stay vacant for 590 frames and are filled by frame
		// 605.
		assertEquals(2, play.pNumBlock.GetVacant());
		game.frames(590);
		assertEquals(2, play.pNumBlock.GetVacant());
		game.frames(15);
		assertEquals(0, play.pNumBlock.GetVacant());

		// The count carries on from the 605 frames already run, so the window of 956 to 962 frames
		// covers the 15 s start plus the 1 s added for the clear.
		int frames = 605;
		while (play.mMainStatus == NORMAL) {
			game.frames(1);
			frames++;
		}
		assertTrue("15 s and 1 s for the clear: " + frames, frames > 955 && frames <= 962);

		Game again = unlimitedWithAClearedPair();
		SurfacePlay next = again.surface();
		again.until(() -> next.pNumBlock.GetVacant() == 0, 620);
		// Index 2 is block (2, 0); clearing that 1 with the 9 beside it leaves no ten while the
		// refilled blocks are still growing in, and the grid must still scale out.
		int[] nums = RulesTest.nines();
		nums[2] = 1;
		again.grid(nums);
		again.tapBlock(2, 0);
		again.tapBlock(3, 0);
		assertEquals("no ten left while the new blocks still grow in", 1, next.mPlayStatus);
		again.until(() -> next.mPlayStatus == 0, 200);
	}

	@Test
	public void pauseButtonHidesTheBlocksAndPlayResumes() {
		Game game = Game.play(Game.TIME);
		game.tap(-270, hudY());
		game.until(() -> game.status() == PAUSE, 200);
		// While paused each block shows frame 18 in place of its number; on resume the frame is
		// again the number minus one.
		assertEquals("the paused face", 18, ht2Game.HT_GetCurrentFrame(game.block(0, 0).pLayer_Num));
		// In the pause menu x = 0 resumes, x = -120 restarts through a countdown, x = -240 returns
		// to the title, x = 120 opens the leaderboard and x = 240 the share bar, as the tests
		// below use them.
		game.tap(0, -100);
		game.until(() -> game.status() == NORMAL, 200);
		assertEquals(game.block(0, 0).mNum - 1, ht2Game.HT_GetCurrentFrame(game.block(0, 0).pLayer_Num));

		Game unlimited = unlimitedWithAClearedPair();
		SurfacePlay play = unlimited.surface();
		// The Unlimited game is paused only after its refill, and its restart also passes through
		// the countdown before play.
		unlimited.until(() -> play.pNumBlock.GetVacant() == 0, 620);
		unlimited.tap(-270, hudY());
		unlimited.until(() -> unlimited.status() == PAUSE, 200);
		unlimited.tap(-120, -100);
		unlimited.until(() -> unlimited.status() == COUNTDOWN, 400);
		unlimited.until(() -> unlimited.status() == NORMAL, 300);
	}

	@Test
	public void keysAndTheBackgroundPauseAndThePauseMenuLeadOn() {
		Game game = Game.play(Game.TIME);
		// BACK and MENU each toggle pause, so a second press of the same key resumes play.
		for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
			game.key(key);
			game.until(() -> game.status() == PAUSE, 200);
			game.key(key);
			game.until(() -> game.status() == NORMAL, 200);
		}
		assertFalse("BACK in play stays in the game", game.activity.isFinishing());
		// Sending the activity to the background and back leaves the game paused.
		game.controller.pause();
		game.controller.resume();
		game.until(() -> game.status() == PAUSE, 200);

		game.tap(120, -100);
		Intent board = shadowOf(game.activity).getNextStartedActivity();
		assertEquals("time_mode", board.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD));
		game.tap(240, -100);
		assertEquals("Weibo", TitleTest.shareAt(game, 57));
		// BACK here only closes the share bar; the game stays paused.
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(PAUSE, game.status());

		((SurfacePlay) game.surface()).mScore = 5;
		game.tap(-120, -100);
		game.until(() -> game.status() == COUNTDOWN, 300);
		assertEquals(0, ((SurfacePlay) game.surface()).mScore);
		game.until(() -> game.status() == NORMAL, 300);
		game.key(KeyEvent.KEYCODE_BACK);
		game.until(() -> game.status() == PAUSE, 200);
		game.tap(-240, -100);
		game.until(() -> game.surface() instanceof SurfaceTitle, 300);
	}

	@Test
	public void helpShowsUntilATapBackOrMenu() {
		Game game = Game.play(Game.TIME);
		long help = Game.layer(game.surface(), "pLayer_Help");
		// The three ways to close help are tried in turn on one game; help fades in to alpha 1 and
		// must be at alpha 0 once play resumes.
		for (Runnable close : new Runnable[] {() -> game.tap(0, 0), () -> game.key(KeyEvent.KEYCODE_BACK), () -> game.key(KeyEvent.KEYCODE_MENU)}) {
			game.tap(270, hudY());
			game.until(() -> game.status() == HELP, 200);
			game.until(() -> ht2Game.HT_GetAlpha(help) == 1, 100);
			close.run();
			game.until(() -> game.status() == NORMAL, 200);
			assertEquals(0, ht2Game.HT_GetAlpha(help), 0);
		}
	}

	@Test
	public void gameOverShowsTheRatingTheNewBadgeAndPlaysAgain() {
		Game game = Game.play(Game.UNLIMITED);
		SurfacePlay play = game.surface();
		// A best of 30 below the score of 150 makes this a new best, and 150 lies in the 101 to
		// 200 band, so only the Excellent rating shows.
		SaveGame.InfiniteModeBest = 30;
		play.mScore = 150;
		// With no blocks tapped, Unlimited play runs out on its own within 1000 frames.
		game.until(() -> game.status() == GAME_OVER, 1000);
		GameOverDialog dialog = play.pGameOverDialog;
		assertTrue(ht2Game.HT_GetVisible(Game.layer(dialog, "pLayer_Excellent")));
		assertFalse(ht2Game.HT_GetVisible(Game.layer(dialog, "pLayer_Good")));
		assertTrue(ht2Game.HT_GetVisible(Game.layer(dialog, "pLayer_New")));
		assertEquals(150, SaveGame.InfiniteModeBest);

		// Play again restarts the same surface: the score returns to 0 and the new-best badge is
		// hidden.
		game.tap(196, -134);
		game.until(() -> game.status() == COUNTDOWN, 300);
		assertEquals(0, play.mScore);
		assertFalse(ht2Game.HT_GetVisible(Game.layer(dialog, "pLayer_New")));
	}

	@Test
	public void gameOverLeadsToTheLeaderboardTheShareBarAndTheTitle() {
		Game game = Game.play(Game.UNLIMITED);
		game.until(() -> game.status() == GAME_OVER, 1000);
		// The game-over buttons at y = -150 are the title (-188), the leaderboard (-68) and the
		// share bar (52); the first BACK closes the bar and the second leaves for the title.
		game.tap(-68, -150);
		Intent board = shadowOf(game.activity).getNextStartedActivity();
		assertEquals("endless_mode", board.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD));
		game.tap(52, -150);
		assertEquals("WeChat", TitleTest.shareAt(game, 171));
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(GAME_OVER, game.status());
		game.key(KeyEvent.KEYCODE_BACK);
		game.until(() -> game.surface() instanceof SurfaceTitle, 300);

		Game other = Game.play(Game.TIME);
		// The Time game is left untouched until it ends by itself.
		other.until(() -> other.status() == GAME_OVER, 2000);
		other.tap(-188, -150);
		other.until(() -> other.surface() instanceof SurfaceTitle, 300);
	}
}
