/*
 * Runs the timed play mode on top of SurfacePlay: a round starts with a fixed timer and ends early
 * if the board reports game over after a clear. The score is checked against the time-mode best,
 * saved if higher and reported to the time-mode leaderboard, which touches can also open.
 */
package code;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;

import Sources.Sound;

import code.System.GameCenter;
import code.System.SaveGame;

public class SurfacePlayTime extends SurfacePlay {
	
	@Override
	protected void TouchHit(float X, float Y) {
		super.TouchHit(X, Y);
		if (mMainStatus == kMAIN_PAUSE) {
			// Hit-tested as a fixed 100 by 100 box from the button layer's position, not by the
			// layer's own size.
			if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonGameCenter.pLayer), ht2Game.HT_GetY(pButtonGameCenter.pLayer), 100, 100, X, Y)) {
				Sound.Play(Definition.pSoundTouch, false);
				// The same leaderboard that ReportScore uses in Ready_Over.
				GameCenter.ShowLeaderboard(GameCenter.kGC_TIME_MODE);
			}
		} else if (mMainStatus == kMAIN_GAME_OVER) {
			if (pGameOverDialog.IsTouchGameCenter((int)X, (int)Y)) {
				Sound.Play(Definition.pSoundTouch, false);
				GameCenter.ShowLeaderboard(GameCenter.kGC_TIME_MODE);
			}
		}
	}
	
	@Override
	protected void Reset() {
		pNumBlock.Reset(false);
		// With FPS at 60, kSPEED_HALVE is 1, so both values are ceil(1800) = 1800; the factor
		// scales the count for other frame rates.
		pTime.Reset((int)Math.ceil(Definition.kSPEED_HALVE * 1800.0f), (int)Math.ceil(Definition.kSPEED_HALVE * 1800.0f));
		pReadyGo.Hide();
		pGameOverDialog.SetVisible(false);
		mScore = 0;
		ht2Game.HT_SetTextFromNumWithUnit(pLayer_Score, mScore, 3);
	}

	@Override
	protected void Ready_Over() {
		super.Ready_Over();
		mIsNew = mScore > SaveGame.TimeModeBest ? true : false;
		pGameOverDialog.Show(mScore, SaveGame.TimeModeBest, mIsNew);
		if (mScore > SaveGame.TimeModeBest) {
			SaveGame.TimeModeBest = mScore;
			SaveGame.SaveSystem();
		}
		// Report to Game Center.
		GameCenter.ReportScore(GameCenter.kGC_TIME_MODE, mScore);
	}

	@Override
	protected void Disappear(int SelectedCount) {
		super.Disappear(SelectedCount);
		if (pNumBlock.CheckGameOver()) {
			pNumBlock.AnimateScaleHide(6, 0);
			mPlayStatus = kPLAY_CLEAN;
		}
	}
}
