/*
 * Button with one fixed image: Init_Resources builds a frame from the texture once for all
 * instances, each constructor places a 56 by 56 image layer using it, and Free_Resources releases
 * the frame.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class ButtonGameCenter extends Button {
	
	/**
	 * Shared by all instances; buttons must be created between Init_Resources and Free_Resources.
	 */
	private static long Local_pFrame;
	
	public static void Init_Resources(long pTexture) {
		float Img_ButtonPortion[] = {952, 58, 56, 56};
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture, Img_ButtonPortion, 1);
	}
	
	
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		Local_pFrame = -1;
	}
	
	
	public ButtonGameCenter(long Canvas, int x, int y) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(pCanvas, x, y, 56, 56, Local_pFrame, (byte)1);
	}
	
	
}
