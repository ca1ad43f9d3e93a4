/*
 * Button with one fixed image: Init_Resources builds a frame from the texture once, and each
 * constructor places a 56 by 56 image layer with it.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class ButtonGoBack extends Button {
	
	private static long Local_pFrame;
	
	public static void Init_Resources(long pTexture) {
		float Img_ButtonPortion[] = {952, 174, 56, 56};
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture, Img_ButtonPortion, 1);
	}
	
	
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		// -1 marks the frame as released; Init_Resources must run again before new buttons are
		// built.
		Local_pFrame = -1;
	}
	
	
	public ButtonGoBack(long Canvas, int x, int y) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(pCanvas, x, y, 56, 56, Local_pFrame, (byte)1);
	}
	
	
}
