/*
 * Plays a "Ready" then "GO" countdown over a dimmed screen as a per-frame state machine.
 * Init_Resources must run first, because the constructor builds its image layers from the static
 * frames. Start resets the three layers and enters START. Each Work call then advances at most one
 * state, waiting for the previous scale or alpha animation to report 2 and for mWaitTime to run
 * down before starting the next animation and sound.
 */
package code.Sources;

import RalreVex2D.ht2Game;

import Sources.Sound;

import code.Definition;

public class ReadyGo {


	/**
	 * Shared frames cut from the texture by Init_Resources; set to -1 by Free_Resources.
	 */
	private static long Local_pFrame_Ready;
	private static long Local_pFrame_GO;




	//状态
	private final byte kSTATUS_NULL				= 0;
	/**
	 * Work moves through these states in order, from START through the Ready and GO steps to END
	 * and back to NULL.
	 */
	private final byte kSTATUS_START			= 1;
	
	private final byte kSTATUS_SHOW_READY1		= 2;
	private final byte kSTATUS_SHOW_READY2		= 3;
	private final byte kSTATUS_SHOW_READY3		= 4;
	
	private final byte kSTATUS_SHOW_GO1 		= 6;
	private final byte kSTATUS_SHOW_GO2 		= 7;
	private final byte kSTATUS_SHOW_GO3 		= 8;
	private final byte kSTATUS_SHOW_GO4 		= 9;
	
	private final byte kSTATUS_END				= 10;




	//本地变量
	private long	  pCanvas;

	private long      pLayer_Shape_Black;
	private long      pLayer_Ready;
	private long      pLayer_GO;
	
	private byte      mStatus;
	/**
	 * Frames left in the current pause, decremented once per Work call while waiting.
	 */
	private int       mWaitTime;

	//构造
	public ReadyGo ( long Canvas , int x, int y )
	{
		int				Screen_Width			= ht2Game.HT_ScreenWidth();
		int				Screen_Height			= ht2Game.HT_ScreenHeight();
		
		pCanvas				= Canvas;
		
		// Full-screen shape at (x, y) that starts at 0.7 alpha; Start later resets it to 0 before
		// fading it in.
		pLayer_Shape_Black	= ht2Game.HT_CreateShapeLayer(Canvas, x, y, Screen_Width, Screen_Height, (byte) 0, (byte) 1);
		ht2Game.HT_SetAlpha(pLayer_Shape_Black , 0.7f);

		pLayer_Ready		= ht2Game.HT_CreateImageLayer(Canvas, x, y, 286, 90, Local_pFrame_Ready, (byte) 1);
		pLayer_GO			= ht2Game.HT_CreateImageLayer(Canvas, x, y, 130, 82, Local_pFrame_GO, (byte) 1);
		
		// Idle until Start is called, so Work does nothing and IsEnd is true.
		mStatus				= kSTATUS_NULL;
	}
	
	/////////////////
	
	//析构
	public void		dealloc ()
	{
		ht2Game.HT_RemoveAndFreeLayer(pCanvas , pLayer_Shape_Black);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas , pLayer_Ready);
		ht2Game.HT_RemoveAndFreeLayer(pCanvas , pLayer_GO);
	}
	
	//隐藏
	public void		Hide ()
	{
		// Stops every animation on the three layers by setting its active flag to 2, the value
		// Work treats as finished, then hides the layers. mStatus is unchanged, so a later Work
		// call continues from the current state.
		ht2Game.HT_SetAnimAlphaActive(pLayer_Shape_Black , (byte) 2);
		
		ht2Game.HT_SetAnimMoveActive(pLayer_Ready , (byte) 2);
		ht2Game.HT_SetAnimAlphaActive(pLayer_Ready , (byte) 2);
		ht2Game.HT_SetAnimScaleActive(pLayer_Ready , (byte) 2);

		ht2Game.HT_SetAnimMoveActive(pLayer_GO , (byte) 2);
		ht2Game.HT_SetAnimAlphaActive(pLayer_GO , (byte) 2);
		ht2Game.HT_SetAnimScaleActive(pLayer_GO , (byte) 2);
		
		SetVisible(false);
		
		return ;
	}
	
	//开始表演
	public void		Start ()
	{
		// Fades the dim layer from 0 to 0.3 alpha. Leftover animations on Ready and GO are stopped
		// and both layers hidden, so each Start begins from the same state.
		ht2Game.HT_SetVisible(pLayer_Shape_Black, true);
		ht2Game.HT_SetAlpha(pLayer_Shape_Black, 0.0f);
		ht2Game.HT_AnimateAlpha(pLayer_Shape_Black, 0.0f, 0.3f, 3, Definition.kANIMATION_SPEED_1, 0);

		ht2Game.HT_SetAnimMoveActive(pLayer_Ready, (byte) 2);
		ht2Game.HT_SetAnimAlphaActive(pLayer_Ready, (byte) 2);
		ht2Game.HT_SetAnimScaleActive(pLayer_Ready, (byte) 2);

		ht2Game.HT_SetAnimMoveActive(pLayer_GO, (byte) 2);
		ht2Game.HT_SetAnimAlphaActive(pLayer_GO, (byte) 2);
		ht2Game.HT_SetAnimScaleActive(pLayer_GO, (byte) 2);

		ht2Game.HT_SetVisible(pLayer_Ready, false);
		ht2Game.HT_SetVisible(pLayer_GO, false);

		// The cast truncates the product with kSPEED_HALVE to whole Work calls.
		mWaitTime		= (int) (10 * Definition.kSPEED_HALVE);

		mStatus			= kSTATUS_START;

	}

	//自走程式
	public void	Work ()
	{
		switch ( mStatus )
		{
			case kSTATUS_NULL:
				break;


			case kSTATUS_START:

				// An alpha state of 2 means the fade-in is done, and only then does the wait count
				// down.
				if ( ht2Game.HT_GetAnimAlphaActive(pLayer_Shape_Black) == 2 )
				{
					if ( mWaitTime <= 0 )
					{
						ht2Game.HT_SetVisible(pLayer_Ready, true);
						ht2Game.HT_SetScale(pLayer_Ready, 0.0f, 0.0f);
						ht2Game.HT_SetAlpha(pLayer_Ready, 1.0f);
						// Ready grows from zero to 1.5 times its size; the next state settles it
						// back to 1.0.
						ht2Game.HT_AnimateScale(pLayer_Ready, 0.0f, 0.0f, 1.5f, 1.5f, 5, Definition.kANIMATION_SPEED_1, 0);

						Sound.Play(Definition.pSoundCountdown1, false);

						mStatus		= kSTATUS_SHOW_READY1;
					}
					else
					{
						mWaitTime		--;
					}
				}

				break;


			case kSTATUS_SHOW_READY1:

				if ( ht2Game.HT_GetAnimScaleActive(pLayer_Ready) == 2 )
				{
					ht2Game.HT_AnimateScale(pLayer_Ready, ht2Game.HT_GetScaleX(pLayer_Ready), ht2Game.HT_GetScaleY(pLayer_Ready), 1.0f, 1.0f, 5, Definition.kANIMATION_SPEED_1, 0);
					
					mWaitTime		= (int) (20 * Definition.kSPEED_HALVE);
					mStatus			= kSTATUS_SHOW_READY2;
				}

				break;


			case kSTATUS_SHOW_READY2:

				if ( ht2Game.HT_GetAnimScaleActive(pLayer_Ready) == 2 )
				{
					if ( mWaitTime <= 0 )
					{
						ht2Game.HT_AnimateScale(pLayer_Ready, ht2Game.HT_GetScaleX(pLayer_Ready), ht2Game.HT_GetScaleY(pLayer_Ready), 1.5f, 1.5f, 5, Definition.kANIMATION_SPEED_1, 0);
						ht2Game.HT_AnimateAlpha(pLayer_Ready, 1.0f, 0.0f, 5, Definition.kANIMATION_SPEED_1, 0);

						mStatus			= kSTATUS_SHOW_READY3;
					}
					else
					{
						mWaitTime		--;
					}
				}

				break;
				
				
			case kSTATUS_SHOW_READY3:

				if ( ht2Game.HT_GetAnimScaleActive(pLayer_Ready) == 2 )
				{
					ht2Game.HT_SetVisible(pLayer_Ready, false);
					
					mWaitTime		= (int) (20 * Definition.kSPEED_HALVE);
					mStatus			= kSTATUS_SHOW_GO1;

				}

				break;
				
				
			case kSTATUS_SHOW_GO1:

				// Unlike the other waits, this one is not gated on an animation, since Ready has
				// already been hidden.
				if ( mWaitTime <= 0 )
				{
					
					ht2Game.HT_SetVisible(pLayer_GO, true);
					ht2Game.HT_SetScale(pLayer_GO, 0.0f, 0.0f);
					ht2Game.HT_SetAlpha(pLayer_GO, 1.0f);
					ht2Game.HT_AnimateScale(pLayer_GO, 0.0f, 0.0f, 1.5f, 1.5f, 5, Definition.kANIMATION_SPEED_1, 0);
					
					Sound.Play(Definition.pSoundCountdown2, false);
					
					mStatus		= kSTATUS_SHOW_GO2;
				}
				else
				{
					mWaitTime		--;
				}

				break;


			case kSTATUS_SHOW_GO2:

				if ( ht2Game.HT_GetAnimScaleActive(pLayer_GO) == 2 )
				{
					ht2Game.HT_AnimateScale(pLayer_GO, ht2Game.HT_GetScaleX(pLayer_GO), ht2Game.HT_GetScaleY(pLayer_GO), 1.0f, 1.0f, 5, Definition.kANIMATION_SPEED_1, 0);
	
					mWaitTime		= (int) (20 * Definition.kSPEED_HALVE);
					mStatus			= kSTATUS_SHOW_GO3;
				}

				break;


			case kSTATUS_SHOW_GO3:

				if ( ht2Game.HT_GetAnimScaleActive(pLayer_GO) == 2 )
				{
					if ( mWaitTime <= 0 )
					{
						// GO grows to 1.8, larger than Ready's 1.5, while it fades out.
						ht2Game.HT_AnimateScale(pLayer_GO, ht2Game.HT_GetScaleX(pLayer_GO), ht2Game.HT_GetScaleY(pLayer_GO), 1.8f, 1.8f, 5, Definition.kANIMATION_SPEED_1, 0);
						ht2Game.HT_AnimateAlpha(pLayer_GO, 1.0f, 0.0f, 5, Definition.kANIMATION_SPEED_1, 0);

						mStatus			= kSTATUS_SHOW_GO4;
					}
					else
					{
						mWaitTime			--;
					}

				}

				break;


			case kSTATUS_SHOW_GO4:

				if ( ht2Game.HT_GetAnimScaleActive(pLayer_GO) == 2 )
				{
					ht2Game.HT_SetVisible(pLayer_GO, false);
					
					{
						// Fades the dim layer from its current alpha to 0; END waits for this fade
						// before going idle.
						ht2Game.HT_AnimateAlpha(pLayer_Shape_Black, ht2Game.HT_GetAlpha(pLayer_Shape_Black), 0.0f, 5, Definition.kANIMATION_SPEED_1, 1);
					}
					
					mStatus		= kSTATUS_END;

				}

				break;

			case kSTATUS_END:

				if (ht2Game.HT_GetAnimAlphaActive(pLayer_Shape_Black) == 2)
				{
					ht2Game.HT_SetVisible(pLayer_Shape_Black, false);
					mStatus		= kSTATUS_NULL;
				}


				break;

		}

	}

	//检查是否结束
	public boolean		IsEnd ()
	{
		// Also true before the first Start.
		return ( ( mStatus == kSTATUS_NULL ) ? true : false );
	}
	
	
	//设置是否可见
	public void SetVisible(boolean IsVisible)
	{
		ht2Game.HT_SetVisible(pLayer_Shape_Black, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Ready, IsVisible);
		ht2Game.HT_SetVisible(pLayer_GO, IsVisible);
	}

	/////////////////////////


	//初始化资源
	public static void Init_Resources ( long pTexture )
	{
		// The rectangle sizes match the layer sizes used in the constructor, 286x90 and 130x82.
		Local_pFrame_Ready	= ht2Game.HT_CreateFrame3(pTexture, new float[]{684, 712, 286, 90}, 1);
		Local_pFrame_GO		= ht2Game.HT_CreateFrame3(pTexture, new float[]{484, 884, 130, 82}, 1);
	}

	//释放资源
	public static void Free_Resources ()
	{
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Ready);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_GO);

		// -1 marks both frames as released.
		Local_pFrame_Ready	= -1;
		Local_pFrame_GO		= -1;
	}

	
}
