/*
 * Animates a flat-coloured block to a new Y by stretching it rather than sliding it. AnimateMove
 * computes the tallest size and its centre. Each Work call then grows the block toward the
 * destination while one edge stays put, and afterwards shrinks it from the other edge until it
 * reaches the end height and Y. IsStop reports when Work has finished.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class BlueBlock {
	
	/**
	 * 2 means idle, which is also the state after construction; 0 means an AnimateMove is running.
	 */
	private byte	mActive;
	
	private float	mEndY;			// 目的的Y座標
	private int		mMaxY;			// 移動過程中最高的Y座標
	private int		mEndHeight;		// 目的的Height
	private int		mMaxHeight;		// 移動過程中最高的Height
	private float	mGradientHeight;// 移動過程中每個畫面改變的Height
	private int		mFrames;		// 動畫的總sequence時間, (加速、減速花的時間一樣多)
	private int		mHalfFrames;
	/**
	 * Number of extra Work calls to wait between animation frames, counted in mSpeedTemp: speed 0
	 * advances every call and speed 2 every third call.
	 */
	private float	mSpeed;
	private float	mSpeedTemp;
	private boolean mIsMoveTop;     // 是不是要往上移動
	
	private long	pCanvas;
	private long	pLayer;
	
	public BlueBlock(long Canvas, int x, int y, int width, int height) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateShapeLayer(pCanvas, x, y, width, height, (byte)0, (byte)1);
		ht2Game.HT_SetRGB(pLayer, (byte)0, (byte)115, (byte)171);
		mActive = 2;
	}
	
	
	public void dealloc() {
		ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer);
	}
	
	
	/**
	 * The block first stretches from its current far edge to the destination's far edge, then
	 * collapses to endHeight. Example moving up (Y grows upward here) from Y 100, height 40, to y
	 * 200 with endHeight 40 over 10 frames: mMaxHeight = 220 - 80 = 140, mMaxY = 80 + 70 = 150,
	 * and mGradientHeight = 100*2/10 = 20.
	 */
	public void AnimateMove(int y, int frames, int speed, int endHeight) {
		// 朝下移動方塊結束時會顯示一半
		mEndY = y;
		mFrames = frames;
		mHalfFrames = (int)(frames*0.5f);
		mSpeed        = speed;
		mSpeedTemp     = 0;
		mEndHeight = endHeight;
		
		if (y >= ht2Game.HT_GetY(pLayer)) {
			// 朝上移動
			mMaxHeight = (int)(y + endHeight*0.5f - (ht2Game.HT_GetY(pLayer)-ht2Game.HT_GetHeight(pLayer)*0.5f));
			mMaxY      = (int)(ht2Game.HT_GetY(pLayer)-ht2Game.HT_GetHeight(pLayer)*0.5f + mMaxHeight*0.5f);
			mIsMoveTop = true;
			mGradientHeight = (mMaxHeight - mEndHeight)*2f / frames;
			
		} else {
			// 朝下移動
			mMaxHeight = (int)(                ht2Game.HT_GetY(pLayer) + ht2Game.HT_GetHeight(pLayer)*0.5f - (y - endHeight*0.5f) );
			mMaxY      = (int)(ht2Game.HT_GetY(pLayer) + ht2Game.HT_GetHeight(pLayer)*0.5f - mMaxHeight*0.5f);
			mIsMoveTop = false;
			// Going down, the gradient is taken from the current height rather than from
			// endHeight.
			mGradientHeight = (mMaxHeight - ht2Game.HT_GetHeight(pLayer))*2f / frames;
		}
		
		mActive = 0;
	}
	
	
	/**
	 * Same stretch, but the block keeps its current height at the end; mMaxY is the midpoint of
	 * the two centres less one.
	 */
	public void AnimateMove(int y, int frames, int speed) {
		mEndY = y;
		mFrames = frames;
		mHalfFrames = (int)(frames*0.5f);
		mSpeed        = speed;
		mSpeedTemp     = 0;
		mEndHeight = (int)ht2Game.HT_GetHeight(pLayer);
		
		if (y >= ht2Game.HT_GetY(pLayer)) {
			// 朝上移動
			mMaxHeight = (int)(y - ht2Game.HT_GetY(pLayer) + ht2Game.HT_GetHeight(pLayer));
			mMaxY      = (int)((y - ht2Game.HT_GetY(pLayer))*0.5f + ht2Game.HT_GetY(pLayer) - 1f);
			mIsMoveTop = true;
		} else {
			// 朝下移動
			mMaxHeight = (int)(ht2Game.HT_GetY(pLayer) - y + ht2Game.HT_GetHeight(pLayer));
			mMaxY      = (int)(ht2Game.HT_GetY(pLayer) - (ht2Game.HT_GetY(pLayer) - y)*0.5f - 1f);
			mIsMoveTop = false;
		}
		mGradientHeight = (mMaxHeight - mEndHeight)*2f / frames;
		
		mActive = 0;
	}
	
	
	public void Work() {
		if (mActive == 0) {
			if (mSpeed <= mSpeedTemp) {
				// 移動完一個Frame
				
				--mFrames;
				
				// 如果不移動...可能不會發生
				if (mFrames <= 0) {
					ht2Game.HT_SetHeight(pLayer, mEndHeight);
					ht2Game.HT_SetPosition(pLayer, ht2Game.HT_GetX(pLayer), mEndY);
					mActive = 2;
				} else {
						// Rounded up to an even number so that half of it is a whole pixel: 15
						// becomes 16 and the centre moves by 8. Moving the centre by half the
						// height change keeps one edge fixed.
						final int GradientHeight = Math.round(mGradientHeight)%2 == 0 ? Math.round(mGradientHeight) : Math.round(mGradientHeight)+1;
					// With 10 frames and mHalfFrames 5, growth runs at mFrames 9 to 5 (5 steps of
					// 20, taking 40 to 140). Shrinking runs at 4 to 1, and mFrames 0 snaps to the
					// end.
					if (mFrames >= mHalfFrames) {
						// 加速
						ht2Game.HT_SetHeight(pLayer, ht2Game.HT_GetHeight(pLayer) + GradientHeight);
						
						if (mIsMoveTop) ht2Game.HT_SetMoveXY(pLayer, 0, Math.round(GradientHeight*0.5f));
						  else          ht2Game.HT_SetMoveXY(pLayer, 0, -Math.round(GradientHeight*0.5f));
						
						// 超過最大高度
						if (ht2Game.HT_GetHeight(pLayer) > mMaxHeight) mFrames = mHalfFrames;
						
						// 以full frame完全顯示方塊
						if (mFrames-1 < mHalfFrames) {
							// Snaps to the exact peak on the last growth frame so that rounding
							// error does not carry into the shrink.
							ht2Game.HT_SetHeight(pLayer, mMaxHeight);
							ht2Game.HT_SetPosition(pLayer, ht2Game.HT_GetX(pLayer), mMaxY);
						}
						
					} else {
						// 減速
						ht2Game.HT_SetHeight(pLayer, ht2Game.HT_GetHeight(pLayer) - GradientHeight);
						
						if (mIsMoveTop) ht2Game.HT_SetMoveXY(pLayer, 0, Math.round(GradientHeight*0.5f));
						  else          ht2Game.HT_SetMoveXY(pLayer, 0, -Math.round(GradientHeight*0.5f));
						
						// Shrinking can end before mFrames reaches 0 once the height falls below
						// the target.
						if (ht2Game.HT_GetHeight(pLayer) < mEndHeight) {
							ht2Game.HT_SetHeight(pLayer, mEndHeight);
							ht2Game.HT_SetPosition(pLayer, ht2Game.HT_GetX(pLayer), mEndY);
							mActive = 2;
						}
					}
				}
				
				mSpeedTemp = 0;
				
			} else ++mSpeedTemp;
		}
	}
	
	
	public boolean IsStop() {
		return (mActive == 2);
	}
	
	
}
