/*
 * Base for image buttons; runs scale and alpha show or hide animations on the button's layer. Each
 * Animate method starts an engine animation and sets a bit in mAnimationType. Work, called each
 * frame, polls the layer; for scale it chains a second stage before clearing the bit. IsStop is
 * true once every bit is clear, and subclasses set pCanvas and pLayer.
 */
package code.Sources;

import RalreVex2D.ht2Game;

import code.Definition;

public class Button {
	
	/**
	 * Bit flags combined in mAnimationType, so a scale animation and an alpha animation can run
	 * together.
	 */
	private final byte kTYPE_SCALE_SHOW       = 1;
	private final byte kTYPE_SCALE_HIDE       = 2;
	private final byte kTYPE_ALPHA_SHOW       = 4;
	private final byte kTYPE_ALPHA_HIDE       = 8;
	/**
	 * Stage values for mScaleStatus and mAlphaStatus.
	 */
	private final byte kANIMATION_NULL        = 0;
	private final byte kANIMATION_1           = 1;
	private final byte kANIMATION_2           = 2;
	
	protected long  pCanvas;
	public long  pLayer;
	
	private byte mScaleStatus;
	private byte mAlphaStatus;
	private byte mAnimationType;
	private int  mScaleFrames;
	
	
	public Button() {
		// Both stay -1 until a subclass constructor creates the layer.
		pCanvas = -1;
		pLayer  = -1;
		mScaleStatus   = kANIMATION_NULL;
		mAnimationType = kANIMATION_NULL;
	}
	
	
	public void dealloc() {
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}
	
	
	public void AnimateScaleShow(int frame, int delayFrame) {
		// Scale is reset to 0 first so the button is not drawn full size during delayFrame. It
		// grows to 1.3, and Work then eases it back to 1.
		ht2Game.HT_SetScale(pLayer, 0, 0);
		ht2Game.HT_AnimateScale(pLayer, 0, 0, 1.3f, 1.3f, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mScaleFrames    =  frame;
		mScaleStatus    =  kANIMATION_1;
		// Clearing the opposite bit lets a show replace a hide in progress, which matters because
		// mScaleStatus is shared by both.
		mAnimationType &= ~kTYPE_SCALE_HIDE;
		mAnimationType |=  kTYPE_SCALE_SHOW;
	}
	
	
	public void AnimateScaleHide(int frame, int delayFrame) {
		// Starts from the current scale, so a hide called during a show continues from wherever
		// the show was; Work then shrinks it from 1.3 to 0.
		ht2Game.HT_AnimateScale(pLayer, ht2Game.HT_GetScaleX(pLayer), ht2Game.HT_GetScaleY(pLayer),
								1.3f, 1.3f,
								frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mScaleFrames    =  frame;
		mScaleStatus    =  kANIMATION_1;
		mAnimationType &= ~kTYPE_SCALE_SHOW;
		mAnimationType |=  kTYPE_SCALE_HIDE;
	}
	
	
	public void AnimateAlphaShow(int frame, int delayFrame) {
		// Set visible at alpha 0 before the fade so that the delay does not reveal the button.
		ht2Game.HT_SetVisible(pLayer, true);
		ht2Game.HT_SetAlpha(pLayer, 0);
		ht2Game.HT_AnimateAlpha(pLayer, 0, 1, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mAlphaStatus    =  kANIMATION_1;
		mAnimationType &= ~kTYPE_ALPHA_HIDE;
		mAnimationType |=  kTYPE_ALPHA_SHOW;
	}
	
	
	public void AnimateAlphaHide(int frame, int delayFrame) {
		ht2Game.HT_AnimateAlpha(pLayer, 1, 0, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mAlphaStatus    =  kANIMATION_1;
		mAnimationType &= ~kTYPE_ALPHA_SHOW;
		mAnimationType |=  kTYPE_ALPHA_HIDE;
	}
	
	
	public void Work() {
		if ((mAnimationType & kTYPE_SCALE_SHOW) == kTYPE_SCALE_SHOW) {
			switch (mScaleStatus) {
				case kANIMATION_1:
					// A value of 2 from the engine is treated as the end of a stage; the second
					// stage starts after a one-frame delay.
					if (ht2Game.HT_GetAnimScaleActive(pLayer) == 2) {
						ht2Game.HT_AnimateScale(pLayer, ht2Game.HT_GetScaleX(pLayer), ht2Game.HT_GetScaleY(pLayer),
												1, 1,
												mScaleFrames, Definition.kANIMATION_SPEED_1, 1);
						mScaleStatus = kANIMATION_2;
					}
					break;
				
				case kANIMATION_2:
					if (ht2Game.HT_GetAnimScaleActive(pLayer) == 2) {
						mScaleStatus    =  kANIMATION_NULL;
						mAnimationType &= ~kTYPE_SCALE_SHOW;
					}
					break;
			}
		}
		
		if ((mAnimationType & kTYPE_SCALE_HIDE) == kTYPE_SCALE_HIDE) {
			switch (mScaleStatus) {
				case kANIMATION_1:
					if (ht2Game.HT_GetAnimScaleActive(pLayer) == 2) {
						ht2Game.HT_AnimateScale(pLayer, ht2Game.HT_GetScaleX(pLayer), ht2Game.HT_GetScaleY(pLayer),
												0, 0,
												mScaleFrames, Definition.kANIMATION_SPEED_1, 1);
						mScaleStatus = kANIMATION_2;
					}
					break;
				
				case kANIMATION_2:
					if (ht2Game.HT_GetAnimScaleActive(pLayer) == 2) {
						mScaleStatus    =  kANIMATION_NULL;
						mAnimationType &= ~kTYPE_SCALE_HIDE;
					}
					break;
			}
		}
		
		
		if ((mAnimationType & kTYPE_ALPHA_SHOW) == kTYPE_ALPHA_SHOW) {
			switch (mAlphaStatus) {
				case kANIMATION_1:
					if (ht2Game.HT_GetAnimAlphaActive(pLayer) == 2) {
						// Alpha uses a single stage, so finishing it clears the bit.
						mAlphaStatus    =  kANIMATION_NULL;
						mAnimationType &= ~kTYPE_ALPHA_SHOW;
					}
					break;
			}
		}
		
		if ((mAnimationType & kTYPE_ALPHA_HIDE) == kTYPE_ALPHA_HIDE) {
			switch (mAlphaStatus) {
				case kANIMATION_1:
					if (ht2Game.HT_GetAnimAlphaActive(pLayer) == 2) {
						mAlphaStatus    =  kANIMATION_NULL;
						mAnimationType &= ~kTYPE_ALPHA_HIDE;
					}
					break;
			}
		}
	}
	
	
	public boolean IsStop() {
		// True only when no animation bit is set, which is also the state after construction.
		return (mAnimationType == kANIMATION_NULL);
	}
	
	
}
