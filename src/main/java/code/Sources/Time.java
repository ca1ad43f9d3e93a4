/*
 * Draws a countdown bar from two image layers: a time frame that can flash between two images, and
 * a progress strip whose visible width shrinks with the remaining time. Init_Resources builds the
 * shared frames and must run before any instance is built, because the constructor hands those
 * static handles to its layers. A caller sets the time with Reset, then calls Countdown once per
 * tick and Work once per frame to advance fades and flashing. AddTime and SetFlash change that
 * state between calls, dealloc frees the layers and Free_Resources frees the frames.
 */
package code.Sources;

import RalreVex2D.ht2Game;

import code.Definition;

public class Time 
{
	/**
	 * Bit flags combined in mAnimationType; each animate call clears the other fade's bit, so only
	 * one is set at a time.
	 */
	private static final byte kTYPE_ALPHA_SHOW = 1;
	private static final byte kTYPE_ALPHA_HIDE = 2;
	private static final byte kANIMATION_NULL = 0;
	private static final byte kANIMATION_1 = 1;	
	
	private long pCanvas;
	private long pLayer_Time;
	private long pLayer_Progress;
	
	private int mX;
	private int mY;
		
	private byte mAlphaStatus;
	private byte mAnimationType;
	/**
	 * Remaining ticks, lowered by Countdown; mWaitTime is the full time that the bar's percentage
	 * is measured against.
	 */
	private int mCurrentTime;
	private int mWaitTime;
	
	/**
	 * Flashes left; each one ends when Work puts the time layer back on frame 0.
	 */
	private int mFlash;
	private int mFlashWaitTime;
	
	public Time(long Canvas,int x,int y)
	{
		pCanvas = Canvas;
		pLayer_Time = ht2Game.HT_CreateImageLayer(pCanvas,x, y,318, 30, Local_pFrame_Time, (byte)1);
		// The progress strip sits 36 pixels right of the time frame; SetPosition and every clip
		// call repeat that offset, so they must change together.
		pLayer_Progress = ht2Game.HT_CreateImageLayer(pCanvas,x + 36, y, 236, 24, Local_pFrame_Progress,(byte)1);
		SetPosition(x, y);
	}
	
	// Global Resource
	private static long Local_pFrame_Time;
	private static long Local_pFrame_Progress;
	
	public static void Init_Resources(long pTexture)
	{
		// Two rectangles give the time frame two images, index 0 and 1, which Reset, SetFlash and
		// Work switch between.
		float[] rect_Time = {614, 582, 318, 30,
							 294, 582, 318, 30};
		Local_pFrame_Time = ht2Game.HT_CreateFrame3(pTexture, rect_Time, 2);
		
		// Its 236 width matches the full width passed to __SetClipRight.
		float[] rect_Progress = {0,883, 236, 24};
		Local_pFrame_Progress = ht2Game.HT_CreateFrame3(pTexture, rect_Progress, 1);
	}
	
	public static void Free_Resources()
	{
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Time);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Progress);
		// After this the handles are -1, so Init_Resources must run again before new instances are
		// made.
		Local_pFrame_Time = -1;
		Local_pFrame_Progress = -1;
	}	
	
	public void dealloc()
	{
		ht2Game.HT_RemoveAndFreeLayer(pCanvas,pLayer_Time);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas,pLayer_Progress);
	}
	
	public void SetPosition(int x,int y)
	{
		mX = x;
		mY = y;
		ht2Game.HT_SetPosition(pLayer_Time, x, y);
		ht2Game.HT_SetPosition(pLayer_Progress, x + 36, y);
	}
	
	public void AnimateAlphaShow(int frame,int delayFrame)
	{
		ht2Game.HT_SetVisible(pLayer_Time, true);
		ht2Game.HT_SetVisible(pLayer_Progress, true);
		ht2Game.HT_SetAlpha(pLayer_Time, 0);
		ht2Game.HT_SetAlpha(pLayer_Progress,0);
		ht2Game.HT_AnimateAlpha(pLayer_Time, 0.0f, 1.0f, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		ht2Game.HT_AnimateAlpha(pLayer_Progress, 0.0f, 1.0f, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mAlphaStatus = kANIMATION_1;
		// Clearing the hide bit lets a show started during a hide take over, so Work then waits
		// only for the show to finish.
		mAnimationType &= ~kTYPE_ALPHA_HIDE;
		mAnimationType |= kTYPE_ALPHA_SHOW;
	}
	
	public void AnimateAlphaHide(int frame,int delayFrame)
	{
		ht2Game.HT_AnimateAlpha(pLayer_Time, 1.0f, 0.0f, frame, Definition.kANIMATION_SPEED_1, delayFrame);	
		ht2Game.HT_AnimateAlpha(pLayer_Progress, 1.0f, 0.0f, frame, Definition.kANIMATION_SPEED_1, delayFrame);
		mAlphaStatus = kANIMATION_1; 
		mAnimationType &= ~kTYPE_ALPHA_SHOW;
		mAnimationType |= kTYPE_ALPHA_HIDE;
	}
	
	public void Reset(int WaitTime,int CurrentTime)
	{
		ht2Game.HT_SetCurrentFrame(pLayer_Time, 0);
		mFlash = 0;
		mWaitTime = WaitTime;
		mCurrentTime = CurrentTime;
		// The bar is redrawn at once for the new values; WaitTime 300 with CurrentTime 150 gives
		// 0.5, a 118-pixel strip.
		float Percentage = mCurrentTime * 1.0f / mWaitTime;
		__SetClipRight(pLayer_Progress,mX + 36,mY,236,Percentage);
	}
	
	public boolean Countdown()
	{
		boolean isFinished;
		// At zero nothing is lowered, so a start of 2 returns false twice (2 to 1, 1 to 0) and
		// true from the third call on.
		if(mCurrentTime <= 0)
		{
			isFinished = true;
		}
		else
		{
			mCurrentTime--;
			float Percentage = mCurrentTime * 1.0f / mWaitTime;
			__SetClipRight(pLayer_Progress,mX + 36,mY,236,Percentage);
			isFinished = false;
		}
		return isFinished;
	}
	
	/**
	 * The time is kept between zero and the full time. A negative add that takes it to zero
	 * leaves Countdown to report it as finished.
	 */
	public void AddTime(int add)
	{
		mCurrentTime += add;
		if(mCurrentTime > mWaitTime)
		{
			mCurrentTime = mWaitTime;
		}
		if(mCurrentTime < 0)
		{
			mCurrentTime = 0;
		}
		float Percentage = mCurrentTime * 1.0f / mWaitTime;
		__SetClipRight(pLayer_Progress,mX + 36,mY,236,Percentage);
	}
	
	public void SetFlash()
	{
		// Gives three flashes, with six ticks before the first switch; after that Work waits five
		// ticks between switches.
		mFlash = 3;
		mFlashWaitTime = 6;
		ht2Game.HT_SetCurrentFrame(pLayer_Time, 1);
	}
	
	public void Work()
	{
		// AlphaShow
		if((mAnimationType & kTYPE_ALPHA_SHOW) == kTYPE_ALPHA_SHOW)
		{
			switch(mAlphaStatus)
			{
			case kANIMATION_1:
				{
					// Only the time layer is polled; both layers were started with the same
					// length, speed and delay.
					if(ht2Game.HT_GetAnimAlphaActive(pLayer_Time) == 2)
					{
						mAlphaStatus = kANIMATION_NULL;
						mAnimationType &= ~kTYPE_ALPHA_SHOW;
					}
				} break;
			}
		}
		
		// AlphaHide
		if((mAnimationType & kTYPE_ALPHA_HIDE) == kTYPE_ALPHA_HIDE)
		{
			switch(mAlphaStatus)
			{
			case kANIMATION_1:
				{	
					if(ht2Game.HT_GetAnimAlphaActive(pLayer_Time) == 2)
					{
						mAlphaStatus = kANIMATION_NULL;
						mAnimationType &= ~kTYPE_ALPHA_HIDE;
					}
				} break;
			}
		}
		
		// Flash
		if(mFlash > 0)
		{
			// Traced from SetFlash: frame 1 holds for seven calls (six decrements, then the
			// switch), and each later frame holds six calls; the third return to frame 0 brings
			// mFlash to zero, ending on the normal image.
			if(mFlashWaitTime <= 0)
			{
				mFlashWaitTime = 5;
				
				if(ht2Game.HT_GetCurrentFrame(pLayer_Time) == 0)
				{
					ht2Game.HT_SetCurrentFrame(pLayer_Time, 1);
				}
				else
				{
					ht2Game.HT_SetCurrentFrame(pLayer_Time, 0);
					mFlash--;
				}
			}
			else
			{
				mFlashWaitTime--;
			}
		}
	}
	
	public boolean IsStop()
	{	
		// True once neither fade bit is set; flashing and the countdown have no effect on it.
		return ((mAnimationType == kANIMATION_NULL) ? true : false);
	}
	
	private void __SetClipRight(long pLayer, float x, float y, int width, float Percentage)
	{
		int curWidth;
		
		// Odd widths are raised by one so that width minus curWidth stays even and OffsetX is a
		// whole pixel: Percentage 0.3 gives 70.8, rounded to 71, raised to 72.
		curWidth = Math.round(width * Percentage);
		if(curWidth % 2 != 0)
		{
			curWidth++;
		}
		
		ht2Game.HT_SetFrameClipRight(pLayer, curWidth);
		ht2Game.HT_SetWidth(pLayer, curWidth);	
		
		// The layer is moved left by half the removed width; with 72 of 236 pixels shown, it is
		// placed 82 pixels left of x.
		float OffsetX = (width - curWidth) * 0.5f;
		ht2Game.HT_SetPosition(pLayer,x - OffsetX,y);
	}
}
