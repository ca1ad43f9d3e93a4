/*
 * Draws a horizontal bar of image layers carrying four share buttons, tracks a press, drag and
 * release gesture on those buttons, and sends a score picture plus text to the chosen share
 * target. The static Init_Resources cuts frames from a texture and loads a base picture once for
 * every instance. The constructor builds its layers from those frames, so it must run after
 * Init_Resources, and Free_Resources releases them. In the touch flow, TouchHit records which
 * button was pressed, TouchMove cancels that press if the finger leaves the button, and TouchUp
 * returns the button's type only if the finger is released on it; the caller then passes that
 * value to Share. ResetShareImage draws the best scores onto the base picture, and Share writes
 * the result to external storage as a JPEG the first time it is needed, then hands it to
 * ShareMessage.
 */
package code.Share;

import RalreVex2D.ht2Game;

import Sources.GameMain;
import Sources.LoadFile;

import android.graphics.Bitmap;
import android.os.Environment;

import code.System.SaveGame;

import com.ralrevex.equaltoten.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareDialog
{
	/**
	 * Frame handles shared by all instances. They stay 0 until Init_Resources runs and go back to
	 * 0 after Free_Resources, so a dialog built outside that window gets layers made from frame 0.
	 */
	private static long Local_pFrame_Bar_Left = 0;
	private static long Local_pFrame_Bar_Center = 0;
	private static long Local_pFrame_Bar_Right = 0;
	private static long Local_pFrame_Button_Facebook = 0;
	private static long Local_pFrame_Button_Wechat = 0;
	private static long Local_pFrame_Button_Twitter = 0;
	private static long Local_pFrame_Button_Weibo = 0;
    
	/**
	 * Base picture loaded once by Init_Resources. ResetShareImage draws score text onto it without
	 * changing it, and Free_Resources recycles it.
	 */
	private static Bitmap Local_pBitmap_Material = null;    //分享图片
    
    /**
     * Per-instance picture that holds the best scores. It is rebuilt by ResetShareImage and
     * recycled by dealloc or by the next ResetShareImage call.
     */
    private Bitmap pBitmapShare = null;  //需要分享的图片
    /**
     * Saved copy of pBitmapShare on disk. It is null until Share first writes it, and
     * ResetShareImage sets it back to null so the next Share writes the new picture.
     */
    private File pShareFile = null;  //分享的文件
    
	private long pLayer_Bar_Left;
	/**
	 * Four repeated middle pieces. Their positions also place the four buttons, so index 0 to 3
	 * lines up with Facebook, Twitter, Weibo and Wechat.
	 */
	private long pLayer_Bar[] = new long[4];
	private long pLayer_Bar_Right;
	private long pLayer_Button_Facebook;
	private long pLayer_Button_Twitter;
	private long pLayer_Button_Weibo;
	private long pLayer_Button_Wechat;
	
	/**
	 * Button pressed on touch-down, held as one of the kSHARE_TYPE constants. kSHARE_TYPE_NULL
	 * means no button is pressed.
	 */
	private byte mCurrentTouchType;
    
	public final static byte kSHARE_TYPE_NULL = 0;
	public final static byte kSHARE_TYPE_FACEBOOK = 1;
	public final static byte kSHARE_TYPE_TWITTER = 2;
	public final static byte kSHARE_TYPE_WEIBO = 3;
	public final static byte kSHARE_TYPE_WECHAT = 4;
	
    
	public ShareDialog(long Canvas, int x, int y)
	{
		// Each layer's size matches the last two numbers of the frame rectangle it uses in
		// Init_Resources, for example 22 by 186 for the bar ends and 104 by 104 for the buttons.
		pLayer_Bar_Left = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 22, 186, Local_pFrame_Bar_Left, (byte) 1);
		pLayer_Bar[0] = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 114, 186, Local_pFrame_Bar_Center, (byte) 1);
		pLayer_Bar[1] = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 114, 186, Local_pFrame_Bar_Center, (byte) 1);
		pLayer_Bar[2] = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 114, 186, Local_pFrame_Bar_Center, (byte) 1);
		pLayer_Bar[3] = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 114, 186, Local_pFrame_Bar_Center, (byte) 1);
		pLayer_Bar_Right = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 22, 186, Local_pFrame_Bar_Right, (byte) 1);
		pLayer_Button_Facebook = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 104, 104, Local_pFrame_Button_Facebook, (byte) 1);
		pLayer_Button_Twitter = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 104, 104, Local_pFrame_Button_Twitter, (byte) 1);
		pLayer_Button_Weibo = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 104, 104, Local_pFrame_Button_Weibo, (byte) 1);
		pLayer_Button_Wechat = ht2Game.HT_CreateImageLayer(Canvas, 0, 0, 104, 104, Local_pFrame_Button_Wechat, (byte) 1);
		
        // Start with no button pressed, so a TouchMove or TouchUp that arrives without a TouchHit
        // first does nothing.
        mCurrentTouchType = kSHARE_TYPE_NULL;
        
		SetPosition(x, y);
    }
    
    
	/**
	 * Must run before any ShareDialog is built and before ResetShareImage, because both read the
	 * static frames and the base picture it sets.
	 */
	public static void Init_Resources(long pTexture)
	{
		Local_pFrame_Bar_Left = ht2Game.HT_CreateFrame3(pTexture, new float[]{446, 0, 22, 186}, 1);
		Local_pFrame_Bar_Center = ht2Game.HT_CreateFrame3(pTexture, new float[]{468, 0, 22, 186}, 1);
		Local_pFrame_Bar_Right = ht2Game.HT_CreateFrame3(pTexture, new float[]{490, 0, 22, 186}, 1);
		Local_pFrame_Button_Facebook = ht2Game.HT_CreateFrame3(pTexture, new float[]{76, 0, 104, 104}, 1);
		Local_pFrame_Button_Wechat = ht2Game.HT_CreateFrame3(pTexture, new float[]{180, 0, 104, 104}, 1);
		Local_pFrame_Button_Twitter = ht2Game.HT_CreateFrame3(pTexture, new float[]{76, 104, 104, 104}, 1);
		Local_pFrame_Button_Weibo = ht2Game.HT_CreateFrame3(pTexture, new float[]{180, 104, 104, 104}, 1);
       
       // ResetShareImage calls getWidth on this picture, so it must load successfully before
       // ResetShareImage runs.
       Local_pBitmap_Material = LoadFile.getFileToBitmap(GameMain.GetContext().getAssets(), "Images/Share400x240.png");
    }
    
    
	public static void Free_Resources()
	{
		// Frees only the shared frames. Each instance's layers and pBitmapShare are not touched
		// here.
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Bar_Left);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Bar_Center);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Bar_Right);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Button_Facebook);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Button_Wechat);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Button_Twitter);
		ht2Game.HT_RemoveAndFreeFrame(Local_pFrame_Button_Weibo);
       
        Local_pFrame_Bar_Left = 0;
        Local_pFrame_Bar_Center = 0;
        Local_pFrame_Bar_Right = 0;
        Local_pFrame_Button_Facebook = 0;
        Local_pFrame_Button_Wechat = 0;
        Local_pFrame_Button_Twitter = 0;
        Local_pFrame_Button_Weibo = 0;
       
        if( Local_pBitmap_Material != null )
        {
            Local_pBitmap_Material.recycle();
            Local_pBitmap_Material = null;
        }
    }
    
    
	/**
	 * Frees only the share picture. The layers built in the constructor are left as they are.
	 */
	public void dealloc()
	{
        if( pBitmapShare != null )
        {
            pBitmapShare.recycle();
            pBitmapShare = null;
        }
    }
    
    
	public void SetPosition(float x, float y)
	{
		// Layers are placed symmetrically around x, 114 apart to match the width of the middle
		// piece. With x = 400 the left end goes to 161, the middle pieces to 229, 343, 457 and
		// 571, and the right end to 639.
		ht2Game.HT_SetPosition(pLayer_Bar_Left, (x - 57) - 114 - 68, y);
		ht2Game.HT_SetPosition(pLayer_Bar[0], (x - 57) - 114, y);
		ht2Game.HT_SetPosition(pLayer_Bar[1], (x - 57) - 0, y);
		ht2Game.HT_SetPosition(pLayer_Bar[2], (x + 57) + 0, y);
		ht2Game.HT_SetPosition(pLayer_Bar[3], (x + 57) + 114, y);
		ht2Game.HT_SetPosition(pLayer_Bar_Right, (x + 57) + 114 + 68, y);
        
		// Each button takes the coordinates of the middle piece at the same index, so the buttons
		// always move with the bar.
		ht2Game.HT_SetPosition(pLayer_Button_Facebook, ht2Game.HT_GetX(pLayer_Bar[0]), ht2Game.HT_GetY(pLayer_Bar [0]));
		ht2Game.HT_SetPosition(pLayer_Button_Twitter, ht2Game.HT_GetX(pLayer_Bar[1]), ht2Game.HT_GetY(pLayer_Bar[1]));
		ht2Game.HT_SetPosition(pLayer_Button_Weibo, ht2Game.HT_GetX(pLayer_Bar[2]), ht2Game.HT_GetY(pLayer_Bar[2]));
		ht2Game.HT_SetPosition(pLayer_Button_Wechat, ht2Game.HT_GetX(pLayer_Bar[3]), ht2Game.HT_GetY(pLayer_Bar[3]));
	}
    
    
	public void SetVisible(boolean IsVisible)
	{
		// Scales go back to 1.0 and the pressed state is cleared, so a press left over from before
		// the dialog was hidden does not carry over.
		ht2Game.HT_SetScale(pLayer_Button_Facebook, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Twitter, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Weibo, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Wechat, 1.0f, 1.0f);
		ht2Game.HT_SetVisible(pLayer_Bar_Left, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar[0], IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar[1], IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar[2], IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar[3], IsVisible);
		ht2Game.HT_SetVisible(pLayer_Bar_Right, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Button_Facebook, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Button_Wechat, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Button_Twitter, IsVisible);
		ht2Game.HT_SetVisible(pLayer_Button_Weibo, IsVisible);
		
		mCurrentTouchType = kSHARE_TYPE_NULL;
	}
    
    
	public boolean TouchHit(float x, float y)
	{
		// Buttons are tested in a fixed order and the first one hit wins, so only one button can
		// be pressed at a time. A pressed button grows to 1.2 scale as feedback. Returns false if
		// no button contains the point.
		boolean Hit = true;
		
		if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Facebook, x, y))
		{
			mCurrentTouchType = kSHARE_TYPE_FACEBOOK;
			ht2Game.HT_SetScale(pLayer_Button_Facebook, 1.2f, 1.2f);
		}
		else if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Twitter, x, y))
		{
			mCurrentTouchType = kSHARE_TYPE_TWITTER;
			ht2Game.HT_SetScale(pLayer_Button_Twitter, 1.2f, 1.2f);
		}
		else if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Weibo, x, y))
		{
			mCurrentTouchType = kSHARE_TYPE_WEIBO;
			ht2Game.HT_SetScale(pLayer_Button_Weibo, 1.2f, 1.2f);
		}
		else if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Wechat, x, y))
		{
			mCurrentTouchType = kSHARE_TYPE_WECHAT;
			ht2Game.HT_SetScale(pLayer_Button_Wechat, 1.2f, 1.2f);
		}
		else
		{
			Hit = false;
		}
		
		return Hit;
	}
    
    
	public void TouchMove(float x, float y)
	{
		// Once the finger leaves the pressed button, its scale is restored and the press is
		// dropped. Moving back onto the button does not press it again; only a new TouchHit can.
		switch (mCurrentTouchType)
		{
			case kSHARE_TYPE_FACEBOOK:
				if (!ht2Game.HT_ObjectHitsPoint(pLayer_Button_Facebook, x, y))
				{
					ht2Game.HT_SetScale(pLayer_Button_Facebook, 1.0f, 1.0f);
					mCurrentTouchType = kSHARE_TYPE_NULL;
				}
				break;
				
			case kSHARE_TYPE_TWITTER:
				if (!ht2Game.HT_ObjectHitsPoint(pLayer_Button_Twitter, x, y))
				{
					ht2Game.HT_SetScale(pLayer_Button_Twitter, 1.0f, 1.0f);
					mCurrentTouchType = kSHARE_TYPE_NULL;
				}
				break;
				
			case kSHARE_TYPE_WEIBO:
				if (!ht2Game.HT_ObjectHitsPoint(pLayer_Button_Weibo, x, y))
				{
					ht2Game.HT_SetScale(pLayer_Button_Weibo, 1.0f, 1.0f);
					mCurrentTouchType = kSHARE_TYPE_NULL;
				}
				break;
				
			case kSHARE_TYPE_WECHAT:
				if (!ht2Game.HT_ObjectHitsPoint(pLayer_Button_Wechat, x, y))
				{
                    ht2Game.HT_SetScale(pLayer_Button_Wechat, 1.0f, 1.0f);
                    mCurrentTouchType = kSHARE_TYPE_NULL;
                }
				break;
		}
	}
    
    
	// 根据位置判断是否选中对应分享的图标，如果选中返回byte类型数据，否则，返回0
	public byte TouchUp(float x, float y)
	{
		byte Result = kSHARE_TYPE_NULL;
		
		// All scales are restored before the check, so every release, whether it hits or not,
		// leaves the buttons at normal size.
		ht2Game.HT_SetScale(pLayer_Button_Facebook, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Twitter, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Weibo, 1.0f, 1.0f);
		ht2Game.HT_SetScale(pLayer_Button_Wechat, 1.0f, 1.0f);
		
        // A share type is returned only when the release lands on the same button that TouchHit
        // recorded. A press that TouchMove has already cancelled returns kSHARE_TYPE_NULL.
        switch (mCurrentTouchType)
		{
			case kSHARE_TYPE_FACEBOOK:
				if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Facebook, x, y))
				{
					mCurrentTouchType = kSHARE_TYPE_NULL;
					Result = kSHARE_TYPE_FACEBOOK;
				}
				break;
            
			case kSHARE_TYPE_TWITTER:
				if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Twitter, x, y))
				{
					mCurrentTouchType = kSHARE_TYPE_NULL;
					Result = kSHARE_TYPE_TWITTER;
				}
				break;
            
			case kSHARE_TYPE_WEIBO:
				if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Weibo, x, y))
				{
					mCurrentTouchType = kSHARE_TYPE_NULL;
					Result = kSHARE_TYPE_WEIBO;
				}
				break;
            
			case kSHARE_TYPE_WECHAT:
				if (ht2Game.HT_ObjectHitsPoint(pLayer_Button_Wechat, x, y))
				{
                    mCurrentTouchType = kSHARE_TYPE_NULL;
                    Result = kSHARE_TYPE_WECHAT;
                }
				break;
		}
        
		return Result;
    }
    
    // 调用各分享方式的分享功能
	public void Share(byte type)
	{
		//文件不存在时，重新生成一下分享的图片
		if( pShareFile == null || !pShareFile.exists() )
		{
			// __SaveBitmap can return null when storage is not mounted or the write fails. Because
			// a null file fails this check, the next Share call tries the write again.
			pShareFile = __SaveBitmap(pBitmapShare);
		}
		
		// The first three targets share the same generic text. Wechat gets text that also carries
		// both best scores.
		switch (type)
        {
            case kSHARE_TYPE_FACEBOOK:
                ShareMessage.Facebook(pShareFile, __ShareText());
                break;
			case kSHARE_TYPE_TWITTER:
				ShareMessage.Twitter(pShareFile, __ShareText());
				break;
			case kSHARE_TYPE_WEIBO:
				ShareMessage.Weibo(pShareFile, __ShareText());
				break;
			case kSHARE_TYPE_WECHAT:
				// Any other type value, including kSHARE_TYPE_NULL, falls through every case, so
				// Share only writes the file and sends nothing.
				ShareMessage.WeChat(pShareFile, __WechatText());
				break;
		}
	}
    
    
	public void ResetShareImage()
	{
		if( pBitmapShare != null )
		{
			pBitmapShare.recycle();
			pBitmapShare = null;
		}
		
		String Text_Time_1 = GameMain.GetContext().getString(R.string.Share_Time);
		String Text_Time_2 = GameMain.GetContext().getString(R.string.Share_pts);
		// The label, a space, the score and the points suffix are joined. For example, a best of
		// 25 gives Share_Time + " 25" + Share_pts.
		String Text_Time = Text_Time_1 + " " + SaveGame.TimeModeBest + Text_Time_2;
		
		String Text_Infinite_1 = GameMain.GetContext().getString(R.string.Share_Infinite);
		String Text_Infinite_2 = GameMain.GetContext().getString(R.string.Share_pts);
		String Text_Infinite = Text_Infinite_1 + " " + SaveGame.InfiniteModeBest + Text_Infinite_2;
		
		// Requires Init_Resources to have run, since it reads the base picture's width. The two
		// draw calls differ only in their text and the 90 versus 130 argument, and the second
		// draws onto the first call's output.
		Bitmap bt1 = LoadFile.BitmapAddFont2(Local_pBitmap_Material, Text_Time, 12, 90, Local_pBitmap_Material.getWidth() - 6, 18, 0xFF, 0xFF, 0xFF);
		Bitmap bt2 = LoadFile.BitmapAddFont2(bt1, Text_Infinite, 12, 130, bt1.getWidth() - 6, 18, 0xFF, 0xFF, 0xFF);
		// bt1 is only an intermediate picture, because bt2 was derived from it. It is recycled so
		// that only the final picture is kept.
		bt1.recycle();
		pBitmapShare = bt2;
		
        // Clears the saved file so that Share writes this new picture instead of reusing an older
        // one on disk.
        pShareFile = null;
	}
    
    
    //游戏中点击分享按钮时用来分享的文字
	private String __ShareText()
	{
		String Name = GameMain.GetContext().getString(R.string.Share_name);
		String Text = GameMain.GetContext().getString(R.string.Share_Text);
        
		String iOS_URL = "IOS: https://itunes.apple.com/app/equal-to-10/idYOUR_APP_ID?l=zh&ls=1&mt=8";
		String Android_URL = "Android: https://play.google.com/store/apps/details?id=YOUR_APP_ID";
        
		return Name + Text + "; "+ iOS_URL + "; " + Android_URL;
	}
    
    
    //微信分享时用来指定分享的文字
	private String __WechatText()
	{
		String Text_Time_1 = GameMain.GetContext().getString(R.string.Share_Time);
		String Text_Time_2 = GameMain.GetContext().getString(R.string.Share_pts);
		// Unlike ResetShareImage, no space is added between the label and the score here.
		String Text_Time = Text_Time_1 + SaveGame.TimeModeBest + Text_Time_2;
		
		String Text_Infinite_1 = GameMain.GetContext().getString(R.string.Share_Infinite);
		String Text_Infinite_2 = GameMain.GetContext().getString(R.string.Share_pts);
		String Text_Infinite = Text_Infinite_1 + SaveGame.InfiniteModeBest + Text_Infinite_2;
		
		String Name = GameMain.GetContext().getString(R.string.Share_name);
		String Text = GameMain.GetContext().getString(R.string.Share_Text);
		
		return Name + Text_Time + "," + Text_Infinite + ","+ Text;
	}
    


	private File __SaveBitmap(Bitmap bitmap)
    {
		// Every call writes to the same file name, so each new save replaces the previous picture.
		return __savePhotoToSDCard("/sdcard/Example Games/", "EqualTo10.jpg", bitmap);
	}
    
    
    public File __savePhotoToSDCard(String path, String photoName, Bitmap photoBitmap)
    {
        File result = null;
        // The file is written only when external storage is mounted. Otherwise the method returns
        // null without touching the disk.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File dir = new File(path);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            File photoFile = new File(path, photoName);
            FileOutputStream fileOutputStream = null;
            try
            {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null)
                {
                    // The picture is saved as a JPEG at quality 100, and the stream is flushed
                    // only if compress reports success. If photoBitmap is null, opening the stream
                    // still creates the file, so an empty file is returned.
                    if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream))
                    {
                        fileOutputStream.flush();
                    }
                }
                // The file is returned even when compress returns false. Only an exception leads
                // to a null result.
                result = photoFile;
            }
            catch (FileNotFoundException e)
            {
                // A file that failed partway is deleted so that later callers do not find a broken
                // picture on disk.
                photoFile.delete();
                result = null;
                e.printStackTrace();
            }
            catch (IOException e)
            {
                photoFile.delete();
                result = null;
                e.printStackTrace();
            }
            finally
            {
                // The stream is closed on every path, including after an exception. An error on
                // close is only printed and does not change the result.
                if (fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
