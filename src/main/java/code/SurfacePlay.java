/*
 * Runs the play screen of a tap-the-numbers game. The player selects blocks in a grid, any
 * selection summing to exactly ten is removed and scored, and a countdown timer ends the round.
 * Init_Resources loads textures and frames, CreateScreen builds layers and widgets on canvases,
 * and Work then runs once per frame. Work advances the byte state machine held in mMainStatus and
 * draws. Touch and key handlers only start an animation and set the first step of a transition;
 * Work waits for the animated widgets to report IsStop before taking later steps. On leaving, it
 * frees everything and installs a SurfaceTitle.
 */
package code;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.Sound;
import Sources.SurfaceBasic;

import android.content.Context;
import android.view.KeyEvent;

import code.Advertisement.Admob_Banner;
import code.Advertisement.Admob_Interstitial;
import code.Objects.objBlock;
import code.Share.ShareDialog;
import code.Sources.BlueBlock;
import code.Sources.ButtonGameCenter;
import code.Sources.ButtonGoBack;
import code.Sources.ButtonHelp;
import code.Sources.ButtonPause;
import code.Sources.ButtonPlay;
import code.Sources.ButtonReset;
import code.Sources.ButtonShare;
import code.Sources.GameOverDialog;
import code.Sources.NumBlock;
import code.Sources.ReadyGo;
import code.Sources.Time;
import code.System.SaveGame;

public class SurfacePlay extends SurfaceBasic {

	/**
	 * Sub-states held in mPlayStatus and read only by Play_Work while mMainStatus is kMAIN_NORMAL.
	 * NORMAL runs the grid and the timer. CLEAN waits for the grid to settle, then clears and
	 * refills it. FILL waits for the refill to settle before play resumes.
	 */
	protected static final byte kPLAY_NORMAL                   = 0;
	protected static final byte kPLAY_CLEAN                    = 1;
	protected static final byte kPLAY_FILL                     = 2;

	/**
	 * The grid of number blocks on the back canvas; __TouchBlock scans it cell by cell by row and
	 * column to total the current selection.
	 */
	protected NumBlock pNumBlock;

	/**
	 * Native canvas handles returned by ht2Game. The back canvas holds the background, title and
	 * grid; the front canvas holds the bar, timer, score, buttons, help image, dialogs and both
	 * black dimmers.
	 */
	private long pCanvas_Back;
	private long pCanvas_Front;
	private long pCanvas_Num;

	/**
	 * Layer handles returned by ht2Game. The two black layers are full-screen dimmers: one fades
	 * in under the pause menu or help image, the other appears only together with the share
	 * dialog.
	 */
	private long pLayer_Name;
	private long pLayer_Help;
	private long pLayer_Share_Black;
	private long pLayer_Pause_Black;
	/**
	 * Digit string layer showing mScore, kept protected so subclasses can redraw the score.
	 */
	protected long pLayer_Score;

	/**
	 * Frame handles cut from textures: the whole title image, ten digit cells for the score, and
	 * the whole help image.
	 */
	private long pFrame_Name;
	private long pFrame_Help;
	private long pFrame_Score;

	protected ReadyGo pReadyGo;
	private BlueBlock pBlueBlock;
	protected Time pTime;

	private ButtonPause pButtonPause;
	private ButtonHelp pButtonHelp;
	private ButtonGoBack pButtonGoBack;
	private ButtonReset pButtonReset;
	private ButtonPlay pButtonPlay;
	protected ButtonGameCenter pButtonGameCenter;
	protected ButtonShare pButtonShare;

	protected GameOverDialog pGameOverDialog;
	private ShareDialog pShareDialog;

	/**
	 * Running score. Disappear raises it by the number of blocks removed and caps it at
	 * SaveGame.kSCORE_LIMIT; Reset sets it back to 0.
	 */
	protected int mScore;
	/**
	 * Read when the game-over dialog has settled, to decide whether to play pSoundNew. Ready_Over
	 * clears it one step earlier, so only code running between those two points can make the cue
	 * play.
	 */
	protected boolean mIsNew;

	/**
	 * mMainStatus selects the case Work runs each frame; mPlayStatus is consulted only inside
	 * kMAIN_NORMAL.
	 */
	protected byte mMainStatus;
	protected byte mPlayStatus;

	/**
	 * Values of mMainStatus. The numbered chains are the steps of one transition. Step 1 usually
	 * lets the pressed button finish its shrink. Step 2 starts the scene animations and runs them
	 * until IsAllButtonStop, and sometimes the grid, report everything stopped. Only distinctness
	 * matters, since Work switches on these values.
	 */
	protected final byte kMAIN_NULL                            = 0;
	protected final byte kMAIN_READY_GO1                       = 32;
	protected final byte kMAIN_READY_GO2                       = 33;
	protected final byte kMAIN_NORMAL                          = 1;
	protected final byte kMAIN_READY_PAUSE1                    = 2;
	protected final byte kMAIN_READY_PAUSE2                    = 3;
	protected final byte kMAIN_PAUSE                           = 4;
	protected final byte kMAIN_READY_RESUME1                   = 5;
	protected final byte kMAIN_READY_RESUME2                   = 6;
	protected final byte kMAIN_PAUSE_GOBACK1                   = 7;
	protected final byte kMAIN_PAUSE_GOBACK2                   = 8;
	protected final byte kMAIN_PAUSE_RESET1                    = 9;
	protected final byte kMAIN_PAUSE_RESET2                    = 10;
	protected final byte kMAIN_PAUSE_RESET3                    = 11;
	protected final byte kMAIN_PAUSE_SHARE                     = 12;
	protected final byte kMAIN_READY_HELP1                     = 13;
	protected final byte kMAIN_READY_HELP2                     = 14;
	protected final byte kMAIN_HELP                            = 15;
	protected final byte kMAIN_HELP_RETURN1                    = 16;
	protected final byte kMAIN_HELP_RETURN2                    = 17;
	protected final byte kMAIN_READY_OVER1                     = 18;
	protected final byte kMAIN_READY_OVER2                     = 19;
	protected final byte kMAIN_GAME_OVER                       = 20;
	protected final byte kMAIN_OVER_GOBACK1                    = 21;
	protected final byte kMAIN_OVER_GOBACK2                    = 22;
	protected final byte kMAIN_OVER_GOBACK3                    = 23;
	protected final byte kMAIN_OVER_RESET1                     = 24;
	protected final byte kMAIN_OVER_RESET2                     = 25;
	protected final byte kMAIN_OVER_RESET3                     = 26;
	protected final byte kMAIN_OVER_RESET4                     = 27;
	protected final byte kMAIN_OVER_SHARE                      = 28;
	protected final byte kMAIN_NEXT_SURFACE                    = 31;

	@Override
	public void Init_Resources(Context context) {
		// kMAIN_NULL makes SingleControl drop all input until Work has finished the intro
		// animations.
		mMainStatus = kMAIN_NULL;
		pCanvas_Back = ht2Game.HT_CreateCanvas();
		pCanvas_Num = ht2Game.HT_CreateCanvas();
		pCanvas_Front = ht2Game.HT_CreateCanvas();

		// One atlas texture supplies the title, score digits, grid, buttons and dialogs. Each
		// widget class cuts its own frames from it through its static Init_Resources.
		long pTexture_EqualToTen = ht2Game.HT_GetTextureFromName("EqualToTen.png");
		long pTexture_Share = ht2Game.HT_GetTextureFromName("Share.png");
		long pTexture_Help = ht2Game.HT_GetTextureFromName("help.png");

		pFrame_Name = ht2Game.HT_CreateFrame3(pTexture_EqualToTen, new float[]{
				  0,   0, 436, 370,
		}, 1);

		// Ten digit cells in one row at y 951, each 36 wide and 40 tall, on a 38-pixel pitch, so
		// cell k starts at x = 38k (cell 7 at 266). The score layer is given this frame together
		// with the ten-character font string "0123456789".
		float[] rect_Score = {
				  0, 951, 36, 40,
				 38, 951, 36, 40,
				 76, 951, 36, 40,
				114, 951, 36, 40,
				152, 951, 36, 40,
				190, 951, 36, 40,
				228, 951, 36, 40,
				266, 951, 36, 40,
				304, 951, 36, 40,
				342, 951, 36, 40,
		};
		// The last argument is the cell count and must match the four-value groups in rect_Score.
		pFrame_Score = ht2Game.HT_CreateFrame3(pTexture_EqualToTen, rect_Score, 10);

		pFrame_Help = ht2Game.HT_CreateFrame3(pTexture_Help, new float[]{
				  0,   0, 578, 322,
		}, 1);

		NumBlock.Init_Resources(pTexture_EqualToTen);
		Time.Init_Resources(pTexture_EqualToTen);

		ButtonPause.Init_Resources(pTexture_EqualToTen);
		ButtonHelp.Init_Resources(pTexture_EqualToTen);
		ButtonGoBack.Init_Resources(pTexture_EqualToTen);
		ButtonReset.Init_Resources(pTexture_EqualToTen);
		ButtonPlay.Init_Resources(pTexture_EqualToTen);
		ButtonGameCenter.Init_Resources(pTexture_EqualToTen);
		ButtonShare.Init_Resources(pTexture_EqualToTen);

		GameOverDialog.Init_Resources(pTexture_EqualToTen);
		ReadyGo.Init_Resources(pTexture_EqualToTen);
		ShareDialog.Init_Resources(pTexture_Share);
	}

	@Override
	public void Free_Resources() {
		// Teardown runs instances first, then canvases and frames, then each class's static
		// resources. Each field is nulled after dealloc, so any later use raises a null reference
		// instead of reaching a released widget.
		pBlueBlock.dealloc();
		pNumBlock.dealloc();
		pTime.dealloc();

		pBlueBlock = null;
		pNumBlock = null;
		pTime = null;

		pButtonPause.dealloc();
		pButtonHelp.dealloc();

		pButtonPause = null;
		pButtonHelp = null;

		pButtonGoBack.dealloc();
		pButtonReset.dealloc();
		pButtonPlay.dealloc();
		pButtonGameCenter.dealloc();
		pButtonShare.dealloc();

		pButtonGoBack = null;
		pButtonReset = null;
		pButtonPlay = null;
		pButtonGameCenter = null;
		pButtonShare = null;

		pGameOverDialog.dealloc();
		pReadyGo.dealloc();

		pGameOverDialog = null;
		pReadyGo = null;

		pShareDialog.dealloc();

		pShareDialog = null;

		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Back);
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Num);
		ht2Game.HT_RemoveAndFreeCanvas(pCanvas_Front);
		pCanvas_Back = -1;
		pCanvas_Num = -1;
		pCanvas_Front = -1;

		ht2Game.HT_RemoveAndFreeFrame(pFrame_Name);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Score);
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Help);
		pFrame_Name = -1;
		pFrame_Score = -1;
		pFrame_Help = -1;

		NumBlock.Free_Resources();
		Time.Free_Resources();
		ButtonPause.Free_Resources();
		ButtonHelp.Free_Resources();
		ButtonGoBack.Free_Resources();
		ButtonReset.Free_Resources();
		ButtonPlay.Free_Resources();
		ButtonGameCenter.Free_Resources();
		ButtonShare.Free_Resources();
		GameOverDialog.Free_Resources();
		ReadyGo.Free_Resources();
		ShareDialog.Free_Resources();
		
		// Runs last, after every frame and static resource that used the textures has been freed.
		ht2Game.HT_ResetCurrentTexture();
	}

	@Override
	public void CreateScreen() {
		// The layers and widgets must exist before Init hides, fades and resets them.
		CreateLayer();
		Init();
	}

	protected void CreateLayer() {
		// Character set for the score string layer, one character per digit cell of pFrame_Score.
		String font = "0123456789";

		//创建背景层
		long pLayer_Background = ht2Game.HT_CreateShapeLayer(pCanvas_Back, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1);
		// Dark blue fill for the full-screen background shape layer created just above.
		ht2Game.HT_SetRGB(pLayer_Background, (byte)4, (byte)27, (byte)41);

		//创建游戏名称
		pLayer_Name = ht2Game.HT_CreateImageLayer(pCanvas_Back, 12, ht2Game.HT_ScreenTop() - 60, 436, 370, pFrame_Name, (byte)1);
		// The title is drawn at 32% while playing. Pause_GoBack and Over_GoBack animate it back to
		// scale 1 and y 164 on the way to the title surface.
		ht2Game.HT_SetScale(pLayer_Name, 0.32f, 0.32f);

		//创建数字块
		pNumBlock = new NumBlock(pCanvas_Back, 0, 294);

		//创建暂停黑色背景层
		pLayer_Pause_Black = ht2Game.HT_CreateShapeLayer(pCanvas_Front, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1);
		// This dimmer is hidden by Init and faded from 0 to 0.8 by Ready_Pause and Ready_Help.
		ht2Game.HT_SetRGB(pLayer_Pause_Black, (byte)0, (byte)0, (byte)0);

		//创建蓝色块
		pBlueBlock = new BlueBlock(pCanvas_Front, 0, ht2Game.HT_ScreenTop() - 138, ht2Game.HT_ScreenWidth(), 48);

		//创建记时器
		pTime = new Time(pCanvas_Front, 75, ht2Game.HT_ScreenTop() - 138);

		//创建得分
		pLayer_Score = ht2Game.HT_CreateStrLayer(pCanvas_Front, -163, ht2Game.HT_ScreenTop() - 138, 36, 40, (byte) 0, pFrame_Score, font, (byte) 1);

		//创建暂停按钮
		pButtonPause = new ButtonPause(pCanvas_Front, -270, ht2Game.HT_ScreenTop() - 138);
		// Pause and help buttons sit at x -270 and 270 on the same row as the blue bar, timer and
		// score, at ScreenTop - 138.
		pButtonHelp  = new ButtonHelp(pCanvas_Front, 270, ht2Game.HT_ScreenTop() - 138);

		//创建暂停菜单
		pButtonGoBack = new ButtonGoBack(pCanvas_Front, -240, -100);
		// The pause menu is five buttons spaced 120 apart on y -100. Init hides them and
		// Ready_Pause fades and scales them in.
		pButtonReset = new ButtonReset(pCanvas_Front, -120, -100);
		pButtonPlay = new ButtonPlay(pCanvas_Front, 0, -100);
		pButtonGameCenter = new ButtonGameCenter(pCanvas_Front, 120, -100);
		pButtonShare = new ButtonShare(pCanvas_Front, 240, -100);

		//创建帮助
		pLayer_Help = ht2Game.HT_CreateImageLayer(pCanvas_Front, 0, -100, 578, 322, pFrame_Help, (byte)1);

		//创建游戏结束对话框
		pGameOverDialog = new GameOverDialog(pCanvas_Front, -8, 40);

		//创建准备开始提示
		pReadyGo = new ReadyGo(pCanvas_Front, 0, 0);

		//创建分享黑色背景层
		pLayer_Share_Black = ht2Game.HT_CreateShapeLayer(pCanvas_Front, 0, 0, ht2Game.HT_ScreenWidth(), ht2Game.HT_ScreenHeight(), (byte)0, (byte)1);
		// A second dimmer, created after the pause menu, help image, game-over dialog and ReadyGo.
		// It is shown only together with the share dialog.
		ht2Game.HT_SetRGB(pLayer_Share_Black, (byte)0, (byte)0, (byte)0);

		//创建分享对话框
		pShareDialog = new ShareDialog(pCanvas_Front, 0, 0);
	}

	@Override
	public void Update() {
		// Base update first, then the interstitial ad helper gets its per-frame call.
		super.Update();
		Admob_Interstitial.Work();
	}

	@Override
	public void SingleControl(float x, float y, boolean isHit, boolean isMove, boolean isUp, boolean isPause) {
		// All input, including the pause signal, is dropped during the intro state.
		if(mMainStatus != kMAIN_NULL) {
			TouchPause(isPause);

			// mIsTouchDown pairs a press with its moves and release. Moves and releases without a
			// press seen by this surface are ignored, and a release is delivered only once.
			if(isHit) {
				mIsTouchDown = true;
				TouchHit(x, y);
			}
			if(isMove) {
				if(mIsTouchDown) {
					TouchMove(x, y);
				}
			}
			if(isUp) {
				if(mIsTouchDown) {
					mIsTouchDown = false;
					TouchUp(x, y);
				}
			}
		}
	}

	/**
	 * Treats the engine's pause signal like a tap on the pause button, but only during normal
	 * play; in any other state the signal has no effect.
	 */
	protected void TouchPause(boolean isPause) {
		if(isPause) {
			if(mMainStatus == kMAIN_NORMAL) {
				pButtonPause.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_READY_PAUSE1;
			}
		}
	}

	/**
	 * Dispatches a press by mMainStatus; presses during transitional states match no branch and do
	 * nothing. Accepted presses either start the first step of a transition that Work completes,
	 * or open or close the share dialog at once, since that needs no animation.
	 */
	protected void TouchHit(float x, float y) {
		if(mMainStatus == kMAIN_NORMAL) {
			// Hit rectangles are 80x80 for the pause and help buttons during play and 100x100 for
			// the pause-menu buttons, placed at each button layer's position.
			if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonPause.pLayer), ht2Game.HT_GetY(pButtonPause.pLayer), 80, 80, x, y)) {
				pButtonPause.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_READY_PAUSE1;
			} else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonHelp.pLayer), ht2Game.HT_GetY(pButtonHelp.pLayer), 80, 80, x, y)) {
				pButtonHelp.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_READY_HELP1;
			} else {
				// A press that hits neither button goes to block selection.
				__TouchBlock(x, y);
			}
		} else if(mMainStatus == kMAIN_PAUSE) {
			if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonGoBack.pLayer), ht2Game.HT_GetY(pButtonGoBack.pLayer), 100, 100, x, y)) {
				pButtonGoBack.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_PAUSE_GOBACK1;
			} else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonReset.pLayer), ht2Game.HT_GetY(pButtonReset.pLayer), 100, 100, x, y)) {
				pButtonReset.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_PAUSE_RESET1;
			} else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonPlay.pLayer), ht2Game.HT_GetY(pButtonPlay.pLayer), 100, 100, x, y)) {
				pButtonPlay.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_READY_RESUME1;
			} else if(ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pButtonShare.pLayer), ht2Game.HT_GetY(pButtonShare.pLayer), 100, 100, x, y)) {
				Sound.Play(Definition.pSoundTouch, false);
				ht2Game.HT_SetVisible(pLayer_Share_Black, true);
				pShareDialog.SetVisible(true);

				mMainStatus = kMAIN_PAUSE_SHARE;
			}
		} else if(mMainStatus == kMAIN_HELP) {
			// Any press anywhere leaves the help view.
			Help_Return();
			mMainStatus = kMAIN_HELP_RETURN1;
		} else if(mMainStatus == kMAIN_PAUSE_SHARE) {
			// A false result from the dialog's own hit test closes it and returns to the pause
			// menu.
			if(!pShareDialog.TouchHit(x, y)) {
				Sound.Play(Definition.pSoundTouch, false);
				ht2Game.HT_SetVisible(pLayer_Share_Black, false);
				pShareDialog.SetVisible(false);

				mMainStatus = kMAIN_PAUSE;
			}
		} else if(mMainStatus == kMAIN_GAME_OVER) {
			// Coordinates are truncated to int for the dialog's hit tests.
			if(pGameOverDialog.IsTouchGoBack((int)x, (int)y)) {
				pGameOverDialog.pButtonGoBack.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_OVER_GOBACK1;
			} else if(pGameOverDialog.IsTouchPlay((int)x, (int)y)) {
				pGameOverDialog.pButtonPlay.AnimateScaleHide(6, 0);
				mMainStatus = kMAIN_OVER_RESET1;
			} else if(pGameOverDialog.IsTouchShare((int)x, (int)y)) {
				Sound.Play(Definition.pSoundTouch, false);
				ht2Game.HT_SetVisible(pLayer_Share_Black, true);
				pShareDialog.SetVisible(true);

				mMainStatus = kMAIN_OVER_SHARE;
			}
		} else if(mMainStatus == kMAIN_OVER_SHARE) {
			if(!pShareDialog.TouchHit(x, y)) {
				Sound.Play(Definition.pSoundTouch, false);
				ht2Game.HT_SetVisible(pLayer_Share_Black, false);
				pShareDialog.SetVisible(false);

				mMainStatus = kMAIN_GAME_OVER;
			}
		}
	}

	protected void TouchMove(float x, float y) {
		// Moves and releases matter only while a share dialog is open.
		if(mMainStatus == kMAIN_PAUSE_SHARE || mMainStatus == kMAIN_OVER_SHARE) {
			pShareDialog.TouchMove(x, y);
		}
	}

	protected void TouchUp(float x, float y) {
		if(mMainStatus == kMAIN_PAUSE_SHARE || mMainStatus == kMAIN_OVER_SHARE) {
			// A nonzero result from the dialog's release handling is passed on to Share; 0
			// triggers nothing.
			byte shareState = pShareDialog.TouchUp(x, y);
			if(shareState != 0) {
				pShareDialog.Share(shareState);
			}
		}
	}

	/**
	 * NumBlock.TouchBlock updates the blocks' mIsSelect flags, then this method sums every
	 * selected block. Example: selecting 3, 4 and 3 gives Sum 10, so all three are freed, the grid
	 * moves down and Disappear adds 3 to the score. Selecting 6 and then 5 gives 11, so both are
	 * unselected and grayed with one error sound. Below 10, the selection stays for the next tap.
	 */
	private void __TouchBlock(float x, float y) {
		pNumBlock.TouchBlock((int)x, (int)y);

		int SelectedCount = 0;
		int Sum = 0;
		int i, j;
		objBlock pBlock;
		for(i = 0; i < NumBlock.kBLOCK_ROW; i++) {
			for(j = 0; j < NumBlock.kBLOCK_COLUMN; j++) {
				// Cells for which FindBlock returns null are skipped.
				pBlock = pNumBlock.FindBlock(i, j);
				if(pBlock != null) {
					if(pBlock.mIsSelect) {
						SelectedCount++;
						Sum += pBlock.mNum;
					}
				}
			}
		}

		// Removal is a second pass because the total must be known before any block is freed.
		if(Sum == 10) {
			for(i = 0; i < NumBlock.kBLOCK_ROW; i++) {
				for(j = 0; j < NumBlock.kBLOCK_COLUMN; j++) {
					pBlock = pNumBlock.FindBlock(i, j);
					if(pBlock != null) {
						if(pBlock.mIsSelect) {
							pNumBlock.FreeBlock(i, j);
						}
					}
				}
			}

			Sound.Play(Definition.pSoundDisappear, false);
			// MoveDown runs only after every selected block has been freed, so it sees the grid
			// without them.
			pNumBlock.MoveDown();

			// The score grows by the number of blocks cleared, not by their values.
			Disappear(SelectedCount);
		} else {
			// IsLimitSelection returns false in this class, so only an overshoot past 10 rejects a
			// selection.
			if(Sum > 10 || IsLimitSelection(SelectedCount)) {
				for(i = 0; i < NumBlock.kBLOCK_ROW; i++) {
					for(j = 0; j < NumBlock.kBLOCK_COLUMN; j++) {
						pBlock = pNumBlock.FindBlock(i, j);
						if(pBlock != null) {
							if(pBlock.mIsSelect) {
								pBlock.SetSelect(false);
								pBlock.SetGray();
							}
						}
					}
				}
				// One error cue per rejection, not one per grayed block.
				Sound.Play(Definition.pSoundError, false);
			}
		}
	}

	/**
	 * Only the first press of a key acts; auto-repeats are ignored. Back and Menu both toggle
	 * pause, leave help and close a share dialog, but only Back leaves the game-over screen
	 * through its go-back button. The method returns false, so the event is reported as not
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getRepeatCount() == 0) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if(mMainStatus == kMAIN_NORMAL) {
					pButtonPause.AnimateScaleHide(6, 0);
					mMainStatus = kMAIN_READY_PAUSE1;
				} else if(mMainStatus == kMAIN_PAUSE) {
					pButtonPlay.AnimateScaleHide(6, 0);
					mMainStatus = kMAIN_READY_RESUME1;
				} else if(mMainStatus == kMAIN_HELP) {
					Help_Return();
					mMainStatus = kMAIN_HELP_RETURN1;
				} else if(mMainStatus == kMAIN_PAUSE_SHARE) {
					Sound.Play(Definition.pSoundTouch, false);
					ht2Game.HT_SetVisible(pLayer_Share_Black, false);
					pShareDialog.SetVisible(false);

					mMainStatus = kMAIN_PAUSE;
				} else if(mMainStatus == kMAIN_GAME_OVER) {
					pGameOverDialog.pButtonGoBack.AnimateScaleHide(6, 0);
					mMainStatus = kMAIN_OVER_GOBACK1;
				} else if(mMainStatus == kMAIN_OVER_SHARE) {
					Sound.Play(Definition.pSoundTouch, false);
					ht2Game.HT_SetVisible(pLayer_Share_Black, false);
					pShareDialog.SetVisible(false);

					mMainStatus = kMAIN_GAME_OVER;
				}
				break;
			}
			case KeyEvent.KEYCODE_MENU: {
				if(mMainStatus == kMAIN_NORMAL) {
					pButtonPause.AnimateScaleHide(6, 0);
					mMainStatus = kMAIN_READY_PAUSE1;
				} else if(mMainStatus == kMAIN_PAUSE) {
					pButtonPlay.AnimateScaleHide(6, 0);
					mMainStatus = kMAIN_READY_RESUME1;
				} else if(mMainStatus == kMAIN_HELP) {
					Help_Return();
					mMainStatus = kMAIN_HELP_RETURN1;
				} else if(mMainStatus == kMAIN_PAUSE_SHARE) {
					Sound.Play(Definition.pSoundTouch, false);
					ht2Game.HT_SetVisible(pLayer_Share_Black, false);
					pShareDialog.SetVisible(false);

					mMainStatus = kMAIN_PAUSE;
				} else if(mMainStatus == kMAIN_OVER_SHARE) {
					Sound.Play(Definition.pSoundTouch, false);
					ht2Game.HT_SetVisible(pLayer_Share_Black, false);
					pShareDialog.SetVisible(false);

					mMainStatus = kMAIN_GAME_OVER;
				}
				break;
			}
			}
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key releases are left to the base surface.
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Each frame advances mMainStatus by at most one state and then draws. Once mIsChangeSurface
	 * is set, this surface frees its resources and hands control to a new SurfaceTitle, so none of
	 * its widgets may be used afterwards.
	 */
	@Override
	public void Work() {
		switch(mMainStatus) {
		// Intro: waits for the pause button, help button and grid to finish their entry
		// animations. With the tutorial flag set it opens help first; otherwise it goes to the
		// ready-go prompt.
		case kMAIN_NULL: {
			pButtonPause.Work();
			pButtonHelp.Work();
			pNumBlock.Work();

			if(pButtonPause.IsStop() && pButtonHelp.IsStop() && pNumBlock.IsStop()) {
				if(SaveGame.IsTutorials) {
					pButtonHelp.AnimateScaleHide(6, 0);
					mMainStatus = kMAIN_READY_HELP1;
				} else {
					mMainStatus = kMAIN_READY_GO1;
				}
			}
			break;
		}
		//普通状态
		case kMAIN_NORMAL: {
			Play_Work();
			break;
		}
		//准备暂停
		case kMAIN_READY_PAUSE1: {
			pButtonPause.Work();
			if(pButtonPause.IsStop()) {
				Ready_Pause();
				mMainStatus = kMAIN_READY_PAUSE2;
			}
			break;
		}
		// Step 2 ends when the bar, timer and all seven buttons have stopped; the grid is not part
		// of IsAllButtonStop.
		case kMAIN_READY_PAUSE2: {
			Ready_Pause_Work();
			if(IsAllButtonStop()) {
				mMainStatus = kMAIN_PAUSE;
			}
			break;
		}
		//准备继续
		case kMAIN_READY_RESUME1: {
			pButtonPlay.Work();
			if(pButtonPlay.IsStop()) {
				Ready_Resume();
				mMainStatus = kMAIN_READY_RESUME2;
			}
			break;
		}
		case kMAIN_READY_RESUME2: {
			Ready_Resume_Work();
			if(IsAllButtonStop()) {
				// The dimmer is made invisible only after the scene has settled following its
				// fade-out.
				ht2Game.HT_SetVisible(pLayer_Pause_Black, false);
				mMainStatus = kMAIN_NORMAL;
			}
			break;
		}
		//暂停状态
		case kMAIN_PAUSE: {
			// Pause, help, game over and both share states do nothing here; only input leaves
			// them.
			break;
		}
		//暂停时返回
		case kMAIN_PAUSE_GOBACK1: {
			pButtonGoBack.Work();
			if(pButtonGoBack.IsStop()) {
				Pause_GoBack();
				mMainStatus = kMAIN_PAUSE_GOBACK2;
			}
			break;
		}
		case kMAIN_PAUSE_GOBACK2: {
			Pause_GoBack_Work();
			if(IsAllButtonStop()) {
				ht2Game.HT_SetVisible(pLayer_Pause_Black, false);

				// Go-back ends in kMAIN_NEXT_SURFACE, which sets mIsChangeSurface on the next
				// frame.
				mMainStatus = kMAIN_NEXT_SURFACE;
			}
			break;
		}
			//暂停时重新开始
		case kMAIN_PAUSE_RESET1: {
			pButtonReset.Work();
			if(pButtonReset.IsStop()) {
				Pause_Reset();
				mMainStatus = kMAIN_PAUSE_RESET2;
			}
			break;
		}
		case kMAIN_PAUSE_RESET2: {
			Pause_Reset_Work();
			// The grid must also finish its shrink before Reset rebuilds it.
			if(IsAllButtonStop() && pNumBlock.IsStop()) {
				ht2Game.HT_SetVisible(pLayer_Pause_Black, false);
				Reset();
				mMainStatus = kMAIN_PAUSE_RESET3;
			}
			break;
		}
		case kMAIN_PAUSE_RESET3: {
			// After Reset, step 3 waits for the grid to stop again before starting the ready-go
			// prompt.
			pNumBlock.Work();
			if(pNumBlock.IsStop()) {
				mMainStatus = kMAIN_READY_GO1;
			}
			break;
		}
		case kMAIN_PAUSE_SHARE:

			break;
			//准备帮助
		case kMAIN_READY_HELP1: {
			pButtonHelp.Work();
			if(pButtonHelp.IsStop()) {
				Ready_Help();
				mMainStatus = kMAIN_READY_HELP2;
			}
			break;
		}
		case kMAIN_READY_HELP2: {
			Ready_Help_Work();
			if(IsAllButtonStop()) {
				mMainStatus = kMAIN_HELP;
			}
			break;
		}
			//帮助模式
		case kMAIN_HELP:
			break;
			//帮助返回游戏
		case kMAIN_HELP_RETURN1: {
			Help_Return_Work();
			if(IsAllButtonStop()) {
				ht2Game.HT_SetVisible(pLayer_Pause_Black, false);

				// The first tutorial view clears and saves the flag, then starts play through
				// ready-go because the round has not begun yet. A help visit during play returns
				// straight to normal.
				if (SaveGame.IsTutorials) {
					SaveGame.IsTutorials = false;
					SaveGame.SaveSystem();

					mMainStatus = kMAIN_READY_GO1;
				} else {
					mMainStatus = kMAIN_NORMAL;
				}
			}
			break;
		}
			//准备结束
		case kMAIN_READY_OVER1: {
			// This step lasts a single frame: it starts the exit animations and moves on without
			// waiting.
			pNumBlock.Work();
			Ready_Over();
			mMainStatus = kMAIN_READY_OVER2;
			break;
		}
		case kMAIN_READY_OVER2: {
			pNumBlock.Work();
			Ready_Over_Work();

			// Once the dialog and widgets have stopped, the share image is reset, pSoundNew plays
			// if mIsNew is set, and the interstitial is shown. The screen then waits for input.
			if(IsAllButtonStop() && pGameOverDialog.IsStop()) {
				pShareDialog.ResetShareImage();
				if (mIsNew) {
					Sound.Play(Definition.pSoundNew, false);
				}
				Admob_Interstitial.Show();
				mMainStatus = kMAIN_GAME_OVER;
			}
			break;
		}
		//游戏结束
		case kMAIN_GAME_OVER:
			break;
			//结束时返回
		case kMAIN_OVER_GOBACK1: {
			// Go-back from game over takes three waits: the pressed button shrinks, HideGoBack
			// runs until the dialog stops again, and then the scene exit runs.
			pGameOverDialog.Work();
			if(pGameOverDialog.IsStop()) {
				pGameOverDialog.HideGoBack();
				mMainStatus = kMAIN_OVER_GOBACK2;
			}
			break;
		}
		case kMAIN_OVER_GOBACK2: {
			pGameOverDialog.Work();
			if(pGameOverDialog.IsStop()) {
				Over_GoBack();
				mMainStatus = kMAIN_OVER_GOBACK3;
			}
			break;
		}
		case kMAIN_OVER_GOBACK3: {
			Over_GoBack_Work();
			// Only the blue bar's move is awaited before the switch to the title surface.
			if(pBlueBlock.IsStop()) {
				mMainStatus = kMAIN_NEXT_SURFACE;
			}
			break;
		}
			//结束时重新开始
		case kMAIN_OVER_RESET1: {
			// Replay from game over mirrors go-back: the button shrinks, HideReset runs, then
			// Over_Reset starts the return to play.
			pGameOverDialog.Work();
			if(pGameOverDialog.IsStop()) {
				pGameOverDialog.HideReset();
				mMainStatus = kMAIN_OVER_RESET2;
			}
			break;
		}
		case kMAIN_OVER_RESET2: {
			pGameOverDialog.Work();
			if(pGameOverDialog.IsStop()) {
				Over_Reset();
				mMainStatus = kMAIN_OVER_RESET3;
			}
			break;
		}
		case kMAIN_OVER_RESET3: {
			Over_Reset_Work();
			if(IsAllButtonStop() && pNumBlock.IsStop()) {
				Reset();
				mMainStatus = kMAIN_OVER_RESET4;
			}
			break;
		}
		case kMAIN_OVER_RESET4: {
			pNumBlock.Work();
			// The grid rebuilt by Reset must stop before the ready-go prompt starts.
			if(pNumBlock.IsStop()) {
				mMainStatus = kMAIN_READY_GO1;
			}
			break;
		}
		case kMAIN_OVER_SHARE:
			break;
		case kMAIN_NEXT_SURFACE:
			// The switch itself happens below, after this frame is drawn.
			mIsChangeSurface = true;
			break;
		case kMAIN_READY_GO1:
			// The prompt starts in one frame and play resumes once it ends. The first start and
			// every restart pass through this pair.
			pReadyGo.Start();
			mMainStatus = kMAIN_READY_GO2;
			break;
		case kMAIN_READY_GO2:
			pReadyGo.Work();
			if(pReadyGo.IsEnd()) {
				mMainStatus = kMAIN_NORMAL;
			}
			break;
		}

		// Drawing happens every frame, in every state, after the state update.
		ht2Game.HT_Draw();

		if(mIsChangeSurface) {
			// Resources are freed before the title surface is created and its screen is built.
			Free_Resources();
			SurfaceBasic pSurface = new SurfaceTitle();
			GameMain.SetCurrentSurface(pSurface);
			GameMain.CreateScreen();
		}
	}

	/**
	 * Sets the starting look: both dimmers get 0.8 alpha but stay hidden, and the help image and
	 * the five pause-menu buttons are hidden. The pause and help buttons are animated in, and
	 * Reset sets up the grid, timer and score.
	 */
	protected void Init() {
		ht2Game.HT_SetAlpha(pLayer_Pause_Black, 0.8f);
		ht2Game.HT_SetAlpha(pLayer_Share_Black, 0.8f);
		ht2Game.HT_SetVisible(pLayer_Pause_Black, false);
		ht2Game.HT_SetVisible(pLayer_Share_Black, false);
		ht2Game.HT_SetVisible(pLayer_Help, false);
		ht2Game.HT_SetVisible(pButtonGoBack.pLayer, false);
		ht2Game.HT_SetVisible(pButtonReset.pLayer, false);
		ht2Game.HT_SetVisible(pButtonPlay.pLayer, false);
		ht2Game.HT_SetVisible(pButtonGameCenter.pLayer, false);
		ht2Game.HT_SetVisible(pButtonShare.pLayer, false);

		//出现暂停按钮
		pButtonPause.AnimateScaleShow(6, 0);
		pButtonHelp.AnimateScaleShow(6, 0);

		pGameOverDialog.SetVisible(false);

		pNumBlock.CheckGameOver();

		pShareDialog.ResetShareImage();
		pShareDialog.SetVisible(false);

		Reset();

		Admob_Banner.SetStatus(64);
	}

	protected void Reset() {
		pNumBlock.Reset(true);
		// The timer's start and limit are both ceil(kSPEED_HALVE * 1800). For example, a factor of
		// 0.5 gives 900 and 1.0 gives 1800.
		pTime.Reset((int)Math.ceil(Definition.kSPEED_HALVE * 1800), (int)Math.ceil(Definition.kSPEED_HALVE * 1800));
		pReadyGo.Hide();
		pGameOverDialog.SetVisible(false);

		mScore = 0;
		// The score text restarts at 0, using the same third argument as Disappear.
		ht2Game.HT_SetTextFromNumWithUnit(pLayer_Score, mScore, 3);
	}

	/**
	 * Pause and Resume only touch the grid. The timer stops without them because its Countdown is
	 * called only during kPLAY_NORMAL.
	 */
	protected void Pause() {
		pNumBlock.Pause();
	}

	protected void Resume() {
		pNumBlock.Resume();
	}

	/**
	 * The menu buttons wait (kANIMATION_SPEED_1 + 1) * 6 before appearing, so the play row can
	 * hide first; a speed of 2 gives a delay of 18.
	 */
	protected void Ready_Pause() {
		pButtonHelp.AnimateAlphaHide(6, 0);

		ht2Game.HT_SetVisible(pLayer_Pause_Black, true);
		// The dimmer is set to 0 before its fade. Otherwise it would show at the 0.8 left by Init
		// for the whole delay.
		ht2Game.HT_SetAlpha(pLayer_Pause_Black, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, 0, 0.8f, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pBlueBlock.AnimateMove(-100, 12, Definition.kANIMATION_SPEED_1, 120);
		pTime.AnimateAlphaHide(6, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Score, ht2Game.HT_GetAlpha(pLayer_Score), 0, 6, Definition.kANIMATION_SPEED_1, 0);

		pButtonGoBack.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonGoBack.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonReset.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonReset.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonPlay.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonPlay.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonGameCenter.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonGameCenter.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonShare.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonShare.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		Sound.Play(Definition.pSoundToggle, false);

		Pause();
	}

	/**
	 * Advances every animation Ready_Pause started or that IsAllButtonStop checks, so the wait in
	 * step 2 can end.
	 */
	protected void Ready_Pause_Work() {
		pBlueBlock.Work();
		pTime.Work();
		pButtonPause.Work();
		pButtonHelp.Work();
		pButtonGoBack.Work();
		pButtonReset.Work();
		pButtonPlay.Work();
		pButtonGameCenter.Work();
		pButtonShare.Work();
	}

	/**
	 * The Play button is not faded here because the press has already shrunk it in step 1.
	 */
	protected void Ready_Resume() {
		ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, ht2Game.HT_GetAlpha(pLayer_Pause_Black), 0, 6, Definition.kANIMATION_SPEED_1, 0);

		pButtonGoBack.AnimateAlphaHide(6, 0);
		pButtonReset.AnimateAlphaHide(6, 0);
		pButtonGameCenter.AnimateAlphaHide(6, 0);
		pButtonShare.AnimateAlphaHide(6, 0);

		// The bar, timer, score, pause and help buttons return to the top row, with the same
		// targets as in Pause_Reset, Help_Return and Over_Reset.
		pBlueBlock.AnimateMove(ht2Game.HT_ScreenTop() - 138, 12, Definition.kANIMATION_SPEED_1, 48);
		pTime.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		ht2Game.HT_AnimateAlpha(pLayer_Score, ht2Game.HT_GetAlpha(pLayer_Score), 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonPause.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonPause.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonHelp.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonHelp.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		Sound.Play(Definition.pSoundToggle, false);

		Resume();
	}

	protected void Ready_Resume_Work() {
		pBlueBlock.Work();
		pTime.Work();
		pButtonPause.Work();
		pButtonHelp.Work();
		pButtonGoBack.Work();
		pButtonReset.Work();
		pButtonPlay.Work();
		pButtonGameCenter.Work();
		pButtonShare.Work();
	}

	/**
	 * Fades out the dimmer, hides the remaining menu buttons and the grid, and moves the bar to
	 * -210 while the title grows and moves to y 164. The timer and the pause and help buttons were
	 * already hidden by Ready_Pause and the earlier press.
	 */
	protected void Pause_GoBack() {
		ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, ht2Game.HT_GetAlpha(pLayer_Pause_Black), 0, 6, Definition.kANIMATION_SPEED_1, 0);
		pButtonReset.AnimateAlphaHide(6, 0);
		pButtonPlay.AnimateAlphaHide(6, 0);
		pButtonGameCenter.AnimateAlphaHide(6, 0);
		pButtonShare.AnimateAlphaHide(6, 0);

		pBlueBlock.AnimateMove(-210, 12, Definition.kANIMATION_SPEED_1, 70);

		ht2Game.HT_AnimateScale(pLayer_Name, ht2Game.HT_GetScaleX(pLayer_Name), ht2Game.HT_GetScaleY(pLayer_Name), 1, 1, 12, Definition.kANIMATION_SPEED_1, 0);
		ht2Game.HT_AnimateMoveTo(pLayer_Name, 12, 164, 12, Definition.kANIMATION_SPEED_1, 0);

		pNumBlock.AnimateAlphaHide(6, 0);

		Sound.Play(Definition.pSoundToggle, false);
	}

	protected void Pause_GoBack_Work() {
		pBlueBlock.Work();
		pTime.Work();
		pNumBlock.Work();
		pButtonPause.Work();
		pButtonHelp.Work();
		pButtonGoBack.Work();
		pButtonReset.Work();
		pButtonPlay.Work();
		pButtonGameCenter.Work();
		pButtonShare.Work();
	}

	/**
	 * The grid shrinks while the play row comes back, so Reset in step 2 rebuilds the grid only
	 * after it has vanished.
	 */
	protected void Pause_Reset() {
		ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, ht2Game.HT_GetAlpha(pLayer_Pause_Black), 0, 6, Definition.kANIMATION_SPEED_1, 0);

		pButtonGoBack.AnimateAlphaHide(6, 0);
		pButtonPlay.AnimateAlphaHide(6, 0);
		pButtonGameCenter.AnimateAlphaHide(6, 0);
		pButtonShare.AnimateAlphaHide(6, 0);

		pNumBlock.AnimateScaleHide(6, 0);

		pBlueBlock.AnimateMove(ht2Game.HT_ScreenTop() - 138, 12, Definition.kANIMATION_SPEED_1, 48);
		pTime.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		ht2Game.HT_AnimateAlpha(pLayer_Score, ht2Game.HT_GetAlpha(pLayer_Score), 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonPause.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonPause.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonHelp.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonHelp.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		Sound.Play(Definition.pSoundToggle, false);
	}

	protected void Pause_Reset_Work() {
		pBlueBlock.Work();
		pTime.Work();
		pNumBlock.Work();
		pButtonPause.Work();
		pButtonHelp.Work();
		pButtonGoBack.Work();
		pButtonReset.Work();
		pButtonPlay.Work();
		pButtonGameCenter.Work();
		pButtonShare.Work();
	}

	/**
	 * Mirrors Ready_Pause, but fades in the help image instead of the menu; the grid is paused as
	 * well.
	 */
	protected void Ready_Help() {
		pButtonPause.AnimateAlphaHide(6, 0);

		ht2Game.HT_SetVisible(pLayer_Pause_Black, true);
		ht2Game.HT_SetAlpha(pLayer_Pause_Black, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, 0, 0.8f, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pBlueBlock.AnimateMove(-100, 12, Definition.kANIMATION_SPEED_1, 430);
		pTime.AnimateAlphaHide(6, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Score, ht2Game.HT_GetAlpha(pLayer_Score), 0, 6, Definition.kANIMATION_SPEED_1, 0);

		ht2Game.HT_SetVisible(pLayer_Help, true);
		ht2Game.HT_SetAlpha(pLayer_Help, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Help, 0, 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		Pause();

		Sound.Play(Definition.pSoundToggle, false);
	}

	protected void Ready_Help_Work() {
		pBlueBlock.Work();
		pTime.Work();
		pButtonPause.Work();
		pButtonHelp.Work();
	}

	/**
	 * Fades the help image out from full alpha and restores the play row. Resume runs here even on
	 * the tutorial path, so the grid is already resumed during the ready-go prompt that follows.
	 */
	protected void Help_Return() {
		ht2Game.HT_AnimateAlpha(pLayer_Pause_Black, ht2Game.HT_GetAlpha(pLayer_Pause_Black), 0, 6, Definition.kANIMATION_SPEED_1, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Help, 1, 0, 6, Definition.kANIMATION_SPEED_1, 0);

		pBlueBlock.AnimateMove(ht2Game.HT_ScreenTop() - 138, 12, Definition.kANIMATION_SPEED_1, 48);
		pTime.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		ht2Game.HT_AnimateAlpha(pLayer_Score, ht2Game.HT_GetAlpha(pLayer_Score), 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonPause.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonPause.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonHelp.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonHelp.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		Resume();

		Sound.Play(Definition.pSoundToggle, false);
	}

	protected void Help_Return_Work() {
		pBlueBlock.Work();
		pTime.Work();
		pButtonPause.Work();
		pButtonHelp.Work();
	}

	/**
	 * Only kPLAY_NORMAL runs the timer; a true Countdown moves the screen into the game-over
	 * chain.
	 */
	protected void Play_Work() {
		switch(mPlayStatus) {
		case kPLAY_NORMAL: {
			pNumBlock.Work();
			pTime.Work();
			if(pTime.Countdown()) {
				mMainStatus = kMAIN_READY_OVER1;
			}
			break;
		}
		case kPLAY_CLEAN: {
			pNumBlock.Work();
			if(pNumBlock.IsStop()) {
				// Once the grid settles, it is cleared and refilled, and FILL then waits for the
				// new blocks to settle.
				Sound.Play(Definition.pSoundChange, false);
				pNumBlock.Clear();
				pNumBlock.FillBlock2();
				mPlayStatus = kPLAY_FILL;
			}
			break;
		}
		case kPLAY_FILL: {
			pNumBlock.Work();
			if(pNumBlock.IsStop()) {
				mPlayStatus = kPLAY_NORMAL;
			}
			break;
		}
		}
	}

	/**
	 * Clears mIsNew before the dialog settles, and plays both the toggle and pSoundBest at every
	 * game over.
	 */
	protected void Ready_Over() {
		mIsNew = false;
		pButtonPause.AnimateAlphaHide(6, 0);
		pButtonHelp.AnimateAlphaHide(6, 0);
		// The bar moves to y 0 with a duration of 24, where the other bar moves use 12.
		pBlueBlock.AnimateMove(0, 24, Definition.kANIMATION_SPEED_1, 430);
		pTime.AnimateAlphaHide(6, 0);
		ht2Game.HT_AnimateAlpha(pLayer_Score, ht2Game.HT_GetAlpha(pLayer_Score), 0, 6, Definition.kANIMATION_SPEED_1, 0);

		Sound.Play(Definition.pSoundToggle, false);
		Sound.Play(Definition.pSoundBest, false);
	}

	protected void Ready_Over_Work() {
		pBlueBlock.Work();
		pTime.Work();
		pButtonPause.Work();
		pButtonHelp.Work();
		pGameOverDialog.Work();
	}

	/**
	 * Same exit as Pause_GoBack, minus the dimmer and the menu buttons, which are not shown at
	 * game over.
	 */
	protected void Over_GoBack() {
		pBlueBlock.AnimateMove(-210, 12, Definition.kANIMATION_SPEED_1, 70);

		ht2Game.HT_AnimateScale(pLayer_Name, ht2Game.HT_GetScaleX(pLayer_Name), ht2Game.HT_GetScaleY(pLayer_Name), 1, 1, 12, Definition.kANIMATION_SPEED_1, 0);
		ht2Game.HT_AnimateMoveTo(pLayer_Name, ht2Game.HT_GetX(pLayer_Name), 164, 12, Definition.kANIMATION_SPEED_1, 0);

		pNumBlock.AnimateAlphaHide(6, 0);

		Sound.Play(Definition.pSoundToggle, false);
	}

	/**
	 * Only the bar is advanced, to match the single wait in kMAIN_OVER_GOBACK3.
	 */
	protected void Over_GoBack_Work() {
		pBlueBlock.Work();
	}

	/**
	 * Brings the play row back and shrinks the grid; kMAIN_OVER_RESET3 waits for both before
	 * calling Reset.
	 */
	protected void Over_Reset() {
		pNumBlock.AnimateScaleHide(6, 0);

		pBlueBlock.AnimateMove(ht2Game.HT_ScreenTop() - 138, 12, Definition.kANIMATION_SPEED_1, 48);
		pTime.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		ht2Game.HT_AnimateAlpha(pLayer_Score, ht2Game.HT_GetAlpha(pLayer_Score), 1, 12, Definition.kANIMATION_SPEED_1, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonPause.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonPause.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		pButtonHelp.AnimateAlphaShow(12, (Definition.kANIMATION_SPEED_1 + 1) * 6);
		pButtonHelp.AnimateScaleShow(6, (Definition.kANIMATION_SPEED_1 + 1) * 6);

		Sound.Play(Definition.pSoundToggle, false);
	}

	protected void Over_Reset_Work() {
		pBlueBlock.Work();
		pTime.Work();
		pNumBlock.Work();
		pButtonPause.Work();
		pButtonHelp.Work();
	}

	/**
	 * True when the bar, the timer and all seven buttons have no animation running. The grid and
	 * dialogs are checked separately by the states that need them.
	 */
	protected boolean IsAllButtonStop() {
		return pBlueBlock.IsStop()
				   && pTime.IsStop()
				   && pButtonPause.IsStop()
				   && pButtonHelp.IsStop()
				   && pButtonGoBack.IsStop()
				   && pButtonReset.IsStop()
				   && pButtonPlay.IsStop()
				   && pButtonGameCenter.IsStop()
				   && pButtonShare.IsStop();
	}

	/**
	 * Adds the cleared count and clamps the total, then redraws the score. Example: one below
	 * kSCORE_LIMIT plus 3 gives exactly kSCORE_LIMIT.
	 */
	protected void Disappear(int SelectedCount) {
		mScore += SelectedCount;
		if(mScore > SaveGame.kSCORE_LIMIT) {
			mScore = SaveGame.kSCORE_LIMIT;
		}

		ht2Game.HT_SetTextFromNumWithUnit(pLayer_Score, mScore, 3);
	}

	/**
	 * Returns false in this class. Because the method is protected, a subclass can return true to
	 * reject a selection by its size even when the sum is under 10.
	 */
	protected boolean IsLimitSelection(int SelectedCount) {
		return false;
	}
}
