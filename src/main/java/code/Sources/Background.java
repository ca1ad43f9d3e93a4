/*
 * Builds a row of background tiles and scrolls it as a horizontal loop. Init_Resources hands the
 * texture to objBackground, and the constructor adds enough tiles to cover the screen. Work,
 * called each frame, shifts every tile and wraps any tile that leaves the right edge back to the
 * left.
 */
package code.Sources;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

import code.Definition;
import code.Objects.objBackground;

public class Background {
	
	public static void Init_Resources(long pTexture) {
		objBackground.Init_Resources(pTexture);
	}
	
	
	public static void Free_Resources() {
		objBackground.Free_Resources();
	}
	
	
	public Background(long Canvas, int y) {
		// Adds one tile more than the screen needs. A width of 1280 gives ceil(2.5)+1 = 4 tiles of
		// 512 centred at left+256, +768, +1280 and +1792, so a tile is ready to enter as another
		// leaves.
		int FillUp = (int)(Math.ceil(ht2Game.HT_ScreenWidth()/512f)+1);
		
		for (int i=0; i < FillUp; i++) {
			objBackground.Add(Canvas, ht2Game.HT_ScreenLeft()+256+i*512, y);
		}
	}
	
	
	public void dealloc() {
		objBackground.Clear();
	}
	
	
	public void Work() {
		HTObject pObj = objBackground.GetHead();
		objBackground pBackground;
		int OffsetX;
		
		while (pObj != null) {
			pBackground = (objBackground)pObj;
			pObj = pObj.next;
			
			ht2Game.HT_SetMoveXY(pBackground.pLayer, Definition.kSPEED_HALVE, 0f);
			// Distance the tile's left edge has moved past the right screen edge. The wrap keeps
			// this overshoot so the tiles stay flush.
			OffsetX = (int)(ht2Game.HT_GetX(pBackground.pLayer)-ht2Game.HT_GetWidth(pBackground.pLayer)/2f-ht2Game.HT_ScreenRight());
			if (OffsetX > 0) ht2Game.HT_SetPosition(pBackground.pLayer, ht2Game.HT_ScreenLeft()-ht2Game.HT_GetWidth(pBackground.pLayer)/2f+OffsetX, ht2Game.HT_GetY(pBackground.pLayer));
		}
	}
	
	
	public void AnimateAlpha(int frames, int delayFrame) {
		HTObject pObj = objBackground.GetHead();
		objBackground pBackground;
		
		while (pObj != null) {
			pBackground = (objBackground)pObj;
			pObj = pObj.next;
			// Fades each tile from alpha 1 to 0 over frames, after delayFrame.
			ht2Game.HT_AnimateAlpha(pBackground.pLayer, 1, 0, frames, Definition.kANIMATION_SPEED_1, delayFrame);
		}
	}
	
	
}
