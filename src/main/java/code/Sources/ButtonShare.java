/*
 * Cuts the ButtonShare frame from the texture once and reuses it for every instance, each drawn as
 * a 56-by-56 image layer on a canvas.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class ButtonShare extends Button {

	private static long Local_pFrame;

	public static void Init_Resources(long pTexture) {
		float[] rect = new float[] {952,0,56,56};
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}
	public static void  Free_Resources() {
		// Frees the one frame that every ButtonShare layer was created with; the -1 below marks it
		// as gone.
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		Local_pFrame = -1;
	}
			
	public ButtonShare(long Canvas, int x, int y) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 56, 56, Local_pFrame, (byte) 1);
	}

}
