package RalreVex2D;

import Sources.LoadFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The 2D engine. Canvases hold layers and are drawn in creation order on one game view. The origin
 * is the screen centre with y upward, a layer's position is its centre, and the screen is 640
 * wide with a height that follows the display's aspect. Textures, frames, canvases and layers are
 * reached through long handles.
 */
public class ht2Game {
	private static final int kSCREEN_WIDTH = 640;

	private static final byte kLAYER_IMAGE = 0;
	private static final byte kLAYER_SHAPE = 1;
	private static final byte kLAYER_STR = 2;

	private static final HashMap<Long, Object> Local_pHandles = new HashMap<>();
	private static final HashMap<String, Long> Local_pTextures = new HashMap<>();
	private static final ArrayList<HTCanvas> Local_pCanvases = new ArrayList<>();
	private static final Paint Local_pPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private static long Local_NextHandle = 1;
	private static View Local_pView;
	private static int mScreenHeight;

	private static class HTCanvas {
		final ArrayList<HTLayer> mLayers = new ArrayList<>();
	}

	private static class HTFrame {
		long pTexture;
		float[] mRects;
	}

	/**
	 * One animated value pair. mActive is 0 running, 1 paused and 2 finished. After mDelay ticks
	 * the values go from mFrom to mTo in mFrames steps, one step every mSpeed + 1 ticks.
	 */
	private static class HTAnim {
		byte mActive = 2;
		float mFrom1, mFrom2, mTo1, mTo2;
		int mFrames, mSpeed, mDelay, mStep, mWait;

		void Start(float From1, float From2, float To1, float To2, int Frames, int Speed, int Delay) {
			mFrom1 = From1;
			mFrom2 = From2;
			mTo1 = To1;
			mTo2 = To2;
			mFrames = Frames;
			mSpeed = Speed;
			mDelay = Delay;
			mStep = 0;
			mWait = 0;
			mActive = 0;
		}

		/**
		 * Returns true when this tick took a step, so the layer must take Value1 and Value2.
		 */
		boolean Tick() {
			if (mActive != 0) {
				return false;
			}
			if (mStep >= mFrames) {
				mActive = 2;
				return false;
			}
			if (mDelay > 0) {
				mDelay--;
				return false;
			}
			if (mWait < mSpeed) {
				mWait++;
				return false;
			}
			mWait = 0;
			mStep++;
			if (mStep >= mFrames) {
				mActive = 2;
			}
			return true;
		}

		float Value1() {
			float t = (float) mStep / mFrames;
			return mFrom1 * (1 - t) + mTo1 * t;
		}

		float Value2() {
			float t = (float) mStep / mFrames;
			return mFrom2 * (1 - t) + mTo2 * t;
		}
	}

	private static class HTLayer {
		long mHandle;
		byte mType;
		float mX, mY, mWidth, mHeight;
		float mScaleX = 1, mScaleY = 1, mAlpha = 1;
		boolean mIsVisible;
		long pFrame;
		int mCurrentFrame;
		int mClipRight = -1;
		int mColor = 0xFF000000;
		byte mAlign;
		String mFont;
		String mText = "";
		final HTAnim mAnimMove = new HTAnim();
		final HTAnim mAnimScale = new HTAnim();
		final HTAnim mAnimAlpha = new HTAnim();
	}

	/////////////////
	// Engine
	/////////////////

	/**
	 * Starts the engine on a new game view, dropping everything an earlier view held. The screen
	 * height comes from the display's aspect.
	 */
	public static void HT_Init(View view) {
		Local_pHandles.clear();
		Local_pTextures.clear();
		Local_pCanvases.clear();
		Local_pView = view;
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		mScreenHeight = Math.round((float) kSCREEN_WIDTH * metrics.heightPixels / metrics.widthPixels);
	}

	/**
	 * Advances every running animation by one tick, then has the game view redraw.
	 */
	public static void HT_Draw() {
		for (HTCanvas pCanvas : Local_pCanvases) {
			for (HTLayer pLayer : pCanvas.mLayers) {
				if (pLayer.mAnimMove.Tick()) {
					pLayer.mX = pLayer.mAnimMove.Value1();
					pLayer.mY = pLayer.mAnimMove.Value2();
				}
				if (pLayer.mAnimScale.Tick()) {
					pLayer.mScaleX = pLayer.mAnimScale.Value1();
					pLayer.mScaleY = pLayer.mAnimScale.Value2();
				}
				if (pLayer.mAnimAlpha.Tick()) {
					pLayer.mAlpha = pLayer.mAnimAlpha.Value1();
				}
			}
		}
		if (Local_pView != null) {
			Local_pView.invalidate();
		}
	}

	/**
	 * Draws every visible layer of every canvas, in order, scaled to the game view's width.
	 */
	public static void HT_Render(Canvas canvas) {
		float Scale = Local_pView.getWidth() / (float) kSCREEN_WIDTH;
		canvas.save();
		canvas.scale(Scale, Scale);
		canvas.translate(kSCREEN_WIDTH / 2f, mScreenHeight / 2f);
		for (HTCanvas pCanvas : Local_pCanvases) {
			for (HTLayer pLayer : pCanvas.mLayers) {
				if (pLayer.mIsVisible) {
					__DrawLayer(canvas, pLayer);
				}
			}
		}
		canvas.restore();
	}

	private static void __DrawLayer(Canvas canvas, HTLayer pLayer) {
		float Width = pLayer.mWidth * pLayer.mScaleX;
		float Height = pLayer.mHeight * pLayer.mScaleY;
		// The view's y grows downward, so the engine's y is negated.
		float Top = -pLayer.mY - Height / 2;
		Local_pPaint.setColor(pLayer.mType == kLAYER_SHAPE ? pLayer.mColor : 0xFF000000);
		Local_pPaint.setAlpha(Math.round(255 * Math.max(0, Math.min(1, pLayer.mAlpha))));

		switch (pLayer.mType) {
			case kLAYER_SHAPE:
				canvas.drawRect(pLayer.mX - Width / 2, Top, pLayer.mX + Width / 2, Top + Height, Local_pPaint);
				break;
			case kLAYER_IMAGE:
				__DrawFrame(canvas, pLayer, pLayer.mCurrentFrame, new RectF(pLayer.mX - Width / 2, Top, pLayer.mX + Width / 2, Top + Height));
				break;
			case kLAYER_STR: {
				int Count = pLayer.mText.length();
				float Left = pLayer.mAlign == 0 ? pLayer.mX - Count * Width / 2 : pLayer.mX;
				for (int i = 0; i < Count; i++) {
					int Index = pLayer.mFont.indexOf(pLayer.mText.charAt(i));
					if (Index >= 0) {
						__DrawFrame(canvas, pLayer, Index, new RectF(Left + i * Width, Top, Left + (i + 1) * Width, Top + Height));
					}
				}
			} break;
		}
	}

	private static void __DrawFrame(Canvas canvas, HTLayer pLayer, int Index, RectF Dst) {
		HTFrame pFrame = (HTFrame) Local_pHandles.get(pLayer.pFrame);
		if (pFrame == null || Index < 0 || Index * 4 + 3 >= pFrame.mRects.length) {
			return;
		}
		Bitmap pBitmap = (Bitmap) Local_pHandles.get(pFrame.pTexture);
		if (pBitmap == null) {
			return;
		}
		float[] r = pFrame.mRects;
		float Width = pLayer.mClipRight >= 0 ? Math.min(pLayer.mClipRight, r[Index * 4 + 2]) : r[Index * 4 + 2];
		Rect Src = new Rect((int) r[Index * 4], (int) r[Index * 4 + 1], (int) (r[Index * 4] + Width), (int) (r[Index * 4 + 1] + r[Index * 4 + 3]));
		canvas.drawBitmap(pBitmap, Src, Dst, Local_pPaint);
	}

	private static long __AddHandle(Object pObj) {
		long Handle = Local_NextHandle++;
		Local_pHandles.put(Handle, pObj);
		return Handle;
	}

	private static HTLayer __Layer(long pLayer) {
		return (HTLayer) Local_pHandles.get(pLayer);
	}

	/////////////////
	// Screen
	/////////////////

	public static int HT_ScreenWidth() {
		return kSCREEN_WIDTH;
	}

	public static int HT_ScreenHeight() {
		return mScreenHeight;
	}

	public static int HT_ScreenTop() {
		return mScreenHeight / 2;
	}

	public static int HT_ScreenBottom() {
		return -mScreenHeight / 2;
	}

	public static int HT_ScreenLeft() {
		return -kSCREEN_WIDTH / 2;
	}

	public static int HT_ScreenRight() {
		return kSCREEN_WIDTH / 2;
	}

	/////////////////
	// Canvases, textures and frames
	/////////////////

	public static long HT_CreateCanvas() {
		HTCanvas pCanvas = new HTCanvas();
		Local_pCanvases.add(pCanvas);
		return __AddHandle(pCanvas);
	}

	/**
	 * Frees the canvas and every layer on it.
	 */
	public static void HT_RemoveAndFreeCanvas(long Canvas) {
		HTCanvas pCanvas = (HTCanvas) Local_pHandles.remove(Canvas);
		if (pCanvas != null) {
			for (HTLayer pLayer : pCanvas.mLayers) {
				Local_pHandles.remove(pLayer.mHandle);
			}
			Local_pCanvases.remove(pCanvas);
		}
	}

	/**
	 * Loads a bitmap from the assets once; it is kept until HT_ResetCurrentTexture.
	 */
	public static long HT_GetTextureFromName(String Name) {
		Long Texture = Local_pTextures.get(Name);
		if (Texture == null) {
			Texture = __AddHandle(LoadFile.getFileToBitmap(Local_pView.getContext().getAssets(), Name));
			Local_pTextures.put(Name, Texture);
		}
		return Texture;
	}

	public static void HT_ResetCurrentTexture() {
		for (Long Texture : Local_pTextures.values()) {
			Local_pHandles.remove(Texture);
		}
		Local_pTextures.clear();
	}

	/**
	 * Rects holds Count groups of x, y, width and height in the texture; group i is frame i.
	 */
	public static long HT_CreateFrame3(long Texture, float[] Rects, int Count) {
		HTFrame pFrame = new HTFrame();
		pFrame.pTexture = Texture;
		pFrame.mRects = Arrays.copyOf(Rects, Count * 4);
		return __AddHandle(pFrame);
	}

	public static void HT_RemoveAndFreeFrame(long Frame) {
		Local_pHandles.remove(Frame);
	}

	/////////////////
	// Layers
	/////////////////

	private static long __CreateLayer(long Canvas, byte Type, float x, float y, float width, float height, byte Visible) {
		HTLayer pLayer = new HTLayer();
		pLayer.mType = Type;
		pLayer.mX = x;
		pLayer.mY = y;
		pLayer.mWidth = width;
		pLayer.mHeight = height;
		pLayer.mIsVisible = Visible != 0;
		pLayer.mHandle = __AddHandle(pLayer);
		((HTCanvas) Local_pHandles.get(Canvas)).mLayers.add(pLayer);
		return pLayer.mHandle;
	}

	public static long HT_CreateImageLayer(long Canvas, float x, float y, float width, float height, long Frame, byte Visible) {
		long Layer = __CreateLayer(Canvas, kLAYER_IMAGE, x, y, width, height, Visible);
		__Layer(Layer).pFrame = Frame;
		return Layer;
	}

	/**
	 * A solid rect, black until HT_SetRGB; Shape 0, the rect, is the only shape.
	 */
	public static long HT_CreateShapeLayer(long Canvas, float x, float y, float width, float height, byte Shape, byte Visible) {
		return __CreateLayer(Canvas, kLAYER_SHAPE, x, y, width, height, Visible);
	}

	/**
	 * Text drawn from a digit strip: character c shows frame Font.indexOf(c), each glyph width x
	 * height. Align 0 centres the text on x; 1 starts it at x.
	 */
	public static long HT_CreateStrLayer(long Canvas, float x, float y, float width, float height, byte Align, long Frame, String Font, byte Visible) {
		long Layer = __CreateLayer(Canvas, kLAYER_STR, x, y, width, height, Visible);
		HTLayer pLayer = __Layer(Layer);
		pLayer.mAlign = Align;
		pLayer.pFrame = Frame;
		pLayer.mFont = Font;
		return Layer;
	}

	public static void HT_RemoveAndFreeLayer(long Canvas, long Layer) {
		HTLayer pLayer = (HTLayer) Local_pHandles.remove(Layer);
		HTCanvas pCanvas = (HTCanvas) Local_pHandles.get(Canvas);
		if (pLayer != null && pCanvas != null) {
			pCanvas.mLayers.remove(pLayer);
		}
	}

	/**
	 * Each byte is read unsigned, 0 to 255.
	 */
	public static void HT_SetRGB(long Layer, byte r, byte g, byte b) {
		__Layer(Layer).mColor = 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
	}

	public static void HT_SetTextFromNum(long Layer, int Num) {
		__Layer(Layer).mText = Integer.toString(Num);
	}

	/**
	 * The number is zero-padded to at least Unit digits: 7 with 3 gives "007".
	 */
	public static void HT_SetTextFromNumWithUnit(long Layer, int Num, int Unit) {
		__Layer(Layer).mText = String.format("%0" + Unit + "d", Num);
	}

	public static void HT_SetPosition(long Layer, float x, float y) {
		HTLayer pLayer = __Layer(Layer);
		pLayer.mX = x;
		pLayer.mY = y;
	}

	public static void HT_SetMoveXY(long Layer, float dx, float dy) {
		HTLayer pLayer = __Layer(Layer);
		pLayer.mX += dx;
		pLayer.mY += dy;
	}

	public static float HT_GetX(long Layer) {
		return __Layer(Layer).mX;
	}

	public static float HT_GetY(long Layer) {
		return __Layer(Layer).mY;
	}

	public static void HT_SetWidth(long Layer, float width) {
		__Layer(Layer).mWidth = width;
	}

	public static void HT_SetHeight(long Layer, float height) {
		__Layer(Layer).mHeight = height;
	}

	public static float HT_GetWidth(long Layer) {
		return __Layer(Layer).mWidth;
	}

	public static float HT_GetHeight(long Layer) {
		return __Layer(Layer).mHeight;
	}

	public static void HT_SetScale(long Layer, float ScaleX, float ScaleY) {
		HTLayer pLayer = __Layer(Layer);
		pLayer.mScaleX = ScaleX;
		pLayer.mScaleY = ScaleY;
	}

	public static float HT_GetScaleX(long Layer) {
		return __Layer(Layer).mScaleX;
	}

	public static float HT_GetScaleY(long Layer) {
		return __Layer(Layer).mScaleY;
	}

	public static void HT_SetAlpha(long Layer, float Alpha) {
		__Layer(Layer).mAlpha = Alpha;
	}

	public static float HT_GetAlpha(long Layer) {
		return __Layer(Layer).mAlpha;
	}

	public static void HT_SetVisible(long Layer, boolean IsVisible) {
		__Layer(Layer).mIsVisible = IsVisible;
	}

	public static boolean HT_GetVisible(long Layer) {
		return __Layer(Layer).mIsVisible;
	}

	public static void HT_SetCurrentFrame(long Layer, int Frame) {
		__Layer(Layer).mCurrentFrame = Frame;
	}

	public static int HT_GetCurrentFrame(long Layer) {
		return __Layer(Layer).mCurrentFrame;
	}

	/**
	 * Only the left ClipRight pixels of the frame show.
	 */
	public static void HT_SetFrameClipRight(long Layer, int ClipRight) {
		__Layer(Layer).mClipRight = ClipRight;
	}

	/**
	 * True when the point lies in the layer's drawn rect: its size times its scale, centred on its
	 * position.
	 */
	public static boolean HT_ObjectHitsPoint(long Layer, float x, float y) {
		HTLayer pLayer = __Layer(Layer);
		return ht2Arithmetic.HT_AC_RectHitsPoint(pLayer.mX, pLayer.mY, pLayer.mWidth * pLayer.mScaleX, pLayer.mHeight * pLayer.mScaleY, x, y);
	}

	/////////////////
	// Animations
	/////////////////

	public static void HT_AnimateMoveTo(long Layer, float x, float y, int Frames, int Speed, int Delay) {
		HTLayer pLayer = __Layer(Layer);
		pLayer.mAnimMove.Start(pLayer.mX, pLayer.mY, x, y, Frames, Speed, Delay);
	}

	public static void HT_AnimateScale(long Layer, float FromX, float FromY, float ToX, float ToY, int Frames, int Speed, int Delay) {
		__Layer(Layer).mAnimScale.Start(FromX, FromY, ToX, ToY, Frames, Speed, Delay);
	}

	public static void HT_AnimateAlpha(long Layer, float From, float To, int Frames, int Speed, int Delay) {
		__Layer(Layer).mAnimAlpha.Start(From, 0, To, 0, Frames, Speed, Delay);
	}

	public static byte HT_GetAnimMoveActive(long Layer) {
		return __Layer(Layer).mAnimMove.mActive;
	}

	public static byte HT_GetAnimScaleActive(long Layer) {
		return __Layer(Layer).mAnimScale.mActive;
	}

	public static byte HT_GetAnimAlphaActive(long Layer) {
		return __Layer(Layer).mAnimAlpha.mActive;
	}

	public static void HT_SetAnimMoveActive(long Layer, byte Active) {
		__Layer(Layer).mAnimMove.mActive = Active;
	}

	public static void HT_SetAnimScaleActive(long Layer, byte Active) {
		__Layer(Layer).mAnimScale.mActive = Active;
	}

	public static void HT_SetAnimAlphaActive(long Layer, byte Active) {
		__Layer(Layer).mAnimAlpha.mActive = Active;
	}
}
