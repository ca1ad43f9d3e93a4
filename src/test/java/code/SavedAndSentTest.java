/*
 * Checks what the game writes to its preferences, sends to the games leaderboards, shares and
 * plays, reading the saves through saves(), the preferences file named MainActivity. Saved values
 * are put in before a Game is built, since the saves are loaded while the activity is set up. The
 * share picture is drawn with native graphics and compared row by row. Store, share and
 * leaderboard actions are read back as the intents the activity started.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;

import code.Advertisement.Admob_Banner;
import code.Advertisement.Admob_Interstitial;
import code.Share.ShareDialog;
import code.Share.ShareMessage;
import code.System.SaveGame;

import com.google.android.gms.games.Games;
import com.ralrevex.equaltoten.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What is saved, sent and shared. */
@RunWith(RobolectricTestRunner.class)
public class SavedAndSentTest {
	/**
	 * A fresh directory for each test, to hold the written share picture.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static SharedPreferences saves() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
	}

	/**
	 * The best reported to a board, read as the EXTRA_BEST extra of the intent
	 * getLeaderboardIntent builds for it, or -1 when the extra is absent.
	 */
	static long best(String Leaderboard) {
		return Games.Leaderboards.getLeaderboardIntent(null, Leaderboard).getLongExtra(Games.Leaderboards.EXTRA_BEST, -1);
	}

	@Test
	public void bestsAndTheTutorialFlagAreLoadedWithBestsCapped() {
		// A saved Time best of 12345 loads as 9999, the Unlimited best of 77 loads unchanged, and
		// the saved tutorial flag false overrides the true that startWithTutorial sets.
		saves().edit().putBoolean("IsHaveSave", true).putInt("TimeModeBest", 12345).putInt("InfiniteModeBest", 77)
				.putBoolean("IsTutorials", false).commit();
		Game.startWithTutorial();
		assertEquals(9999, SaveGame.TimeModeBest);
		assertEquals(77, SaveGame.InfiniteModeBest);
		assertFalse(SaveGame.IsTutorials);
	}

	@Test
	public void aScoreReportedSignedOutIsKeptAcrossARestartAndSentAtSignIn() {
		Game game = Game.play(Game.UNLIMITED);
		((SurfacePlay) game.surface()).mScore = 37;
		game.until(() -> game.status() == PlayTest.GAME_OVER, 1000);
		// Game over while signed out saves the best and marks the Unlimited score as still to be
		// reported.
		assertEquals(37, saves().getInt("InfiniteModeBest", 0));
		assertTrue(saves().getBoolean("GCIsReportEndless", false));

		Game again = Game.play(Game.UNLIMITED);
		again.key(KeyEvent.KEYCODE_BACK);
		again.until(() -> again.status() == PlayTest.PAUSE, 200);
		// The pause menu's leaderboard button signs in, which sends the kept 37 and clears the
		// pending flag.
		again.tap(120, -100);
		assertEquals(37, best("endless_mode"));
		assertFalse(saves().getBoolean("GCIsReportEndless", true));

		again.key(KeyEvent.KEYCODE_BACK);
		again.until(() -> again.status() == PlayTest.NORMAL, 200);
		((SurfacePlay) again.surface()).mScore = 45;
		again.until(() -> again.status() == PlayTest.GAME_OVER, 1000);
		assertEquals("a new best goes straight to the leaderboard once signed in", 45, best("endless_mode"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sharePictureCarriesBothBestsAndGoesToTheInstalledClient() throws Exception {
		saves().edit().putBoolean("IsHaveSave", true).putInt("TimeModeBest", 12).putInt("InfiniteModeBest", 34).commit();
		// A resolvable ACTION_SEND target for images, so the share button at x = -57 sends to this
		// package.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "Composer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), twitter);
		Game game = Game.start();
		game.frames(60);
		game.key(KeyEvent.KEYCODE_MENU);
		game.tap(-57, 0);
		Intent sent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.twitter.android", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Blocks that add up to 10. Can you beat my score?"));

		// Each picture is redrawn from the current bests; changing one best must change only the
		// rows that hold it.
		ShareDialog dialog = (ShareDialog) Game.field(SurfaceTitle.class, game.surface(), "pShareDialog");
		Bitmap picture = picture(dialog);
		SaveGame.TimeModeBest = 99;
		Bitmap timeChanged = picture(dialog);
		SaveGame.InfiniteModeBest = 56;
		Bitmap bothChanged = picture(dialog);
		// The time best is written on the line at y = 90, the unlimited best on the line at y = 130.
		assertFalse(sameRows(picture, timeChanged, 72, 96));
		assertTrue(sameRows(picture, timeChanged, 112, 136));
		assertTrue(sameRows(timeChanged, bothChanged, 72, 96));
		assertFalse(sameRows(timeChanged, bothChanged, 112, 136));

		// The storage state is set to mounted before writing; a JPEG file starts with the bytes FF
		// D8.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File written = dialog.__savePhotoToSDCard(folder.getRoot().getPath(), "EqualTo10.jpg",
				(Bitmap) Game.field(ShareDialog.class, dialog, "pBitmapShare"));
		byte[] jpeg = Files.readAllBytes(written.toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	/**
	 * A copy is taken so each picture stays fixed for comparison whatever the next ResetShareImage
	 * does to the field's bitmap.
	 */
	static Bitmap picture(ShareDialog dialog) {
		dialog.ResetShareImage();
		return ((Bitmap) Game.field(ShareDialog.class, dialog, "pBitmapShare")).copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * True when every pixel in rows from to to - 1 matches; both bitmaps must be as wide as a and
	 * at least to rows tall.
	 */
	static boolean sameRows(Bitmap a, Bitmap b, int from, int to) {
		for (int y = from; y < to; y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				if (a.getPixel(x, y) != b.getPixel(x, y)) {
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void reviewOpensTheStorePageOfThisPackage() {
		Game game = Game.start();
		ShareMessage.Review();
		game.frames(1);
		assertEquals("market://details?id=com.ralrevex.equaltoten", shadowOf(game.activity).getNextStartedActivity().getDataString());
		// checkActivities(true) makes startActivity fail when nothing resolves the intent, so the
		// second call must show an alert instead of opening the store page.
		shadowOf(game.activity.getApplication()).checkActivities(true);
		ShareMessage.Review();
		game.frames(1);
		assertEquals("no store app: an alert", "Review", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void actionsPlayTheirSoundEffects() {
		Game game = Game.play(Game.TIME);
		// The toggle sound comes from choosing a mode, and the select sound only from tapping a
		// block.
		assertTrue(game.played(R.raw.sound_toggle));
		assertFalse(game.played(R.raw.sound_select));
		game.tapBlock(0, 0);
		assertTrue(game.played(R.raw.sound_select));
	}

	@Test
	public void screensSetTheBannerAndGameOverAsksForAnInterstitial() {
		// The request flag is static, so it is cleared before the game starts; the banner status
		// differs between title and play, and an interstitial is asked for only at game over.
		Admob_Interstitial.IsRequested = false;
		Game game = Game.start();
		assertEquals(2, Admob_Banner.Status);
		game.choose(Game.UNLIMITED);
		game.until(() -> game.status() == PlayTest.NORMAL, 900);
		assertEquals(64, Admob_Banner.Status);
		assertFalse(Admob_Interstitial.IsRequested);
		game.until(() -> game.status() == PlayTest.GAME_OVER, 1000);
		assertTrue(Admob_Interstitial.IsRequested);
	}
}
