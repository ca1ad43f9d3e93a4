/*
 * Builds and drives the game-over panel on a canvas. It shows a rating image picked from the
 * score, "score" and "best" labels with digit strings, an optional badge, and four buttons.
 * Init_Resources must run before any dialog is built, because the constructor reads the static
 * frame handles it fills. Free_Resources runs after every dialog has called dealloc. Show fades
 * everything in, and HideGoBack or HideReset fade it out. Work, IsStop and the IsTouch methods
 * pass the per-frame work and hit testing on to the four buttons, which each instance owns.
 */
package code.Sources;

import RalreVex2D.ht2Game;

import code.Definition;

public class GameOverDialog
{
	/**
	 * Frame handles are static, so every dialog instance draws from the same frames;
	 * Free_Resources sets each one to -1 once it has been released.
	 */
	private static long pFrame_Unbelievable;
	private static long pFrame_Bad;
	private static long pFrame_Good;
	private static long pFrame_Excellent;
	private static long pFrame_Best;
	private static long pFrame_Score;
	private static long pFrame_Best_Num;
	private static long pFrame_Score_Num;
	private static long pFrame_New;
	
	private long pCanvas;
	private long pLayer_Unbelievable;
	private long pLayer_Bad;
	private long pLayer_Good;
	private long pLayer_Excellent;
	private long pLayer_Best;
	private long pLayer_Score;
	private long pLayer_Best_Num;
	private long pLayer_Score_Num;
	private long pLayer_New;
	public ButtonGoBack pButtonGoBack;
	public ButtonGameCenter pButtonGameCenter;
	public ButtonShare pButtonShare;
	public ButtonPlay pButtonPlay;
	
	/**
	 * Base x passed to the constructor, kept so Show can place the badge relative to it again on
	 * each call.
	 */
	private int mX;
	
	public static void Init_Resources(long pTexture)
	{
		// Each frame is four numbers cut from the shared texture; the last two match the width and
		// height later given to the layer that shows it (382 by 92 here).
		float[] rect_Unbelievable = {0, 486, 382, 92};
		float[] rect_Bad = {384, 514, 130, 66};
		float[] rect_Good = {516, 514, 168, 66};
		float[] rect_Excellent = {686, 514, 286, 66};
		pFrame_Unbelievable = ht2Game.HT_CreateFrame3(pTexture, rect_Unbelievable, 1);
		pFrame_Bad = ht2Game.HT_CreateFrame3(pTexture, rect_Bad, 1);
		pFrame_Good = ht2Game.HT_CreateFrame3(pTexture, rect_Good, 1);
		pFrame_Excellent = ht2Game.HT_CreateFrame3(pTexture, rect_Excellent, 1);
		float[] rect_Best = {0, 580, 128, 32};
		float[] rect_Score = {130, 580, 162, 32};
		pFrame_Best = ht2Game.HT_CreateFrame3(pTexture, rect_Best, 1);
		pFrame_Score = ht2Game.HT_CreateFrame3(pTexture, rect_Score, 1);
		// Forty numbers make ten four-number rectangles stepping 38 along x. The count of 10
		// passed below and the ten-character font string in the constructor line up one to one, in
		// order.
		float[] rect_Best_Num = {0, 909, 36, 40, 38, 909, 36, 40, 76, 909, 36, 40, 114, 909, 36, 40, 152, 909, 36, 40, 190, 909, 36, 40, 228, 909, 36, 40, 266, 909, 36, 40, 304, 909, 36, 40, 342, 909, 36, 40};
		pFrame_Best_Num = ht2Game.HT_CreateFrame3(pTexture, rect_Best_Num, 10);
		float[] rect_Score_Num = {0, 951, 36, 40, 38, 951, 36, 40, 76, 951, 36, 40, 114, 951, 36, 40, 152, 951, 36, 40, 190, 951, 36, 40, 228, 951, 36, 40, 266, 951, 36, 40, 304, 951, 36, 40, 342, 951, 36, 40};
		pFrame_Score_Num = ht2Game.HT_CreateFrame3(pTexture, rect_Score_Num, 10);
		float[] rect_New = {798, 614, 152, 96};
		pFrame_New = ht2Game.HT_CreateFrame3(pTexture, rect_New, 1);
	}
	
	public static void Free_Resources()
	{
		// Frames are freed here but the layers built on them are not, so each dialog's dealloc has
		// to run before this.
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Unbelievable);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Bad);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Good);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Excellent);
		pFrame_Unbelievable = -1;
		pFrame_Bad = -1;
		pFrame_Good = -1;
		pFrame_Excellent = -1;
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Score);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Best);
		pFrame_Score = -1;
		pFrame_Best = -1;
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Score_Num);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Best_Num);
		pFrame_Score_Num = -1;
		pFrame_Best_Num = -1;
		ht2Game.HT_RemoveAndFreeFrame(pFrame_New);
		pFrame_New = -1;
	}

	/**
	 * Layers are positioned around (x, y). The four rating images all sit at y+80 and overlap, and
	 * Show turns on just one of them. The number strings sit at y-20 and y-80 with their labels to
	 * the left, and the buttons sit 110 px lower at y-190.
	 */
	public GameOverDialog(long Canvas, int x, int y)
	{
		String font = "0123456789";
		pCanvas = Canvas;
		pLayer_Unbelievable = ht2Game.HT_CreateImageLayer(Canvas, x, y + 80, 382, 92, pFrame_Unbelievable, (byte)1);
		pLayer_Bad = ht2Game.HT_CreateImageLayer(Canvas, x, y + 80, 130, 66, pFrame_Bad, (byte)1);
		pLayer_Good = ht2Game.HT_CreateImageLayer(Canvas, x, y + 80, 168, 66, pFrame_Good, (byte)1);
		pLayer_Excellent = ht2Game.HT_CreateImageLayer(Canvas, x, y + 80, 286, 66, pFrame_Excellent, (byte)1);
		pLayer_Best = ht2Game.HT_CreateImageLayer(Canvas, x - 72, y - 20, 128, 32, pFrame_Best, (byte)1);
		pLayer_Score = ht2Game.HT_CreateImageLayer(Canvas, x - 90, y - 80, 162, 32, pFrame_Score, (byte)1);
		pLayer_Best_Num = ht2Game.HT_CreateStrLayer(Canvas, x, y - 20, 36, 40, (byte)1, pFrame_Best_Num, font, (byte)1);
		pLayer_Score_Num = ht2Game.HT_CreateStrLayer(Canvas, x, y - 80, 36, 40, (byte)1, pFrame_Score_Num, font, (byte)1);
		// Both digit strings start at 0, so the layers have content before Show supplies the real
		// values.
		ht2Game.HT_SetTextFromNum(pLayer_Best_Num, 0);
		ht2Game.HT_SetTextFromNum(pLayer_Score_Num, 0);
		pLayer_New = ht2Game.HT_CreateImageLayer(Canvas, x + 180, y - 50, 152, 96, pFrame_New, (byte)1);
		pButtonGoBack = new ButtonGoBack(Canvas, x - 180, y - 190);
		pButtonGameCenter = new ButtonGameCenter(Canvas, x - 60, y - 190);
		pButtonShare = new ButtonShare(Canvas, x + 60, y - 190);
		// Unlike the other three buttons, which are 120 apart, the play button is shifted by 16 on
		// both axes.
		pButtonPlay = new ButtonPlay(Canvas, x + 180 + 16, y - 190 + 16);
		mX = x;
	}

	/**
	 * Removes the nine layers from pCanvas and deallocs and nulls the buttons. Any later call to
	 * Show, Work, SetVisible, IsStop or an IsTouch method would then dereference a null button.
	 */
	public void dealloc()
	{
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Unbelievable);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Bad);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Good);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Excellent);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_New);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Best);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Score);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Best_Num);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Score_Num);
		pButtonGoBack.dealloc();
		pButtonPlay.dealloc();
		pButtonGameCenter.dealloc();
		pButtonShare.dealloc();
		pButtonGoBack = null;
		pButtonPlay = null;
		pButtonGameCenter = null;
		pButtonShare = null;
	}
	
	/**
	 * Shows one rating by score: up to 20 is Bad, 21 to 100 is Good, 101 to 200 is Excellent,
	 * above 200 is Unbelievable. A score of 150 therefore lights Excellent, and negative scores
	 * land on Bad. The final branch is reached only when score is above 200, so every int picks
	 * exactly one layer. Show only turns layers on and never hides a rating left visible by an
	 * earlier call.
	 */
	public void Show(int score, int best, boolean IsNew)
	{
		if (score <= 20)
		{
			ht2Game.HT_SetVisible(pLayer_Bad, true);
			// Alpha is forced to 0 before the fade from 0 to 1 over 12 steps, so the layer does
			// not flash at full opacity on the first frame.
			ht2Game.HT_SetAlpha(pLayer_Bad, 0);
			ht2Game.HT_AnimateAlpha(pLayer_Bad, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		}
		else if ((score > 20) && (score <= 100))
		{
			ht2Game.HT_SetVisible(pLayer_Good, true);
			ht2Game.HT_SetAlpha(pLayer_Good, 0);
			ht2Game.HT_AnimateAlpha(pLayer_Good, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		}
		else if ((score > 100) && (score <= 200))
		{
			ht2Game.HT_SetVisible(pLayer_Excellent, true);
			ht2Game.HT_SetAlpha(pLayer_Excellent, 0);
			ht2Game.HT_AnimateAlpha(pLayer_Excellent, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		}
		else if (score > 200)
		{
			ht2Game.HT_SetVisible(pLayer_Unbelievable, true);
			ht2Game.HT_SetAlpha(pLayer_Unbelievable, 0);
			ht2Game.HT_AnimateAlpha(pLayer_Unbelievable, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		}
		ht2Game.HT_SetVisible(pLayer_Score, true);
		ht2Game.HT_SetVisible(pLayer_Best, true);
		ht2Game.HT_SetVisible(pLayer_Score_Num, true);
		ht2Game.HT_SetVisible(pLayer_Best_Num, true);
		ht2Game.HT_SetAlpha(pLayer_Score, 0);
		ht2Game.HT_SetAlpha(pLayer_Best, 0);
		ht2Game.HT_SetAlpha(pLayer_Score_Num, 0);
		ht2Game.HT_SetAlpha(pLayer_Best_Num, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Score, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		ht2Game.HT_AnimateAlpha(pLayer_Best, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		ht2Game.HT_AnimateAlpha(pLayer_Score_Num, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		ht2Game.HT_AnimateAlpha(pLayer_Best_Num, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		// The digit strings take their real values here, after the fade has been started on layers
		// that are still transparent.
		ht2Game.HT_SetTextFromNum(pLayer_Best_Num, best);
		ht2Game.HT_SetTextFromNum(pLayer_Score_Num, score);
		// Badge x depends on how many digits score has, not best. 1000 and up goes to mX+220, 100
		// to 999 to mX+190, 10 to 99 to mX+180, and anything else to mX+150. For example, score
		// 250 goes to mX+190, while y keeps the badge's current value.
		if (IsNew)
		{
			if (score >= 1000)
			{
				ht2Game.HT_SetPosition(pLayer_New, mX + 220, ht2Game.HT_GetY(pLayer_New));
			}
			else if ((score >= 100) && (score < 1000))
			{
				ht2Game.HT_SetPosition(pLayer_New, mX + 190, ht2Game.HT_GetY(pLayer_New));
			}
			else if ((score >= 10) && (score < 100))
			{
				ht2Game.HT_SetPosition(pLayer_New, mX + 180, ht2Game.HT_GetY(pLayer_New));
			}
			else
			{
				ht2Game.HT_SetPosition(pLayer_New, mX + 150, ht2Game.HT_GetY(pLayer_New));
			}
			ht2Game.HT_SetVisible(pLayer_New, true);
			ht2Game.HT_SetAlpha(pLayer_New, 0);
			// The badge fade uses a final argument of (speed+1)*24, twice the *12 given to the
			// other layers.
			ht2Game.HT_AnimateAlpha(pLayer_New, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 24);
		}
		// Each button gets both an alpha and a scale show animation with the same step count and
		// timing value as the text layers.
		pButtonGoBack.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		pButtonGoBack.AnimateScaleShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		pButtonPlay.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		pButtonPlay.AnimateScaleShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		pButtonGameCenter.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		pButtonGameCenter.AnimateScaleShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		pButtonShare.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 12);
		pButtonShare.AnimateScaleShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 12);
	}

	/**
	 * Fades out the rating, labels, numbers and badge over 6 steps, along with the play,
	 * game-center and share buttons. The go-back button is left untouched. A rating layer fades
	 * only if it is currently visible, but the badge fades whether or not Show made it visible.
	 */
	public void HideGoBack()
	{
		if (ht2Game.HT_GetVisible(pLayer_Bad))
		{
			ht2Game.HT_AnimateAlpha(pLayer_Bad, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		}
		if (ht2Game.HT_GetVisible(pLayer_Good))
		{
			ht2Game.HT_AnimateAlpha(pLayer_Good, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		}
		if (ht2Game.HT_GetVisible(pLayer_Excellent))
		{
			ht2Game.HT_AnimateAlpha(pLayer_Excellent, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		}
		if (ht2Game.HT_GetVisible(pLayer_Unbelievable))
		{
			ht2Game.HT_AnimateAlpha(pLayer_Unbelievable, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		}
		ht2Game.HT_AnimateAlpha(pLayer_Score, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		ht2Game.HT_AnimateAlpha(pLayer_Best, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		ht2Game.HT_AnimateAlpha(pLayer_Score_Num, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		ht2Game.HT_AnimateAlpha(pLayer_Best_Num, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		ht2Game.HT_AnimateAlpha(pLayer_New, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		pButtonPlay.AnimateAlphaHide(6, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		pButtonGameCenter.AnimateAlphaHide(6, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		pButtonShare.AnimateAlphaHide(6, (Definition.kANIMATION_SPEED_1 + 1) * 3);
	}

	/**
	 * Same fade-out as HideGoBack, except the go-back button fades and the play button is left
	 * untouched.
	 */
	public void HideReset()
	{
		if (ht2Game.HT_GetVisible(pLayer_Bad))
		{
			ht2Game.HT_AnimateAlpha(pLayer_Bad, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		}
		if (ht2Game.HT_GetVisible(pLayer_Good))
		{
			ht2Game.HT_AnimateAlpha(pLayer_Good, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		}
		if (ht2Game.HT_GetVisible(pLayer_Excellent))
		{
			ht2Game.HT_AnimateAlpha(pLayer_Excellent, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		}
		if (ht2Game.HT_GetVisible(pLayer_Unbelievable))
		{
			ht2Game.HT_AnimateAlpha(pLayer_Unbelievable, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		}
		ht2Game.HT_AnimateAlpha(pLayer_Score, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		ht2Game.HT_AnimateAlpha(pLayer_Best, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		ht2Game.HT_AnimateAlpha(pLayer_Score_Num, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		ht2Game.HT_AnimateAlpha(pLayer_Best_Num, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		ht2Game.HT_AnimateAlpha(pLayer_New, 1, 0, 6, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		pButtonGoBack.AnimateAlphaHide(6, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		pButtonGameCenter.AnimateAlphaHide(6, (Definition.kANIMATION_SPEED_1 + 1) * 3);
		pButtonShare.AnimateAlphaHide(6, (Definition.kANIMATION_SPEED_1 + 1) * 3);
	}

	/**
	 * Passes the per-frame update on to all four buttons; these are the only parts of the dialog
	 * that need it.
	 */
	public void Work()
	{
		pButtonGoBack.Work();
		pButtonPlay.Work();
		pButtonGameCenter.Work();
		pButtonShare.Work();
	}

	/**
	 * Sets visibility on all nine layers and each button's pLayer at once, including all four
	 * rating images, whatever the score.
	 */
	public void SetVisible(boolean IsVisible)
	{
		ht2Game.HT_SetVisible(pLayer_Unbelievable, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bad, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Good, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Excellent, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Best, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Score, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Best_Num, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Score_Num, IsVisible);
		ht2Game.HT_SetVisible(pLayer_New, IsVisible);
		ht2Game.HT_SetVisible(pButtonGoBack.pLayer, IsVisible);
		ht2Game.HT_SetVisible(pButtonPlay.pLayer, IsVisible);
		ht2Game.HT_SetVisible(pButtonGameCenter.pLayer, IsVisible);
		ht2Game.HT_SetVisible(pButtonShare.pLayer, IsVisible);
	}

	/**
	 * Returns true only when all four buttons report IsStop; the dialog's own layers are not
	 * checked.
	 */
	public boolean IsStop()
	{
		return ((pButtonGoBack.IsStop()) && (pButtonPlay.IsStop()) && (pButtonGameCenter.IsStop()) && (pButtonShare.IsStop()));
	}

	/**
	 * Hit test against a 100 by 100 rectangle taken from the button layer's current X and Y. The
	 * area follows the layer if it moves, and does not depend on whether the button is visible.
	 */
	public boolean IsTouchGoBack(int x, int y)
	{
		return RalreVex2D.ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonGoBack.pLayer), ht2Game.HT_GetY(pButtonGoBack.pLayer), 100, 100, x, y);
	}

	public boolean IsTouchPlay(int x, int y)
	{
		// Same fixed 100 by 100 test applied to the play button's layer position.
		return RalreVex2D.ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonPlay.pLayer), ht2Game.HT_GetY(pButtonPlay.pLayer), 100, 100, x, y);
	}

	public boolean IsTouchGameCenter(int x, int y)
	{
		// Same fixed 100 by 100 test applied to the game-center button's layer position.
		return RalreVex2D.ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonGameCenter.pLayer), ht2Game.HT_GetY(pButtonGameCenter.pLayer), 100, 100, x, y);
	}

	public boolean IsTouchShare(int x, int y)
	{
		// Same fixed 100 by 100 test applied to the share button's layer position.
		return RalreVex2D.ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonShare.pLayer), ht2Game.HT_GetY(pButtonShare.pLayer), 100, 100, x, y);
	}
}
