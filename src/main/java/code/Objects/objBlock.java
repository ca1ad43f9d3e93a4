/*
 * Drives one numbered tile made of two image layers on a canvas: a face picked from 19 shared
 * frames and a selection outline from one shared frame. Init_Resources must run before any block
 * is built, since the constructor uses both frame handles. Each Animate call starts an engine
 * animation and sets a bit in mAnimationType plus a phase counter. Work, called once per tick,
 * moves each running animation to its next phase when the engine reports it done, and counts down
 * the gray state. Pause and Resume swap the face and set the engine animation states.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

import code.Definition;

public class objBlock extends HTObject {
	//Local Data
	private final byte kTYPE_SCALE_SHOW = 1;
	private final byte kTYPE_SCALE_HIDE = 2;
	private final byte kTYPE_ALPHA_SHOW = 4;
	private final byte kTYPE_ALPHA_HIDE = 8;
	private final byte kANIMATION_NULL = 0;
	private final byte kANIMATION_1 = 1;
	private final byte kANIMATION_2 = 2;
	
	private static long Local_pFrame_Num;
	private static long Local_pFrame_Select;
	
	//Data
	public int mNum;
	public boolean mIsGray;
	public boolean mIsSelect;
	
	public byte mMoveDownStatus;
	
	private byte mAnimationType;
	private byte mScaleStatus;
	private byte mAlphaStatus;
	
	/**
	 * Reused by Work for the second scale phase, so both phases last the same number of frames.
	 */
	private int mScaleFrames;
	/**
	 * Counts the Work calls left before a gray face reverts; SetGray sets it to 20.
	 */
	private int mGrayTime;
	
	public long pLayer_Num;
	public long pLayer_Select;
	
	private long pCanvas;
	
	public static void Init_Resources(long pTexture) {
		// Nineteen rectangles given as x, y, width, height: indices 0 to 8 are reached as mNum -
		// 1, 9 to 17 as the gray offset, and 18 is the face set by Pause.
		float rect_Num[] = {
								0.0f,614.0f,112.0f,88.0f,
					   	 		114.0f,614.0f,112.0f,88.0f,
					   	 		228.0f,614.0f,112.0f,88.0f,
					   	 		
					   	 		0.0f,704.0f,112.0f,88.0f,
					   	 		114.0f,704.0f,112.0f,88.0f,
					   	 		228.0f,704.0f,112.0f,88.0f,
					   	 		
					   	 		0.0f,794.0f,112.0f,88.0f,
					   	 		114.0f,794.0f,112.0f,88.0f,
					   	 		228.0f,794.0f,112.0f,88.0f,
					   	 		
					   	 		342.0f,614.0f,112.0f,88.0f,
			 		   	 		456.0f,614.0f,112.0f,88.0f,
			 		   	 		570.0f,614.0f,112.0f,88.0f,
						   		
			 		   	 		342.0f,704.0f,112.0f,88.0f,
			 		   	 		456.0f,704.0f,112.0f,88.0f,
			 		   	 		570.0f,704.0f,112.0f,88.0f,
			 		   	 		
			 		   	 		342.0f,794.0f,112.0f,88.0f,
			 		   	 		456.0f,794.0f,112.0f,88.0f,
			 		   	 		570.0f,794.0f,112.0f,88.0f,
			 		   	 		
			 		   	 		684.0f,614.0f,112.0f,88.0f
		};
		
		Local_pFrame_Num = ht2Game.HT_CreateFrame3(pTexture,rect_Num,19);
		
		float rect_Select[] = {380.0f,885.0f,102.0f,78.0f};
		
		Local_pFrame_Select = ht2Game.HT_CreateFrame3(pTexture,rect_Select,1);
	}
	
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Num);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Select);
		Local_pFrame_Num = -1;
		Local_pFrame_Select = -1;
	}
	
	public objBlock(long Canvas,int x,int y,int Num) {
		pCanvas = Canvas;
		mNum = Num;
		mMoveDownStatus = 0;
		pLayer_Num = ht2Game.HT_CreateImageLayer(Canvas,x,y,112,88,Local_pFrame_Num,(byte) 1);
		pLayer_Select = ht2Game.HT_CreateImageLayer(Canvas,x,y,102,78,Local_pFrame_Select,(byte) 1);
		// The frame index is mNum minus one, so Num is expected to run from 1 to 9; for Num 3 the
		// face is frame 2 and its gray form is frame 11.
		ht2Game.HT_SetCurrentFrame(pLayer_Num,mNum-1);
		SetSelect(false);
	}
	
	@Override
	public void dealloc() {
		super.dealloc();
		ht2Game.HT_RemoveAndFreeLayer(pCanvas,pLayer_Num);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas,pLayer_Select);
	}
	
	public void SetSelect(boolean IsSelect) {
		mIsSelect = IsSelect;
		ht2Game.HT_SetVisible(pLayer_Select,mIsSelect);
	}
	
	public void SetGray() {
		ht2Game.HT_SetCurrentFrame(pLayer_Num,(mNum - 1) + 9);
		mIsGray = true;
		mGrayTime = 20;
	}
	
	public void AnimateScaleShow(int frame,int delayFrame) {
		ht2Game.HT_SetScale(pLayer_Num,0.0f,0.0f);
		// Phase one overshoots to 1.1; Work then settles the face back to 1.0 over the same number
		// of frames.
		ht2Game.HT_AnimateScale(pLayer_Num,0.0f,0.0f,1.1f,1.1f,frame,Definition.kANIMATION_SPEED_1, delayFrame);
		mScaleFrames = frame;
		mScaleStatus = kANIMATION_1;
		mAnimationType &= ~kTYPE_SCALE_HIDE;
		mAnimationType |= kTYPE_SCALE_SHOW;
	}
	
	public void AnimateScaleHide(int frame,int delayFrame) {
		SetSelect(false);
		// Hide also grows to 1.1 from the current scale first; Work then shrinks the face to 0 in
		// phase two.
		ht2Game.HT_AnimateScale(pLayer_Num,ht2Game.HT_GetScaleX(pLayer_Num),ht2Game.HT_GetScaleY(pLayer_Num),1.1f,1.1f,frame,Definition.kANIMATION_SPEED_1, delayFrame);
		mScaleFrames = frame;
		mScaleStatus = kANIMATION_1;
		mAnimationType &= ~kTYPE_SCALE_SHOW;
		mAnimationType |= kTYPE_SCALE_HIDE;
	}
	
	public void AnimateAlphaShow(int frame,int delayFrame) {
		ht2Game.HT_SetVisible(pLayer_Num,true);
		ht2Game.HT_SetAlpha(pLayer_Num,0.0f);
		ht2Game.HT_AnimateAlpha(pLayer_Num,0.0f,1.0f,frame,Definition.kANIMATION_SPEED_1,delayFrame);
		mAlphaStatus = kANIMATION_1;
		mAnimationType &= ~kTYPE_ALPHA_HIDE;
		mAnimationType |= kTYPE_ALPHA_SHOW;
	}
	
	public void AnimateAlphaHide(int frame,int delayFrame) {
		SetSelect(false);
		ht2Game.HT_AnimateAlpha(pLayer_Num,1.0f,0.0f,frame,Definition.kANIMATION_SPEED_1,delayFrame);
		mAlphaStatus = kANIMATION_1;
		mAnimationType &= ~kTYPE_ALPHA_SHOW;
		mAnimationType |= kTYPE_ALPHA_HIDE;
	}
	
	public void Work() {
		//If is Scale Show
		if( (mAnimationType & kTYPE_SCALE_SHOW) == kTYPE_SCALE_SHOW ) {
			switch (mScaleStatus) {
				case kANIMATION_1:
				{
					// Phase one ends when HT_GetAnimScaleActive returns 2; the settling animation
					// then starts with a delay of 1 frame.
					if(ht2Game.HT_GetAnimScaleActive(pLayer_Num) == 2) {
						ht2Game.HT_AnimateScale(pLayer_Num,ht2Game.HT_GetScaleX(pLayer_Num),ht2Game.HT_GetScaleY(pLayer_Num),1.0f,1.0f,mScaleFrames,Definition.kANIMATION_SPEED_1, 1);
						mScaleStatus = kANIMATION_2;
					}
				}
					break;
				case kANIMATION_2:
				{
					if(ht2Game.HT_GetAnimScaleActive(pLayer_Num) == 2) {
						// Clearing the flag after phase two is what lets IsStop return true once
						// no other flag remains.
						mScaleStatus = kANIMATION_NULL;
						mAnimationType &= ~kTYPE_SCALE_SHOW;
					}
				}
					break;
			}
		}
		//If is Scale Hide
		if( (mAnimationType & kTYPE_SCALE_HIDE) == kTYPE_SCALE_HIDE ) {
			// Show and hide share mScaleStatus, so starting one clears the other's flag.
			switch (mScaleStatus) {
				case kANIMATION_1:
				{
					if(ht2Game.HT_GetAnimScaleActive(pLayer_Num) == 2) {
						ht2Game.HT_AnimateScale(pLayer_Num,ht2Game.HT_GetScaleX(pLayer_Num),ht2Game.HT_GetScaleY(pLayer_Num),0.0f,0.0f,mScaleFrames,Definition.kANIMATION_SPEED_1, 1);
						mScaleStatus = kANIMATION_2;
					}
				}
					break;
				case kANIMATION_2:
				{
					if(ht2Game.HT_GetAnimScaleActive(pLayer_Num) == 2) {
						mScaleStatus = kANIMATION_NULL;
						mAnimationType &= ~kTYPE_SCALE_HIDE;
					}
				}
					break;
			}
		}
		//If is Alpha Show
		if( (mAnimationType & kTYPE_ALPHA_SHOW) == kTYPE_ALPHA_SHOW) {
			switch (mAlphaStatus) {
				case kANIMATION_1:
				{
					// Alpha animations have a single phase, so the flag clears as soon as the
					// engine returns 2.
					if(ht2Game.HT_GetAnimAlphaActive(pLayer_Num) == 2) {
						mAlphaStatus = kANIMATION_NULL;
						mAnimationType &= ~kTYPE_ALPHA_SHOW;
					}
				}
				break;
			}
		}
		//If is Alpha Hide
		if( (mAnimationType & kTYPE_ALPHA_HIDE) == kTYPE_ALPHA_HIDE ) {
			switch (mAlphaStatus) {
				case kANIMATION_1:
				{
					if(ht2Game.HT_GetAnimAlphaActive(pLayer_Num) == 2) {
						mAlphaStatus = kANIMATION_NULL;
						mAnimationType &= ~kTYPE_ALPHA_HIDE;
					}
				}
					break;
			}
		}
		// The gray time stands still while the paused face (18) shows.
		if(mIsGray && ht2Game.HT_GetCurrentFrame(pLayer_Num) != 18) {
			mGrayTime--;
			// Starting from 20, the twentieth counted call reaches 0 and restores the normal face,
			// mNum - 1.
			if(mGrayTime <= 0) {
				mIsGray = false;
				mGrayTime = 0;
				ht2Game.HT_SetCurrentFrame(pLayer_Num,mNum - 1);
			}
		}
	}
	
	public boolean IsStop() {
		return mAnimationType == kANIMATION_NULL ? true : false;
	}
	
	public void Pause() {
		ht2Game.HT_SetAnimScaleActive(pLayer_Num,(byte) 1);
		ht2Game.HT_SetAnimAlphaActive(pLayer_Num,(byte) 1);
		ht2Game.HT_SetAnimMoveActive(pLayer_Num,(byte) 1);
		ht2Game.HT_SetCurrentFrame(pLayer_Num,18);
		// The outline is hidden without clearing mIsSelect, so Resume can restore it.
		ht2Game.HT_SetVisible(pLayer_Select,false);
	}
	
	public void Resume() {
		ht2Game.HT_SetAnimScaleActive(pLayer_Num,(byte) 0);
		ht2Game.HT_SetAnimAlphaActive(pLayer_Num,(byte) 0);
		ht2Game.HT_SetAnimMoveActive(pLayer_Num,(byte) 0);
		// The face is chosen again from mIsGray, because Pause replaced the current frame with 18.
		if(mIsGray) {
			ht2Game.HT_SetCurrentFrame(pLayer_Num,(mNum - 1) + 9);
		} else {
			ht2Game.HT_SetCurrentFrame(pLayer_Num,mNum - 1);
		}
		ht2Game.HT_SetVisible(pLayer_Select,mIsSelect);
	}
}
