package Sources;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public class LoadFile {

	/**
	 * Decodes an image from the assets; null when it cannot be read.
	 */
	public static Bitmap getFileToBitmap(AssetManager assets, String path) {
		try (InputStream pStream = assets.open(path)) {
			return BitmapFactory.decodeStream(pStream);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Returns a copy of bitmap with text drawn on it: its baseline starts at x, y, in the given
	 * size and colour, and it is narrowed to end by width when it would run past it.
	 */
	public static Bitmap BitmapAddFont2(Bitmap bitmap, String text, int x, int y, int width, int size, int r, int g, int b) {
		Bitmap pResult = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint pPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pPaint.setTextSize(size);
		pPaint.setARGB(0xFF, r, g, b);
		float TextWidth = pPaint.measureText(text);
		if (x + TextWidth > width) {
			pPaint.setTextScaleX((width - x) / TextWidth);
		}
		new Canvas(pResult).drawText(text, x, y, pPaint);
		return pResult;
	}
}
