/*
 * Routes share and store-review requests from game code onto an Android Handler, then opens an
 * installed social client, the WeChat SDK or the store page. The static entry points use the one
 * instance built by Init_Resources. They store the share text on it and post a message whose what
 * field picks the target and whose obj carries an optional file. handleMessage dispatches to one
 * private sender per target, and any sender that finds no client shows the same alert dialog.
 * Init_Resources must run before any share call.
 */
package code.Share;

import Sources.GameMain;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrevex.equaltoten.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class ShareMessage implements Handler.Callback {
	
	/**
	 * Single instance that every static entry point and handleMessage reads; it is null before
	 * Init_Resources and again after Free_Resources.
	 */
	private static ShareMessage mLOCAL_ShareMessage;

	private IWXAPI 	mWXApi;

	private String 	mStrShare;
	/**
	 * Handler(Callback) binds to the Looper of the thread that creates the instance, so
	 * Init_Resources must run on a thread with a Looper, and each share is carried out on that
	 * thread whichever thread calls the entry point.
	 */
	private Handler mHandler = new Handler(this);

	/**
	 * Message codes placed in Message.what and matched in handleMessage; each value must stay
	 * distinct.
	 */
	private static final byte kFACEBOOK  = 1;
	private static final byte kTWITTER   = 2;
	private static final byte kWEIBO     = 3;
	private static final byte kWECHAT    = 4;
	private static final byte kREVIEW    = 5;

	public static void Init_Resources(Context context, Bundle savedInstanceState){
		mLOCAL_ShareMessage = new ShareMessage();

		mLOCAL_ShareMessage.__Init_WeChat(context);
	}


	/**
	 * The true argument turns on the SDK's signature check; __WeChat needs the mWXApi handle set
	 * and registered here.
	 */
	private void __Init_WeChat(Context context){
		mLOCAL_ShareMessage.mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		mLOCAL_ShareMessage.mWXApi.registerApp("YOUR_WECHAT_APP_ID");
	}


	/**
	 * Drops any share still queued before the handler is cleared, since it would read the shared
	 * instance that is now null.
	 */
	public static void Free_Resources() {
		mLOCAL_ShareMessage.mHandler.removeCallbacksAndMessages(null);
		mLOCAL_ShareMessage.mWXApi   = null;
		mLOCAL_ShareMessage.mHandler = null;
		mLOCAL_ShareMessage = null;
	}


	public static void Facebook(File file, String shareText) {
		// The text is kept on the shared instance rather than in the message, so when several
		// shares are posted before the handler runs, each one reads the text set last.
		mLOCAL_ShareMessage.mStrShare = shareText;
		Message message = new Message();
		message.what = kFACEBOOK;
		// file may be null, and the sender then attaches text only.
		message.obj = file;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}


	public static void Twitter(File file, String shareText) {
		mLOCAL_ShareMessage.mStrShare = shareText;
		Message message = new Message();
		message.what = kTWITTER;
		message.obj = file;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}


	public static void Weibo(File file, String shareText) {
		mLOCAL_ShareMessage.mStrShare = shareText;
		Message message = new Message();
		message.what = kWEIBO;
		message.obj = file;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}


	public static void WeChat(File file, String shareText) {
		mLOCAL_ShareMessage.mStrShare = shareText;
		Message message = new Message();
		message.what = kWECHAT;
		message.obj = file;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}


	/**
	 * Carries no text or file; only the message code matters.
	 */
	public static void Review() {
		Message message = new Message();
		message.what = kREVIEW;
		mLOCAL_ShareMessage.mHandler.sendMessage(message);
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
		case kFACEBOOK:
			__Facebook((File)msg.obj, mLOCAL_ShareMessage.mStrShare);
			break;

		case kTWITTER:
			__Twitter((File)msg.obj, mLOCAL_ShareMessage.mStrShare);
			break;

		case kWEIBO:
			__Weibo((File)msg.obj, mLOCAL_ShareMessage.mStrShare);
			break;

		case kWECHAT:
			__WeChat((File)msg.obj, mLOCAL_ShareMessage.mStrShare);
			break;

		case kREVIEW:
			__Review();
			break;
		}

		// Returning false lets the Handler fall through to its own handleMessage, which is empty
		// for a plain Handler.
		return false;
	}


	private void __Facebook(File file, String StrShare) {
		// Package prefixes in order of preference; __findClient returns the first one installed.
		String[] FacebookApps = {"com.facebook.android", "com.facebook.katana"};

		Intent shareIntent = __findClient(FacebookApps);

		if (shareIntent != null) {
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, StrShare);

			if (file != null) {
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
			}

			// The intent already carries FLAG_ACTIVITY_NEW_TASK from __findClient, which
			// startActivity needs when the context is not an Activity.
			GameMain.GetContext().startActivity(shareIntent);
		}
		else {
			__alertView("Facebook");
		}
	}


	private void __Twitter(File file, String StrShare) {
		// Tried in the listed order, so the first prefix wins over the other three when several
		// clients are installed.
		String[] twitterApps = {"com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android"};

		Intent shareIntent = __findClient(twitterApps);

		if (shareIntent != null) {
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, StrShare);

			if (file != null) {
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
			}

			GameMain.GetContext().startActivity(shareIntent);
		}
		else {
			__alertView("Twitter");
		}
	}


	private void __Weibo(File file, String StrShare) {
		String[] WeiboApps = {"com.sina.weibo", "com.sina.mfweibo"};

		Intent shareIntent = __findClient(WeiboApps);

		if (shareIntent != null) {
			shareIntent.putExtra(Intent.EXTRA_TEXT, StrShare);

			if (file != null) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}

			GameMain.GetContext().startActivity(shareIntent);
		}
		else {
			__alertView("Weibo");
		}
	}


	private void __WeChat(File file, String StrShare) {
		// WeChat is sent a webpage link to this app's store listing, with the share text as both
		// title and description.
		Bitmap bmp = BitmapFactory.decodeResource(GameMain.GetContext().getResources(), R.drawable.share_wechat);

		WXWebpageObject ext = new WXWebpageObject();
	    ext.webpageUrl = "https://play.google.com/store/apps/details?id=" + GameMain.GetContext().getPackageName();

	    WXMediaMessage message = new WXMediaMessage();
	    message.title = StrShare;
        message.description = StrShare;
        message.mediaObject = ext;

		// If the drawable cannot be decoded, the message is sent without a thumbnail.
		if (bmp != null) {
			// Scales the image to 80 by 80 and recycles the full-size bitmap once the copy exists.
			// The copy is then PNG-encoded, and PNG ignores the quality value 100.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
			bmp.recycle();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			message.thumbData = baos.toByteArray();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneTimeline posts to the user's timeline rather than to a chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// A false return from sendReq shows the same alert as a missing client.
		if (mLOCAL_ShareMessage.mWXApi.sendReq(req) == false)
			__alertView("WeChat");
	}


	/**
	 * Builds an ACTION_SEND intent and pins it to the first installed package that matches Apps,
	 * or returns null when none match. The outer loop runs over Apps, so list order sets priority,
	 * not the order the PackageManager reports. Matching is by prefix, so with Apps
	 * {"com.sina.weibo", "com.sina.mfweibo"} a package named com.sina.weibo.x would also be
	 * chosen.
	 */
	private Intent __findClient(String[] Apps) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Look for the clients in the phone.
		List<ResolveInfo> resInfo = GameMain.GetContext().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

		for (int i = 0; i < Apps.length; i++) {
			for (ResolveInfo info : resInfo){
				String packageName = info.activityInfo.packageName;
				if (packageName != null && packageName.startsWith(Apps[i])) {
					shareIntent.setPackage(packageName);
					return shareIntent;
				}
			}
		}

		return null;
	}

	/**
	 * Shared fallback for every target: the title names the service and the body comes from
	 * R.string.Share_Message. OK with a null listener just dismisses the dialog.
	 */
	private void __alertView(String pStrTitle) {
		new AlertDialog.Builder(GameMain.GetContext())
		.setTitle(pStrTitle)
		.setMessage(R.string.Share_Message)
		.setPositiveButton("OK", null)
		.show();
	}

	private void __Review() {
		final String Address = "market://details?id=" + GameMain.GetContext().getPackageName();
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse(Address));
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			GameMain.GetContext().startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			// No store app is installed: the same alert as a missing share client.
			__alertView("Review");
		}
	}


}
