/*
 * Checks the rules of play one at a time by reaching into the objects of a live play surface, such
 * as the grid, the timer, a button, the game-over dialog and the share bar, and calling their
 * methods directly instead of going through touches. Each test starts a game with Game.play,
 * forces a layout through grid or mNum, then asserts on model fields and on the engine layers'
 * frame, visibility, scale and position. Cells are indexed k = 0 to 39 as block(k % 5, k / 5),
 * five across and eight down.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import RalreVex2D.ht2Game;

import code.Objects.objBlock;
import code.Share.ShareDialog;
import code.Sources.Button;
import code.Sources.GameOverDialog;
import code.Sources.NumBlock;
import code.Sources.Time;
import code.System.GameCenter;

import com.ralrevex.equaltoten.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that play rests on, each taken from a game in play. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Forty nines: no selection of nines can sum to ten, so tests change only the few cells they
	 * need.
	 */
	static int[] nines() {
		int[] nums = new int[40];
		Arrays.fill(nums, 9);
		return nums;
	}

	@Test
	public void searchFindsASetOfAnySizeSummingToTen() {
		Game game = Game.play(Game.TIME);
		NumBlock grid = ((SurfacePlay) game.surface()).pNumBlock;
		int[] nums = nines();
		// 2 at index 3 and 3 at index 17 sum to 5, and adding any 9 gives at least 11, so
		// CheckGameOver finds no ten.
		nums[3] = 2;
		nums[17] = 3;
		game.grid(nums);
		assertTrue("2 + 3 is under ten and every other sum is over", grid.CheckGameOver());
		// A 5 at index 39 completes 2 + 3 + 5 from three cells that are not adjacent, so the
		// search is neither limited to pairs nor to neighbours.
		nums[39] = 5;
		game.grid(nums);
		assertFalse("2 + 3 + 5", grid.CheckGameOver());
		nums[39] = 9;
		nums[20] = 1;
		game.grid(nums);
		assertFalse("1 + 9", grid.CheckGameOver());
		// Index 20 is block (0, 4), the 1 just placed; once it is freed the empty cell no longer
		// counts toward a sum.
		grid.FreeBlock(0, 4);
		assertTrue("an empty cell is no 1", grid.CheckGameOver());
	}

	@Test
	public void blocksFallIntoEveryGapBelowThemAndRefillFromAbove() {
		Game game = Game.play(Game.TIME);
		NumBlock grid = ((SurfacePlay) game.surface()).pNumBlock;
		objBlock a = game.block(0, 0);
		objBlock b = game.block(0, 2);
		float row3 = ht2Game.HT_GetY(game.block(0, 3).pLayer_Num);
		// With gaps at rows 1 and 3, one MoveDown closes both: block a falls two rows to row 2 and
		// block b one row to row 3, leaving rows 0 and 1 empty.
		grid.FreeBlock(0, 1);
		grid.FreeBlock(0, 3);
		grid.MoveDown();
		assertNull(game.block(0, 0));
		assertNull(game.block(0, 1));
		assertSame(a, game.block(0, 2));
		assertSame(b, game.block(0, 3));
		// Status 2 marks a block still moving down; it reaches 0 once the layer lands exactly on
		// the target row's y.
		assertEquals("a falling block takes no touch", 2, b.mMoveDownStatus);
		game.until(() -> b.mMoveDownStatus == 0, 60);
		assertEquals(row3, ht2Game.HT_GetY(b.pLayer_Num), 0);

		// FillBlock2 drops new blocks into the empty cells from above the screen top; the one for
		// row 0 lands 3 rows of 94 units above row 3.
		grid.FillBlock2();
		assertEquals(0, grid.GetVacant());
		objBlock top = game.block(0, 0);
		assertTrue(ht2Game.HT_GetY(top.pLayer_Num) > ht2Game.HT_ScreenTop());
		game.until(() -> top.mMoveDownStatus == 0, 60);
		assertEquals(row3 + 3 * 94, ht2Game.HT_GetY(top.pLayer_Num), 0);
	}

	@Test
	public void resetDealsFortyBlocksInPairsOfTen() {
		Game game = Game.play(Game.UNLIMITED);
		NumBlock grid = ((SurfacePlay) game.surface()).pNumBlock;
		for (boolean symmetry : new boolean[] {true, false}) {
			// With symmetry the 40 numbers form 20 pairs of ten, summing to 200; without it the
			// bounds allow 11 pairs (110) plus 18 more blocks of 1 to 9 each, adding 18 to 162.
			grid.Reset(symmetry);
			assertEquals(0, grid.GetVacant());
			int sum = 0;
			for (int k = 0; k < 40; k++) {
				sum += game.block(k % 5, k / 5).mNum;
			}
			assertTrue("sum " + sum, symmetry ? sum == 200 : sum >= 110 + 18 && sum <= 110 + 162);
		}
	}

	@Test
	public void selectionsOverTenGrayUnderTenStayAndScoresStopAt9999() {
		Game game = Game.play(Game.TIME);
		SurfacePlay play = game.surface();
		// 6 + 5 = 11 is over ten: the second block turns gray and unselected, shows its gray face
		// 9 frames past the plain one (frame 13 for a 5), plays the error sound and scores
		// nothing; 21 frames later it is back on frame 4.
		game.block(0, 7).mNum = 6;
		game.block(1, 7).mNum = 5;
		game.tapBlock(0, 7);
		game.tapBlock(1, 7);
		objBlock gray = game.block(1, 7);
		assertTrue(gray.mIsGray);
		assertFalse(gray.mIsSelect);
		assertEquals(5 - 1 + 9, ht2Game.HT_GetCurrentFrame(gray.pLayer_Num));
		assertTrue(game.played(R.raw.sound_error));
		assertEquals(0, play.mScore);
		game.frames(21);
		assertEquals(5 - 1, ht2Game.HT_GetCurrentFrame(gray.pLayer_Num));

		// 2 + 3 = 5 is under ten, so both stay selected, and tapping a selected block again
		// deselects it.
		game.block(2, 7).mNum = 2;
		game.block(3, 7).mNum = 3;
		game.tapBlock(2, 7);
		game.tapBlock(3, 7);
		assertTrue(game.block(2, 7).mIsSelect && game.block(3, 7).mIsSelect);
		game.tapBlock(3, 7);
		assertFalse(game.block(3, 7).mIsSelect);

		// Only the 2 is still selected, so tapping the 8 makes ten; 9998 plus 2 cleared blocks
		// would be 10000, but the score stops at 9999.
		play.mScore = 9998;
		game.block(4, 7).mNum = 8;
		game.tapBlock(4, 7);
		assertEquals(9999, play.mScore);
	}

	@Test
	public void timeEndsAtZeroCapsAddedTimeAndFlashesThreeTimes() {
		Game game = Game.play(Game.UNLIMITED);
		Time time = ((SurfacePlay) game.surface()).pTime;
		// After one tick the 500 added is capped at the full 100, so 100 more ticks still leave
		// time and the tick after them ends it.
		time.Reset(100, 3);
		assertFalse(time.Countdown());
		time.AddTime(500);
		for (int i = 0; i < 100; i++) {
			assertFalse(time.Countdown());
		}
		assertTrue("capped at the full 100", time.Countdown());

		long bar = Game.layer(time, "pLayer_Time");
		// Over 40 ticks the bar shows three flashes: runs of 7, 6 and 6 ticks on frame 1, with 6
		// ticks on frame 0 between them, then frame 0 for the remaining 9.
		time.SetFlash();
		StringBuilder frames = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			frames.append(ht2Game.HT_GetCurrentFrame(bar));
			time.Work();
		}
		assertEquals("1111111000000111111000000111111000000000", frames.toString());
	}

	@Test
	public void ratingBandsAndTheNewBadgeFollowTheScore() {
		Game game = Game.play(Game.TIME);
		GameOverDialog dialog = ((SurfacePlay) game.surface()).pGameOverDialog;
		String[] ratings = {"pLayer_Bad", "pLayer_Good", "pLayer_Excellent", "pLayer_Unbelievable"};
		// Both edges of each band are checked, so 20 and 21, 100 and 101, 200 and 201 land in
		// different ratings; Show with false never shows the new-best badge.
		int[][] bands = {{0, 20}, {21, 100}, {101, 200}, {201, 9999}};
		for (int r = 0; r < 4; r++) {
			for (int score : bands[r]) {
				dialog.SetVisible(false);
				dialog.Show(score, 0, false);
				for (int other = 0; other < 4; other++) {
					assertEquals(score + " " + ratings[other], other == r, ht2Game.HT_GetVisible(Game.layer(dialog, ratings[other])));
				}
				assertFalse(ht2Game.HT_GetVisible(Game.layer(dialog, "pLayer_New")));
			}
		}
		long badge = Game.layer(dialog, "pLayer_New");
		// With the badge shown, its x must be the listed value minus 8 for each score given to
		// Show.
		int[][] places = {{9, 150}, {10, 180}, {999, 190}, {1000, 220}};
		for (int[] place : places) {
			dialog.Show(place[0], 0, true);
			assertTrue(ht2Game.HT_GetVisible(badge));
			assertEquals(-8 + place[1], ht2Game.HT_GetX(badge), 0);
		}
		// ht2Game keeps live layer handles in this map; after dealloc none of the dialog's rating
		// or badge handles may remain in it.
		Map<?, ?> handles = (Map<?, ?>) Game.field(ht2Game.class, null, "Local_pHandles");
		dialog.dealloc();
		for (String layer : new String[] {"pLayer_Bad", "pLayer_Good", "pLayer_Excellent", "pLayer_Unbelievable", "pLayer_New"}) {
			assertFalse(layer + " freed", handles.containsKey(Game.layer(dialog, layer)));
		}
	}

	@Test
	public void anAnimationStartedOverItsOppositeStillEnds() {
		Game game = Game.play(Game.TIME);
		SurfacePlay play = game.surface();
		Button button = (Button) Game.field(SurfacePlay.class, play, "pButtonPause");
		// Each animation is reversed two frames after it starts, and the button must still stop,
		// ending at scale 0 after the hide.
		button.AnimateScaleShow(6, 0);
		game.frames(2);
		button.AnimateScaleHide(6, 0);
		// The condition calls Work itself before testing IsStop, so the button advances on every
		// check.
		game.until(() -> { button.Work(); return button.IsStop(); }, 200);
		assertEquals(0, ht2Game.HT_GetScaleX(button.pLayer), 0);
		button.AnimateAlphaHide(6, 0);
		game.frames(2);
		button.AnimateAlphaShow(6, 0);
		game.until(() -> { button.Work(); return button.IsStop(); }, 200);

		// The block and the timer get the same reversal, relying on the frame loop alone to
		// advance them.
		objBlock block = game.block(0, 0);
		block.AnimateAlphaShow(12, 0);
		game.frames(2);
		block.AnimateAlphaHide(6, 0);
		game.until(block::IsStop, 200);

		play.pTime.AnimateAlphaShow(12, 0);
		game.frames(2);
		play.pTime.AnimateAlphaHide(6, 0);
		game.until(play.pTime::IsStop, 200);
	}

	@Test
	public void firstStartSavesTheDefaults() {
		Game.start();
		// A first start with no saves writes the defaults: the have-save flag, a Time best of 0
		// and the tutorial flag as false.
		assertTrue(SavedAndSentTest.saves().getBoolean("IsHaveSave", false));
		assertEquals(0, SavedAndSentTest.saves().getInt("TimeModeBest", -1));
		assertFalse(SavedAndSentTest.saves().getBoolean("IsTutorials", true));
	}

	@Test
	public void signedOutOnlyTheHighestScorePerModeIsKept() {
		Game.start();
		// Signed out, the lower 20 does not replace the kept 30, and a report to kGC_ALL leaves
		// the Unlimited pending flag unset.
		GameCenter.ReportScore(GameCenter.kGC_TIME_MODE, 30);
		GameCenter.ReportScore(GameCenter.kGC_TIME_MODE, 20);
		GameCenter.ReportScore(GameCenter.kGC_ALL, 99);
		assertEquals(30, SavedAndSentTest.saves().getLong("GCScoreTime", 0));
		assertFalse(SavedAndSentTest.saves().getBoolean("GCIsReportEndless", false));
	}

	@Test
	public void shareTakesOnlyAPressReleasedOnTheSameButton() {
		Game game = Game.play(Game.TIME);
		ShareDialog bar = (ShareDialog) Game.field(SurfacePlay.class, game.surface(), "pShareDialog");
		long facebook = Game.layer(bar, "pLayer_Button_Facebook");
		bar.SetVisible(true);
		// The bar is shown directly; a press at y = 200 misses, and a press on the button at x =
		// -171 enlarges it to 1.2.
		assertFalse(bar.TouchHit(0, 200));
		assertTrue(bar.TouchHit(-171, 0));
		assertEquals(1.2f, ht2Game.HT_GetScaleX(facebook), 0);
		// Moving 70 units off restores scale 1, and the release then counts for nothing even back
		// on the button; a release on another button also gives 0, and only a press and release on
		// the same button returns its share type.
		bar.TouchMove(-171, 70);
		assertEquals(1, ht2Game.HT_GetScaleX(facebook), 0);
		bar.TouchMove(-171, 0);
		assertEquals("dragged off", 0, bar.TouchUp(-171, 0));
		bar.TouchHit(-171, 0);
		assertEquals("released on another", 0, bar.TouchUp(-57, 0));
		bar.TouchHit(171, 0);
		assertEquals(ShareDialog.kSHARE_TYPE_WECHAT, bar.TouchUp(171, 0));
	}
}
