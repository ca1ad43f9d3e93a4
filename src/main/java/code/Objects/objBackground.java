/*
 * Keeps a static list of background tiles that share one 512 by 512 frame cut from a texture.
 * Init_Resources must run before Add, which reads the frame handle and the list it sets up; each
 * tile owns only its own image layer.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;
import RalreVex2D.ht2Game;

public class objBackground extends HTObject {
	//Local Data
	private static HTList Local_pList = null;
	private static long Local_pFrame;
	
	//Data
	public long pLayer;
	
	private long pCanvas;
	
	public static void Init_Resources(long pTexture) {
		float rect[] = {438,0,512,512};
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture,rect,1);
		Local_pList = new HTList();
	}
	
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		Local_pFrame = -1;
		Local_pList  = null;
	}
	
	@Override
	public void dealloc() {
		super.dealloc();
		// The layer is freed on the canvas stored by Add, so pCanvas must already be set when
		// dealloc runs.
		ht2Game.HT_RemoveAndFreeLayer(pCanvas,pLayer);
	}
	
	public static objBackground Add(long Canvas,int x,int y) {
		objBackground pBackground = new objBackground();
		
		pBackground.pCanvas = Canvas;
		pBackground.pLayer = ht2Game.HT_CreateImageLayer(Canvas,x,y,512,512,Local_pFrame,(byte) 1);
		AddToList(pBackground,Local_pList);
		
		return pBackground;
	}
	
	public static void RemoveAndFree(objBackground pBackground) {
		RemoveFromList(pBackground,Local_pList);
		pBackground.dealloc();
	}
	
	public static void Clear() {
		HTObject.Clear(Local_pList);
	}
	
	public static HTObject GetHead() {
		return Local_pList.pHead;
	}
}
