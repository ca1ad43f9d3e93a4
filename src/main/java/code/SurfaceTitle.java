/*
 * Shows the title screen and hands over to one of two play modes, driven by the mMainStatus state
 * machine. Init_Resources loads the frames, and CreateScreen builds the layers and starts the
 * buttons' fade-in. Input is ignored until all four buttons finish that animation; after that,
 * touches or keys pick a mode, open the share dialog or open the leaderboard. Picking a mode runs
 * a three-step exit animation in Work. When it ends, Work frees this surface's resources and
 * installs a new play surface through GameMain.
 */
package code;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import code.Advertisement.Admob_Banner;
import code.Share.ShareDialog;
import code.Sources.Background;
import code.Sources.BlueBlock;
import code.Sources.ButtonGameCenter;
import code.Sources.ButtonPlayTime;
import code.Sources.ButtonPlayUnlimited;
import code.Sources.ButtonShare;
import code.System.GameCenter;

public class SurfaceTitle extends SurfaceBasic {
	/**
	 * kMAIN_NULL covers the opening fade-in, during which SingleControl drops all input.
	 */
	private final byte kMAIN_NULL = 0;
	private final byte kMAIN_NORMAL = 1;
	private final byte kMAIN_NEXT_SURFACE = 2;
	private final byte kMAIN_SHARE = 3;
	private byte mMainStatus;
	
	/**
	 * Set at the same moment as kMAIN_NEXT_SURFACE; Work reads it to choose which play surface to
	 * create once the exit animation ends.
	 */
	private final byte kSURFACE_TIME = 1;
	private final byte kSURFACE_UNLIMITED = 2;
	private byte mSurface;
	
	/**
	 * Sub-steps of kMAIN_NEXT_SURFACE; only Work advances them.
	 */
	private final byte kNEXT_1 = 1;
	private final byte kNEXT_2 = 2;
	private final byte kNEXT_3 = 3;
	private byte mNextStatus;
	
	private ShareDialog pShareDialog;

	private Background pBackground;
	private BlueBlock pBlueBlock;
	private ButtonPlayTime pButtonPlayTime;
	private ButtonPlayUnlimited pButtonPlayUnlimited;
	private ButtonShare pButtonShare;
	private ButtonGameCenter pButtonGameCenter;
	
	/**
	 * Handles from ht2Game; Free_Resources sets them to -1 after freeing them.
	 */
	private long pCanvas_Back;
	private long pCanvas_Front;
	private long pFrame_Name;
	private long pFrame_ralrevex;
	private long pLayer_Name;
	private long pLayer_ralrevex;
	private long pLayer_Shape_Black;
	
	@Override
	public void Init_Resources(Context context) {
		mMainStatus = kMAIN_NULL;
		
		pCanvas_Back = ht2Game.HT_CreateCanvas();
		pCanvas_Front = ht2Game.HT_CreateCanvas();
		
		long pTexture_EqualToTen = ht2Game.HT_GetTextureFromName("EqualToTen.png");
		long pTexture_Share = ht2Game.HT_GetTextureFromName("Share.png");
		
		// In each rect, the last two values match the layer sizes used in CreateScreen: 436 by 370
		// for the name and 234 by 22 for pLayer_ralrevex.
		float pRect[] = new float[4];

		pRect[0] = 0;
		pRect[1] = 0;
		pRect[2] = 436;
		pRect[3] = 370;
		
		pFrame_Name = ht2Game.HT_CreateFrame3(pTexture_EqualToTen, pRect, 1);

		pRect[0] = 0;
		pRect[1] = 462;
		pRect[2] = 234;
		pRect[3] = 22;
		
		pFrame_ralrevex = ht2Game.HT_CreateFrame3(pTexture_EqualToTen, pRect, 1);
		
		// Every element class takes the same texture; only ShareDialog takes Share.png.
		Background.Init_Resources(pTexture_EqualToTen);
		ButtonPlayTime.Init_Resources(pTexture_EqualToTen);
		ButtonPlayUnlimited.Init_Resources(pTexture_EqualToTen);
		ButtonShare.Init_Resources(pTexture_EqualToTen);
		ButtonGameCenter.Init_Resources(pTexture_EqualToTen);
		ShareDialog.Init_Resources(pTexture_Share);
	}

	@Override
	public void Free_Resources() {
		// Must run only after CreateScreen, because it calls dealloc on the objects created there.
		pBackground.dealloc();
		pBlueBlock.dealloc();
		pButtonPlayTime.dealloc();
		pButtonPlayUnlimited.dealloc();
		pButtonShare.dealloc();
		pButtonGameCenter.dealloc();
		pBackground = null;
		pBlueBlock = null;
		pButtonPlayTime = null;
		pButtonPlayUnlimited = null;
		pButtonShare = null;
		pButtonGameCenter = null;
		pShareDialog.dealloc();
		pShareDialog = null;
		
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Back);
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Front);
		pCanvas_Back = -1;
		pCanvas_Front = -1;
		
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Name);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_ralrevex);
		pFrame_Name = -1;
		pFrame_ralrevex = -1;
		
		Background.Free_Resources();
		ButtonPlayTime.Free_Resources();
		ButtonPlayUnlimited.Free_Resources();
		ButtonShare.Free_Resources();
		ButtonGameCenter.Free_Resources();
		ShareDialog.Free_Resources();

		ht2Game.HT_ResetCurrentTexture();
	}

	@Override
	public void CreateScreen() {
		// Create home layer.
		long DarkBlue = ht2Game.HT_CreateShapeLayer(pCanvas_Back, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1);
		ht2Game.HT_SetRGB(DarkBlue, (byte)4, (byte)27, (byte)41);
		// The background and the name layer both sit at y = 512 - 348 = 164.
		pBackground = new Background(pCanvas_Back, 512 - 348);
		pLayer_Name = ht2Game.HT_CreateImageLayer(pCanvas_Back, 12, 512 - 348, 436, 370, pFrame_Name, (byte)1);
		pLayer_ralrevex = ht2Game.HT_CreateImageLayer(pCanvas_Front, 0, ht2Game.HT_ScreenBottom() + 86, 234, 22, pFrame_ralrevex, (byte)1);
		
		// The blue block and both play buttons start at y = -210. The block later slides to
		// ScreenTop() - 138 in the kNEXT_1 step.
		pBlueBlock = new BlueBlock(pCanvas_Back, 0, 0 - 210, ht2Game.HT_ScreenWidth(), 70);
		pButtonPlayTime = new ButtonPlayTime(pCanvas_Front, 0 - 120, 0 - 210);
		pButtonPlayUnlimited = new ButtonPlayUnlimited(pCanvas_Front, 0 + 130, 0 - 210);
		pButtonShare = new ButtonShare(pCanvas_Front, 0 - 180, ht2Game.HT_ScreenBottom() + 92);
		pButtonGameCenter = new ButtonGameCenter(pCanvas_Front, 0 + 190, ht2Game.HT_ScreenBottom() + 92);
		
		// Create pLayer_Shape_Black.
		pLayer_Shape_Black = ht2Game.HT_CreateShapeLayer(pCanvas_Front, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1);
		ht2Game.HT_SetRGB(pLayer_Shape_Black, (byte)0, (byte)0, (byte)0);
		
		// Create dialogs.
		pShareDialog = new ShareDialog(pCanvas_Front, 0, 0);
		
		// __Init uses the layers and the dialog made above, so it must stay last.
		__Init();
	}

	@Override
	public void Update() {
	}
	

	@Override
	public void SingleControl(float X, float Y, boolean isHit, boolean isMove, boolean isUp, boolean isPause) {
		// Nothing reacts while the buttons are still fading in. mIsTouchDown lets move and up
		// events through only after an accepted hit.
		if (mMainStatus != kMAIN_NULL) {
			if (isHit == true) {
				mIsTouchDown = true;
				TouchHit(X, Y);
			}
			if (isMove == true && mIsTouchDown == true) {
				TouchMove(X, Y);
			}
			if (isUp == true && mIsTouchDown == true) {
				mIsTouchDown = false;
				TouchUp(X, Y); 
			}
		}
	}
	
	private void TouchHit(float X, float Y) {
		if (mMainStatus == kMAIN_NORMAL) {
			// Tests run in order and the first match wins. The play buttons use their layers' real
			// size, while the leaderboard and share buttons use a fixed 100 by 100 box.
			if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonPlayTime.pLayer), ht2Game.HT_GetY(pButtonPlayTime.pLayer), ht2Game.HT_GetWidth(pButtonPlayTime.pLayer), ht2Game.HT_GetHeight(pButtonPlayTime.pLayer), X, Y)) {
				// The chosen button scales out over 6 frames and the other fades over 12; the
				// kNEXT_1 step in Work waits for both to stop.
				pButtonPlayTime.AnimateScaleHide(6, 0);
				pButtonPlayUnlimited.AnimateAlphaHide(12, 0);
				mMainStatus = kMAIN_NEXT_SURFACE;
				mNextStatus = kNEXT_1;
				mSurface = kSURFACE_TIME;
			} else if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonPlayUnlimited.pLayer), ht2Game.HT_GetY(pButtonPlayUnlimited.pLayer), ht2Game.HT_GetWidth(pButtonPlayUnlimited.pLayer), ht2Game.HT_GetHeight(pButtonPlayUnlimited.pLayer), X, Y)) {
				pButtonPlayTime.AnimateAlphaHide(12, 0);
				pButtonPlayUnlimited.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_NEXT_SURFACE;
				mNextStatus = kNEXT_1;
				mSurface = kSURFACE_UNLIMITED;
			} else if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonGameCenter.pLayer), ht2Game.HT_GetY(pButtonGameCenter.pLayer), 100, 100, X, Y)) {
				Sound.Play(Definition.pSoundTouch, false);
				GameCenter.ShowLeaderboard(GameCenter.kGC_ALL);
			} else if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonShare.pLayer), ht2Game.HT_GetY(pButtonShare.pLayer), 100, 100, X, Y)) {
				Sound.Play(Definition.pSoundTouch, false);
				ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
				pShareDialog.SetVisible(true);
				mMainStatus = kMAIN_SHARE;
			} else if (ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pLayer_ralrevex), ht2Game.HT_GetY(pLayer_ralrevex), ht2Game.HT_GetWidth(pLayer_ralrevex), 50, X, Y)) {
				// A touch inside a box as wide as pLayer_ralrevex and 50 high, taken from its
				// position, opens a web page through an ACTION_VIEW intent.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
				GameMain.GetContext().startActivity(intent);
			}
		} else if (mMainStatus == kMAIN_SHARE) {
			// A touch the dialog does not take, where TouchHit returns false, closes the dialog
			// and hides the dark backdrop.
			if (pShareDialog.TouchHit(X, Y) == false) {
				Sound.Play(Definition.pSoundTouch, false);
				ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
				pShareDialog.SetVisible(false);
				mMainStatus = kMAIN_NORMAL;
			}
		}
	}
	
	private void TouchMove(float X, float Y) {
		if (mMainStatus == kMAIN_SHARE) {
			pShareDialog.TouchMove(X, Y);
		}
	}
	
	private void TouchUp(float X, float Y) {
		if (mMainStatus == kMAIN_SHARE) {
			// A state of zero means the release picked nothing; any other value goes on to Share.
			byte shareState = pShareDialog.TouchUp(X, Y);
			if (shareState != 0) {
				pShareDialog.Share(shareState);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts, so holding a key does not toggle the dialog again and
		// again.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back exits from the idle title and closes the dialog when it is open. It
					// does nothing during the fade-in or the exit animation.
					if (mMainStatus == kMAIN_NORMAL) {
						Exit.exit();
					} else if (mMainStatus == kMAIN_SHARE) {
						Sound.Play(Definition.pSoundTouch, false);
						ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
						pShareDialog.SetVisible(false);
						mMainStatus = kMAIN_NORMAL;
					}
					break;
				// Menu toggles the share dialog, and only in the same two states.
				case KeyEvent.KEYCODE_MENU:
					if (mMainStatus == kMAIN_NORMAL) {
						Sound.Play(Definition.pSoundTouch, false);
						ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
						pShareDialog.SetVisible(true);
						mMainStatus = kMAIN_SHARE;
					} else if (mMainStatus == kMAIN_SHARE) {
						Sound.Play(Definition.pSoundTouch, false);
						ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
						pShareDialog.SetVisible(false);
						mMainStatus = kMAIN_NORMAL;
					}
					break;
			}
		}
		// Always returns false, whatever was handled.
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void Work() {
		// Each state steps only the animations it needs. The blue block is stepped and the scene
		// drawn on every frame, whatever the state.
		switch (mMainStatus) {
			case kMAIN_NULL: {
				pBackground.Work();
				pButtonPlayTime.Work();
				pButtonPlayUnlimited.Work();
				pButtonShare.Work();
				pButtonGameCenter.Work();
				
				// Input opens only when all four buttons have stopped.
				if (pButtonPlayTime.IsStop() && pButtonPlayUnlimited.IsStop() &&
						pButtonShare.IsStop() && pButtonGameCenter.IsStop()) {
					mMainStatus = kMAIN_NORMAL;
				}
			} break;
			case kMAIN_NORMAL: {
				pBackground.Work();
			} break;
			case kMAIN_NEXT_SURFACE: {
				pButtonPlayTime.Work();
				pButtonPlayUnlimited.Work();
				pButtonShare.Work();
				pButtonGameCenter.Work();
				switch (mNextStatus) {
					case kNEXT_1: {
						// Runs once both play buttons stop. It hides them, starts every exit
						// animation in the same frame and plays the toggle sound.
						if (pButtonPlayTime.IsStop() && pButtonPlayUnlimited.IsStop()) {
							ht2Game.HT_SetVisible(pButtonPlayTime.pLayer, false);
							ht2Game.HT_SetVisible(pButtonPlayUnlimited.pLayer, false);
							// With Frames at 16, halfFrames is 8. At 60 FPS kANIMATION_SPEED_1 is
							// 1, so the name layer's last argument is (8 + 2) * (1 + 1) = 20.
							int Frames = 16;
							int halfFrames = (int)(Frames * 0.5f);
							pBackground.AnimateAlpha(Frames, 0);
							pBlueBlock.AnimateMove(ht2Game.HT_ScreenTop() - 138, Frames, Definition.kANIMATION_SPEED_1, 48);
							// The name shrinks to 0.32 of its current scale while it moves to
							// ScreenTop() - 20.
							ht2Game.HT_AnimateScale(pLayer_Name, ht2Game.HT_GetScaleX(pLayer_Name), ht2Game.HT_GetScaleY(pLayer_Name), ht2Game.HT_GetScaleX(pLayer_Name) * 0.32f, ht2Game.HT_GetScaleY(pLayer_Name) * 0.32f, halfFrames, Definition.kANIMATION_SPEED_1, (halfFrames + 2) * (Definition.kANIMATION_SPEED_1 + 1));
							ht2Game.HT_AnimateMoveTo(pLayer_Name, ht2Game.HT_GetX(pLayer_Name), ht2Game.HT_ScreenTop() - 20, halfFrames, Definition.kANIMATION_SPEED_1, (halfFrames + 2) * (Definition.kANIMATION_SPEED_1 + 1));
							pButtonGameCenter.AnimateAlphaHide(6, 0);
							pButtonShare.AnimateAlphaHide(6, 0);
							ht2Game.HT_AnimateAlpha(pLayer_ralrevex, 1, 0, 6, Definition.kANIMATION_SPEED_1, 0);
							Sound.Play(Definition.pSoundToggle, false);
							mNextStatus = kNEXT_2;
						}
					} break;
					case kNEXT_2: {
						// Waits until the name layer's move status reads 2, then moves it on to
						// ScreenTop() - 60 over 10 frames.
						if (ht2Game.HT_GetAnimMoveActive(pLayer_Name) == 2) {
							ht2Game.HT_AnimateMoveTo(pLayer_Name, ht2Game.HT_GetX(pLayer_Name), ht2Game.HT_ScreenTop() - 60, 10, Definition.kANIMATION_SPEED_1, 1);
							mNextStatus = kNEXT_3;
						}
					} break;
					case kNEXT_3: {
						if (ht2Game.HT_GetAnimMoveActive(pLayer_Name) == 2) {
							// The switch happens at the end of this same Work call, after the
							// frame is drawn.
							mIsChangeSurface = true;
						}
					} break;
				}
			} break;
			case kMAIN_SHARE: {
				
			} break;
		}
		pBlueBlock.Work();

		ht2Game.HT_Draw();
		
		if (mIsChangeSurface) {
			// This surface's resources are freed before the new surface is set and its screen is
			// created.
			Free_Resources();
			switch (mSurface) {
				case kSURFACE_TIME: {
					SurfaceBasic pSurface = new SurfacePlayTime();
					GameMain.SetCurrentSurface(pSurface);
					GameMain.CreateScreen();
				} break;
				case kSURFACE_UNLIMITED: {
					SurfaceBasic pSurface = new SurfacePlayUnlimited();
					GameMain.SetCurrentSurface(pSurface);
					GameMain.CreateScreen();
				} break;
			}
		}
	}
			
	private void __Init() {
		// Reset the Shape_Black alpha to 80%.
		ht2Game.HT_SetAlpha(pLayer_Shape_Black, 0.8f);
		// Make Shape_Black disappear.
		ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
		
		pShareDialog.ResetShareImage();
		pShareDialog.SetVisible(false);
		
		// All four buttons fade in over 6 frames; Work leaves kMAIN_NULL once every one of them
		// has stopped.
		pButtonPlayTime.AnimateAlphaShow(6, 0);
		pButtonPlayUnlimited.AnimateAlphaShow(6, 0);
		pButtonShare.AnimateAlphaShow(6, 0);
		pButtonGameCenter.AnimateAlphaShow(6, 0);
		
		Admob_Banner.SetStatus(2);
	}
}
