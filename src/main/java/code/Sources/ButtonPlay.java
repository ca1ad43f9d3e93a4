/*
 * Builds one image frame from a texture region, shared by every ButtonPlay, and places each
 * instance on a canvas as an 88-by-88 image layer.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class ButtonPlay extends Button {

	private static long Local_pFrame;

	public static void Init_Resources(long pTexture) {
		float[] rect = new float[] {336,372,88,88};
		// Init_Resources must run before any constructor, because each new layer reads this static
		// frame.
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}
	public static void  Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		Local_pFrame = -1;
	}
			
	public ButtonPlay(long Canvas, int x, int y) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 88, 88, Local_pFrame, (byte) 1);
	}

}
