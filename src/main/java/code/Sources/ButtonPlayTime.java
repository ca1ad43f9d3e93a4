/*
 * Holds one static frame cut from the texture at {168,372,166,88}, and gives each ButtonPlayTime a
 * 166-by-88 image layer drawn with that frame.
 */
package code.Sources;

import RalreVex2D.ht2Game;

public class ButtonPlayTime extends Button {

	private static long Local_pFrame;

	public static void Init_Resources(long pTexture) {
		float[] rect = new float[] {168,372,166,88};
		Local_pFrame = ht2Game.HT_CreateFrame3(pTexture, rect, 1);
	}
	public static void  Free_Resources() {
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame);
		// After freeing, -1 marks the frame as released, so a button constructed afterwards passes
		// -1 as its frame.
		Local_pFrame = -1;
	}
			
	public ButtonPlayTime(long Canvas, int x, int y) {
		pCanvas = Canvas;
		pLayer = ht2Game.HT_CreateImageLayer(Canvas, x, y, 166, 88, Local_pFrame, (byte) 1);
	}

}
