/*
 * Keeps a 5-by-8 grid of numbered objBlock tiles in pBlock[i][j], where i picks one of five
 * horizontal slots and j one of eight vertical ones, each slot with a fixed position in mX/mY.
 * Blocks arrive one at a time through AddBlock at a sequence-chosen empty cell, or in bulk through
 * FillBlock2, which starts random 1–9 blocks near the screen top and slides them into every gap.
 * MoveDown packs each column toward j = 7 and starts slide animations, and Work finishes them
 * through mMoveDownStatus: 1 means the cell changed but no slide has started, 2 means sliding, and
 * 0 means at rest and touchable. CheckGameOver searches the board for any set of numbers summing
 * to 10, using objNum as a scratch list.
 */
package code.Sources;

import RalreVex2D.ht2Arithmetic;
import RalreVex2D.ht2Game;
import RalreVex2D.ht2UnixTime;

import Sources.Sound;

import code.Definition;
import code.Objects.objBlock;
import code.Objects.objNum;

public class NumBlock {


	//本地变量
	private final int	kMOVE_FRAME					= 6;
	private final int	kMOVE_WAITTIME				= 6;							//上块下移时间


	//常变量
    public static final int kBLOCK_COLUMN	= 8;
	/**
	 * Five slots across (index i) by eight (index j) gives 40 cells, which Reset fills exactly
	 * with 20 pairs.
	 */
	public static final int kBLOCK_ROW		= 5;

	
	//公共

	private long 		pCanvas;

	/**
	 * Null marks an empty cell, and the loops below skip such cells.
	 */
	private objBlock	pBlock[][];


	//内部

	private int			mX[][];
	/**
	 * Slot positions are computed once in the constructor; new blocks and slide animations target
	 * these.
	 */
	private int			mY[][];




	/////////////////
	//资  源
	/////////////////

	private static long 	pFrame_Block_Back;
	

	///////////////////
	//NumBlock
	///////////////////

	//构造
	public NumBlock ( long Canvas , int x , int y )
	{
		pCanvas		= Canvas;

		int		Left		= 120;
		int		Bottom		= 94;
		int		OffsetX		= -Left * 2;
		int		OffsetY		= -44;

		pBlock		= new objBlock [kBLOCK_ROW][kBLOCK_COLUMN];
		mX			= new int [kBLOCK_ROW][kBLOCK_COLUMN];
		mY			= new int [kBLOCK_ROW][kBLOCK_COLUMN];

		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{

				// With Left 120 and Bottom 94, each step in i adds 120 to x and each step in j
				// subtracts 94 from y. For x=0, y=0, cell [0][0] sits at (-240,-44) and cell
				// [4][7] at (240,-702), so the five slots are centred on x.
				mX[i][j]	= x + OffsetX + Left * i;
				mY[i][j]	= y + OffsetY - Bottom * j;

				pBlock[i][j] = null;

			}

		}

	}

	///////////////////////////

	public static void		Init_Resources ( long pTexture )
	{
		{
			float Rect[]      = new float [] {
				684 , 614 , 112 , 88
			};
			pFrame_Block_Back = ht2Game.HT_CreateFrame3(pTexture , Rect , 1);
		}
		objBlock.Init_Resources(pTexture);
        objNum.Init_Resources();

    }

	public static void		Free_Resources ()
	{
        objNum.Clear();
		ht2Game.HT_RemoveAndFreeFrame(pFrame_Block_Back);
		// -1 marks the frame as released.
		pFrame_Block_Back		= -1;

		objBlock.Free_Resources();
		objNum.Free_Resources();

	}

	///////////////////////////

	//析构
	public void		dealloc ()
	{
		// Releases each block's own resources but leaves the references in pBlock; Clear both
		// releases and nulls them.
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					pBlock[i][j].dealloc();
				}

			}

		}

	}

	///////////////////////////

	//增数
	public void		AddBlock ( long Canvas , int Num )
	{
		// The custom sequence belongs to ht2UnixTime rather than to this object, so it is emptied
		// before use and again at the end.
		ht2UnixTime.HT_UT_CustomSequenceClean();

		for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
		{
			for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
			{
				if ( pBlock[i][j] == null )
				{
					// Empty cells are encoded column-major as j*5 + i: cell [3][2] becomes 13, and
					// the decode below turns 13 back into i=3, j=2.
					int		index		= j * kBLOCK_ROW + i;

					ht2UnixTime.HT_UT_CustomSequenceAddNum(index);
				}

			}

		}

		// After HT_UT_CustomSequence processes the collected indices, only the head entry is used,
		// so each call adds at most one block.
		ht2UnixTime.HT_UT_CustomSequence();

		ht2UnixTime.HT_UT_CustomSequenceSeekHead();

		// Runs only when the sequence is not at its end; on a full grid no index was added.
		if 	( 1 != ht2UnixTime.HT_UT_CustomSequenceIsEOF() )
		{
			int index = ht2UnixTime.HT_UT_CustomSequenceMoveToNext();

			int		i			= index % kBLOCK_ROW;
			int		j			= index / kBLOCK_ROW;

			pBlock[i][j]		= new objBlock(Canvas, mX[i][j], mY[i][j], Num);
			// The block fades in over 12 frames while its scale grows over 6.
			pBlock[i][j].AnimateAlphaShow(kMOVE_FRAME * 2, 0);
			pBlock[i][j].AnimateScaleShow(kMOVE_FRAME, 0);
		}

        ht2UnixTime.HT_UT_CustomSequenceClean();

	}



	//增数1
	public void		FillBlock1 ( int Num )
	{
		// Same as AddBlock, but uses the canvas given to the constructor.
		AddBlock(this.pCanvas, Num);
	}
	
	//增数2
	public void		FillBlock2 ()
	{
		// OffsetY grows by 94 for every j visited, empty or not, and restarts for each i. A new
		// block at j=7 therefore starts at ScreenTop+88 and one at j=6 at ScreenTop+182, so a
		// column keeps its spacing during the slide.
		int		OffsetY		= 0;
		
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = kBLOCK_COLUMN-1 ; j >= 0 ; j -- )
			{
				if ( pBlock[i][j] == null )
				{
					pBlock[i][j]	= new objBlock(pCanvas, mX[i][j], ht2Game.HT_ScreenTop() + 88 + OffsetY, ht2UnixTime.HT_UT_Random(1, 9));

					ht2Game.HT_AnimateMoveTo(pBlock[i][j].pLayer_Num, mX[i][j], mY[i][j], kMOVE_FRAME, 0 ,kMOVE_FRAME);
					// Status 2 keeps the block out of TouchBlock until Work sees its move
					// animation end.
					pBlock[i][j].mMoveDownStatus	= 2;
				}

				OffsetY		+= 94;
			}
			
			OffsetY		= 0;

		}	
	}

	///////////////////////////

	//重置数字块
	public void		Reset ( boolean IsSymmetry )
	{
        {
            Clear();

			// 20 iterations add two blocks each, 40 in total, exactly filling the grid that Clear
			// has just emptied.
			final int 	loop	= 20;

			for ( int i = 0 ; i < loop ; i ++ )
			{
				if	( IsSymmetry )
				{
					int Num1		= ht2UnixTime.HT_UT_Random(1, 9);
					// Each pair sums to ten, for example 3 and 7.
					int Num2		= 10 - Num1;

					AddBlock(this.pCanvas, Num1);
					AddBlock(this.pCanvas, Num2);

				}
				else
				{
					int Num1		= ht2UnixTime.HT_UT_Random(1, 9);
					int Num2		= 10 - Num1;

					// i > 10.0 holds for i = 11..19, so the non-symmetric board gets 11 pairs
					// summing to ten and 9 pairs of independent random numbers.
					if ( i > ( loop * 0.5f ) )
					{
						Num1		= ht2UnixTime.HT_UT_Random(1, 9);
						Num2		= ht2UnixTime.HT_UT_Random(1, 9);
					}

					AddBlock(this.pCanvas, Num1);
					AddBlock(this.pCanvas, Num2);
				}

			}

        }

	}


	//清除所有块
	public void		Clear ()
	{
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					pBlock[i][j].dealloc();	
				}

				pBlock[i][j]	= null;
			}
		}

	}


	///////////////////

	//自走程式
	public void		Work ()
	{
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					pBlock[i][j].Work();

					// Status 2 comes from FillBlock2 or __MoveDown2. Once the number layer's move
					// animation reports 2, the block is back at rest, and its selection layer,
					// which those slides do not move, is snapped to the slot.
					if ( pBlock[i][j].mMoveDownStatus == 2 )
					{
						if ( ht2Game.HT_GetAnimMoveActive(pBlock[i][j].pLayer_Num) == 2 )
						{
							pBlock[i][j].mMoveDownStatus	= 0;
							ht2Game.HT_SetPosition(pBlock[i][j].pLayer_Select , mX[i][j] , mY[i][j]);
						}
					}

				}

			}

		}

	}


	//检查动画完毕
	public boolean	IsStop ()
	{
		// Returns true only if no block meets the condition below; an empty grid counts as
		// stopped.
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					// A block still moving (move state 0) is not stopped; a paused block (1) is.
					if ( ( pBlock[i][j].IsStop() == false && ht2Game.HT_GetAnimMoveActive(pBlock[i][j].pLayer_Num) == 2 ) || ht2Game.HT_GetAnimMoveActive(pBlock[i][j].pLayer_Num) == 0 )
					{
						return false;
					}

				}

			}

		}

		return true;
	}

	///////////////////

	//全部 淡出
	public void		AnimateAlphaHide ( int frame, int delayFrame )
	{
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					pBlock[i][j].AnimateAlphaHide(frame , delayFrame);
				}

			}

		}

	}
	/**
	 * Like AnimateAlphaHide but scaling; frame and delay pass unchanged to every present block.
	 */
	public void		AnimateScaleHide ( int frame , int delayFrame )
	{
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{					
					pBlock[i][j].AnimateScaleHide(frame , delayFrame);
				}

			}

		}
	}

	///////////////////

	//取块
	public objBlock		FindBlock ( int Row , int Column )
	{
		// Returns null for an empty cell; an index out of range throws
		// ArrayIndexOutOfBoundsException.
		return pBlock[Row][Column];
	}

	//清除块
	public void		FreeBlock ( int Row , int Column )
	{
		// Does nothing on an empty cell.
		if ( pBlock[Row][Column]!= null )
		{
			pBlock[Row][Column].dealloc();
			pBlock[Row][Column]	= null;
		}

	}

	///////////////////

	//触及块
	public void		TouchBlock ( int x , int y )
	{
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					// Only resting blocks (status 0) react, so a touch on a sliding block is
					// ignored.
					if ( pBlock[i][j].mMoveDownStatus == 0 )
					{
						// The hit rectangle is 120 by 94, the same size as the slot spacing set in
						// the constructor, anchored at the slot's mX/mY.
						if ( ht2Arithmetic.HT_AC_RectHitsPoint(mX[i][j], mY[i][j] , 120.0f, 94.0f, x, y) )
						{
							Sound.Play(Definition.pSoundSelect , false);

							if ( pBlock[i][j].mIsSelect )
							{
								pBlock[i][j].SetSelect(false);
							}
							else
							{
								pBlock[i][j].SetSelect(true);
							}
								
						}
						
					}

				}

			}

		}
	}

	///////////////////

	//数字块下移
	public void		MoveDown ()
	{
		// Order matters: __MoveDown1 only rearranges the grid and flags moved blocks with status
		// 1, and __MoveDown2 then starts their slides. Cells emptied here stay null until
		// FillBlock2 or AddBlock refills them.
		__MoveDown1();	
		__MoveDown2();
	}

	//下移1
	private void	__MoveDown1 ()
	{
		boolean			IsOK	= false;

		// Repeats full passes until one moves nothing. Scanning j upward lets a block advance
		// several cells in one pass: in a column holding blocks at j=0 and j=2, the first pass
		// carries the j=0 block to 1 and the j=2 block to 7, and the next pass carries the first
		// one to 6.
		while ( IsOK == false )
		{
			IsOK	= true;

			for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
			{
				for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
				{
					if ( pBlock[i][j] != null )
					{
						// Statuses 0, 1 and 2 all pass this check, so a block that is mid-slide
						// can be moved again and given a new target by __MoveDown2.
						if  ( ( pBlock[i][j].mMoveDownStatus == 0 ) || 
								( pBlock[i][j].mMoveDownStatus == 1 ) ||
								( pBlock[i][j].mMoveDownStatus == 2 ) )
						{
							if ( j < kBLOCK_COLUMN - 1 )
							{
								if ( pBlock[i][j + 1] == null )
								{
									pBlock[i][j + 1]	= pBlock[i][j];
									pBlock[i][j + 1].mMoveDownStatus	= 1;
									pBlock[i][j]		= null;

									IsOK		= false;
								}
							}
						}
					}

				}

			}

		}

	}
	
	//下移2
	private void	__MoveDown2 ()
	{

		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					if ( pBlock[i][j].mMoveDownStatus == 1 )
					{
						pBlock[i][j].mMoveDownStatus	= 2;
						// Duration is kMOVE_FRAME times Definition.kSPEED_HALVE, truncated to int;
						// Work sets status 0 once the slide ends.
						ht2Game.HT_AnimateMoveTo(pBlock[i][j].pLayer_Num , mX[i][j] , mY[i][j] , (int)( kMOVE_FRAME * Definition.kSPEED_HALVE) , 0 , kMOVE_FRAME);
					}

				}

			}

		}

	}

	///////////////////

	//检查游戏是否失败
	public boolean	CheckGameOver ()
	{
		// The game is over when no combination of board numbers sums to exactly 10. objNum is
		// cleared afterwards because the search leaves its last attempt in that list.
		boolean 		IsOver		= true;

		if ( __CheckTotalTen(0) )
		{
			IsOver					= false;
		}
		
		objNum.Clear();

		return IsOver;
	}


	//检查数字总和10
	private boolean	__CheckTotalTen ( int index )
	{
		// Depth-first search over cells in column-major order from index onward, with objNum
		// holding the chosen numbers. A total over 10 drops the last choice and tries the next
		// cell, a total of 10 succeeds, and a total under 10 recurses past the current cell and
		// drops it on failure. Blocks 3, 4, 3 in order give totals of 3, 7 and then 10, which
		// returns true.
		for ( int i = index ; i < kBLOCK_ROW * kBLOCK_COLUMN ; i ++ )
		{
			int 	j		= i % kBLOCK_ROW;
			int		k		= i / kBLOCK_ROW;

			if ( pBlock[j][k] != null )
			{
				objNum		pNum	=   objNum.Add(pBlock[j][k].mNum, i);

				int			Total	= objNum.Total();

				if ( Total > 10 )
				{
					objNum.RemoveAndFree(pNum);
				}
				else if ( Total == 10 )
				{
					return true;
				}
				else
				{
					if (__CheckTotalTen(i + 1))
					{
						return true;
					}
					else
					{
						objNum.RemoveAndFree(pNum);
					}
				}
			}

		}

		return false;
	}

	///////////////////

	//暂停
	public void		Pause ()
	{
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					pBlock[i][j].Pause();
					// Move state 1 freezes the number layer's slide; Resume sets it to 0 so the
					// slide runs again.
					ht2Game.HT_SetAnimMoveActive(pBlock[i][j].pLayer_Num , (byte) 1);
				}

			}

		}

	}

	//恢复
	public void		Resume ()
	{
		for ( int i = 0 ; i < kBLOCK_ROW ; i ++ )
		{
			for ( int j = 0 ; j < kBLOCK_COLUMN ; j ++ )
			{
				if ( pBlock[i][j] != null )
				{
					pBlock[i][j].Resume();
					ht2Game.HT_SetAnimMoveActive(pBlock[i][j].pLayer_Num , (byte) 0);
				}

			}

		}

	}

	///////////////////

	//获得空缺
	public int 		GetVacant()
	{
		// Returns 0 for a full grid and 40 for an empty one.
		int 		Count		= 0;

		for (int i = 0; i < kBLOCK_ROW; i++)
		{
			for (int j = 0; j < kBLOCK_COLUMN; j++)
			{
				if ( pBlock[i][j] == null )
				{
					Count ++;
				}

			}

		}
		
		return Count;
	}


}
