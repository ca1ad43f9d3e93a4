/*
 * Runs the endless play mode on top of SurfacePlay. During normal play, a countdown refills every
 * vacant block with a random number, and each clear adds time to the timer. A round ends when the
 * board reports game over after a clear, and its score is saved and reported under the endless
 * leaderboard.
 */
package code;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;
import RalreVex2D.ht2UnixTime;

import Sources.Sound;

import code.System.GameCenter;
import code.System.SaveGame;

public class SurfacePlayUnlimited extends SurfacePlay {
	
	private final int kFILL_TIME = 600;
	private int mFillTime;
	
	
	@Override
	protected void TouchHit(float X, float Y) {
		super.TouchHit(X, Y);
		if (mMainStatus == kMAIN_PAUSE) {
			if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonGameCenter.pLayer), ht2Game.HT_GetY(pButtonGameCenter.pLayer), 100, 100, X, Y)) {
				Sound.Play(Definition.pSoundTouch, false);
				GameCenter.ShowLeaderboard(GameCenter.kGC_ENDLESS_MODE);
			}
		} else if (mMainStatus == kMAIN_GAME_OVER) {
			if (pGameOverDialog.IsTouchGameCenter((int)X, (int)Y)) {
				Sound.Play(Definition.pSoundTouch, false);
				GameCenter.ShowLeaderboard(GameCenter.kGC_ENDLESS_MODE);
			}
		}
	}
	
	@Override
	protected void Reset() {
		super.Reset();
		// At 60 FPS these come to 1800 and 900.
		pTime.Reset((int)Math.ceil(1800.0f * Definition.kSPEED_HALVE), (int)Math.ceil(900.0f * Definition.kSPEED_HALVE));
		mFillTime = kFILL_TIME;
	}

	@Override
	protected void Play_Work() {
		switch (mPlayStatus) {
			case kPLAY_NORMAL: {
				// Periodically refill every vacant block with a random number.
				if (mFillTime <= 0) {
					// The countdown starts at 600, so the first refill runs on the 601st
					// normal-play frame after a reset and then every 601 frames.
					mFillTime = kFILL_TIME;
					// The vacant count is read once before the loop, so the loop makes exactly
					// that many FillBlock1 calls.
					int VacantCount = pNumBlock.GetVacant();
					for (int i = 0; i < VacantCount; i++) {
						pNumBlock.FillBlock1(ht2UnixTime.HT_UT_Random(1, 9));
					}
				} else {
					mFillTime--;
				}
			} break;
			default:
				break;
		}
		// The refill step runs before the base class's work for the same frame.
		super.Play_Work();
	}

	@Override
	protected void Ready_Over() {
		super.Ready_Over();
		mIsNew = mScore > SaveGame.InfiniteModeBest ? true : false;
		pGameOverDialog.Show(mScore, SaveGame.InfiniteModeBest, mIsNew);
		if (mScore > SaveGame.InfiniteModeBest) {
			SaveGame.InfiniteModeBest = mScore;
			SaveGame.SaveSystem();
		}
		// Report to Game Center.
		GameCenter.ReportScore(GameCenter.kGC_ENDLESS_MODE, mScore);
	}

	@Override
	protected void Disappear(int SelectedCount) {
		super.Disappear(SelectedCount);
		// At 60 FPS this adds ceil(60 * 1) = 60 to the timer for each clear.
		pTime.AddTime((int)Math.ceil(60.0f * Definition.kSPEED_HALVE));
		
		pTime.SetFlash();
		
		if (pNumBlock.CheckGameOver()) {
			pNumBlock.AnimateScaleHide(6, 0);
			mPlayStatus = kPLAY_CLEAN;
			// Restarting the countdown gives the next board a full 600 frames before its first
			// refill.
			mFillTime = kFILL_TIME;
		}
	}
}
