/*
 * Button with one fixed image: Init_Resources builds a shared frame from the texture, each
 * constructor places a 56 by 56 layer using it, and Free_Resources releases it.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class ButtonPause extends Button {
	
	/**
	 * One frame for all instances, so freeing it affects every button of this type.
	 */
	private static long Local_pFrame;
	
	public static void Init_Resources(long pTexture) {
		float Img_ButtonPortion[] = {952, 116, 56, 56};
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture, Img_ButtonPortion, 1);
	}
	
	
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		Local_pFrame = -1;
	}
	
	
	public ButtonPause(long Canvas, int x, int y) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(pCanvas, x, y, 56, 56, Local_pFrame, (byte)1);
	}
	
	
}
