package RalreVex2D;

public class ht2Arithmetic {

	/**
	 * True when x, y lies in the Width x Height rect centred at CenterX, CenterY. The left and
	 * bottom edges belong to the rect and the right and top edges do not, so rects that touch
	 * share no point.
	 */
	public static boolean HT_AC_RectHitsPoint(float CenterX, float CenterY, float Width, float Height, float x, float y) {
		return x >= CenterX - Width / 2 && x < CenterX + Width / 2
				&& y >= CenterY - Height / 2 && y < CenterY + Height / 2;
	}
}
