/*
 * Creates the frame shared by all ButtonPlayUnlimited instances from a texture region, then builds
 * one 166-by-88 image layer per instance on the given canvas.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class ButtonPlayUnlimited extends Button {

	private static long Local_pFrame;

	public static void Init_Resources(long pTexture) {
		// The last two values, 166 and 88, equal the layer size used in the constructor, so change
		// both together.
		float[] rect = new float[] {0,372,166,88};
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}
	public static void  Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		Local_pFrame = -1;
	}
			
	public ButtonPlayUnlimited(long Canvas, int x, int y) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 166, 88, Local_pFrame, (byte) 1);
	}

}
