/*
 * Robolectric tests of the engine through its static API: animation ticks and states, hit tests,
 * the shuffled custom sequence, and pixels drawn by HT_Render. Each test starts from a fresh
 * HT_Init and one new canvas, so handles, textures and canvases from earlier tests are gone. The
 * custom sequence is static state that HT_Init does not touch, so its test clears it itself.
 */
package RalreVex2D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The engine's animation states, hit tests, custom sequence and drawing of layers. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	View view;
	long canvas;

	@Before
	public void init() {
		view = new View(RuntimeEnvironment.getApplication());
		// A 320 wide view makes HT_Render scale by 320 / 640 = 0.5, which the pixel helper below
		// undoes.
		view.layout(0, 0, 320, 470);
		ht2Game.HT_Init(view);
		canvas = ht2Game.HT_CreateCanvas();
	}

	@Test
	public void animationStepsAfterItsDelayAndReportsItsState() {
		long layer = ht2Game.HT_CreateShapeLayer(canvas, 0, 0, 10, 10, (byte) 0, (byte) 1);
		// A new HTAnim starts at 2, finished, so no tick moves the layer until an animation is
		// started.
		assertEquals(2, ht2Game.HT_GetAnimAlphaActive(layer));
		assertEquals(2, ht2Game.HT_GetAnimMoveActive(layer));
		assertEquals(2, ht2Game.HT_GetAnimScaleActive(layer));

		// Delay 1, then a step every 2 ticks: 0.5 at the third tick, 1 and finished at the fifth.
		ht2Game.HT_AnimateAlpha(layer, 0, 1, 2, 1, 1);
		float[] alphas = new float[5];
		byte[] states = new byte[5];
		for (int i = 0; i < 5; i++) {
			ht2Game.HT_Draw();
			alphas[i] = ht2Game.HT_GetAlpha(layer);
			states[i] = ht2Game.HT_GetAnimAlphaActive(layer);
		}
		assertEquals("[1.0, 1.0, 0.5, 0.5, 1.0]", java.util.Arrays.toString(alphas));
		assertEquals("[0, 0, 0, 0, 2]", java.util.Arrays.toString(states));

		// mStep already equals mFrames, so the next Tick only flips the state back to 2 and leaves
		// the alpha alone.
		ht2Game.HT_SetAnimAlphaActive(layer, (byte) 0);
		ht2Game.HT_Draw();
		assertEquals("nothing left to do", 2, ht2Game.HT_GetAnimAlphaActive(layer));
	}

	@Test
	public void pausedAnimationHoldsAndStoppedOneStaysWhereItIs() {
		long layer = ht2Game.HT_CreateShapeLayer(canvas, 0, 0, 10, 10, (byte) 0, (byte) 1);
		// Four frames, no wait and no delay: each Draw moves a quarter of the way from 0, 0, so
		// the first gives x 10.
		ht2Game.HT_AnimateMoveTo(layer, 40, -40, 4, 0, 0);
		ht2Game.HT_Draw();
		assertEquals(10, ht2Game.HT_GetX(layer), 0);
		// While paused, Tick returns false at once, so neither the step nor the position changes.
		ht2Game.HT_SetAnimMoveActive(layer, (byte) 1);
		ht2Game.HT_Draw();
		ht2Game.HT_Draw();
		assertEquals(10, ht2Game.HT_GetX(layer), 0);
		assertEquals(1, ht2Game.HT_GetAnimMoveActive(layer));
		ht2Game.HT_SetAnimMoveActive(layer, (byte) 0);
		ht2Game.HT_Draw();
		assertEquals(-20, ht2Game.HT_GetY(layer), 0);

		// State 2 stops the ticks, so the layer stays at its second step, x 20, and does not jump
		// to 40.
		ht2Game.HT_SetAnimMoveActive(layer, (byte) 2);
		ht2Game.HT_Draw();
		assertEquals(20, ht2Game.HT_GetX(layer), 0);
		assertEquals(2, ht2Game.HT_GetAnimMoveActive(layer));
	}

	@Test
	public void hitTestsTakeTheLeftAndBottomEdgesAndTheDrawnSize() {
		// The corner -60, -47 is the left and bottom edge of a 120 x 94 rect, which the rect
		// includes.
		assertTrue(ht2Arithmetic.HT_AC_RectHitsPoint(0, 0, 120, 94, -60, -47));
		assertFalse(ht2Arithmetic.HT_AC_RectHitsPoint(0, 0, 120, 94, 60, 0));
		assertFalse(ht2Arithmetic.HT_AC_RectHitsPoint(0, 0, 120, 94, 0, 47));

		long layer = ht2Game.HT_CreateShapeLayer(canvas, 100, 50, 100, 100, (byte) 0, (byte) 1);
		// Unscaled, the rect spans x 50 up to 150, so 155 misses; at scale 1.2 it spans 40 up to
		// 160.
		assertFalse(ht2Game.HT_ObjectHitsPoint(layer, 155, 50));
		ht2Game.HT_SetScale(layer, 1.2f, 1.2f);
		assertTrue(ht2Game.HT_ObjectHitsPoint(layer, 155, 50));
	}

	@Test
	public void customSequenceReadsEveryNumberAddedOnceThenEnds() {
		ht2UnixTime.HT_UT_CustomSequenceClean();
		for (int i = 0; i < 40; i++) {
			ht2UnixTime.HT_UT_CustomSequenceAddNum(i);
		}
		ht2UnixTime.HT_UT_CustomSequence();
		ht2UnixTime.HT_UT_CustomSequenceSeekHead();
		List<Integer> read = new ArrayList<>();
		while (ht2UnixTime.HT_UT_CustomSequenceIsEOF() != 1) {
			read.add(ht2UnixTime.HT_UT_CustomSequenceMoveToNext());
		}
		assertEquals(40, new HashSet<>(read).size());
		// Forty distinct values, all in range, show each added number was read exactly once.
		assertTrue(read.stream().allMatch(n -> n >= 0 && n < 40));
		ht2UnixTime.HT_UT_CustomSequenceClean();
		assertEquals(1, ht2UnixTime.HT_UT_CustomSequenceIsEOF());

		Set<Integer> drawn = new HashSet<>();
		for (int i = 0; i < 500; i++) {
			drawn.add(ht2UnixTime.HT_UT_Random(1, 9));
		}
		assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9), drawn);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawShowsVisibleLayersAtTheirPlaceAndTextByItsAlignment() {
		long shape = ht2Game.HT_CreateShapeLayer(canvas, -200, 300, 40, 40, (byte) 0, (byte) 1);
		ht2Game.HT_SetRGB(shape, (byte) 200, (byte) 0, (byte) 0);
		long hidden = ht2Game.HT_CreateShapeLayer(canvas, 200, 300, 40, 40, (byte) 0, (byte) 1);
		ht2Game.HT_SetRGB(hidden, (byte) 0, (byte) 200, (byte) 0);
		// HT_Render skips hidden layers, so its pixel keeps the bitmap's transparent 0.
		ht2Game.HT_SetVisible(hidden, false);

		// The digit strip of the score: each cell has a dark blue ground.
		long texture = ht2Game.HT_GetTextureFromName("EqualToTen.png");
		float[] strip = new float[40];
		for (int i = 0; i < 10; i++) {
			strip[i * 4] = 38 * i;
			strip[i * 4 + 1] = 951;
			strip[i * 4 + 2] = 36;
			strip[i * 4 + 3] = 40;
		}
		long digits = ht2Game.HT_CreateFrame3(texture, strip, 10);
		// Align 0 with "007": three 36 wide glyphs start at 0 - 3 * 36 / 2 = -54 and end at 54, so
		// -50 and 50 fall inside and -58 outside.
		long centred = ht2Game.HT_CreateStrLayer(canvas, 0, 0, 36, 40, (byte) 0, digits, "0123456789", (byte) 1);
		ht2Game.HT_SetTextFromNumWithUnit(centred, 7, 3);
		// Align 1 starts "7" at x 0, spanning 0 to 36, so 4 and 32 fall inside and -4 outside.
		long fromX = ht2Game.HT_CreateStrLayer(canvas, 0, -200, 36, 40, (byte) 1, digits, "0123456789", (byte) 1);
		ht2Game.HT_SetTextFromNum(fromX, 7);
		ht2Game.HT_Draw();

		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		ht2Game.HT_Render(new Canvas(screen));
		assertEquals(0xFFC80000, pixel(screen, -200, 300));
		assertEquals(0, pixel(screen, 200, 300));
		int ground = 0xFF12324A;
		assertEquals("three glyphs centred on x", ground, pixel(screen, -50, 0));
		assertEquals(0, pixel(screen, -58, 0));
		assertEquals(ground, pixel(screen, 50, 0));
		assertEquals("one glyph starting at x", ground, pixel(screen, 4, -200));
		assertEquals(0, pixel(screen, -4, -200));
		assertNotEquals(0, pixel(screen, 32, -200));
	}

	/** The pixel at engine coordinates: origin at the centre, y up, 640 wide drawn on 320. */
	static int pixel(Bitmap screen, float x, float y) {
		// x runs from -320 to 320, so it is shifted by 320 and halved; y is measured down from the
		// top, so y 300 lands (top - 300) / 2 pixels down.
		return screen.getPixel((int) ((x + 320) / 2), (int) ((ht2Game.HT_ScreenTop() - y) / 2));
	}
}
