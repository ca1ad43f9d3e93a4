/*
 * Button with one fixed image whose frame is built once by Init_Resources and shared by every 56
 * by 56 layer the constructor places.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class ButtonHelp extends Button {
	
	private static long Local_pFrame;
	
	public static void Init_Resources(long pTexture) {
		float Img_ButtonPortion[] = {952, 232, 56, 56};
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture, Img_ButtonPortion, 1);
	}
	
	
	public static void Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		Local_pFrame = -1;
	}
	
	
	public ButtonHelp(long Canvas, int x, int y) {
		pCanvas = Canvas;
		// Uses the shared frame, so Init_Resources must already have run.
		pLayer = ht2Game.HT_CreateImageLayer(pCanvas, x, y, 56, 56, Local_pFrame, (byte)1);
	}
	
	
}
