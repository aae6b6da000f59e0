/*
 * Implements the listener on Android: the constructor registers with NativeBridge and starts
 * MARSDK setup once the Cocos2d-x activity reports native rendering. SDK callbacks then chain
 * init, login and ad-control requests, and a reward result is passed to native code. Ad queries
 * read MARGgPlatform flags, and loadImage opens the gallery. onActivityResult then saves a
 * downscaled PNG and notifies native code, and rate opens the store page.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.mar.sdk.MARSDK;
import com.mar.sdk.gg.MARGgPlatform;
import com.mar.sdk.gg.control.MggControl;
import com.mar.sdk.platform.MARInitListener;
import com.mar.sdk.platform.MARPlatform;
import com.mar.sdk.verify.UToken;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ServiceUtils implements NativeListener {
	
	private Activity 			_app = null;

    /**
     * Request code that ties the gallery pick in loadImage to the check in onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 1;
	
	final private static String APP_PLAYSTORE_ID = "com.example.app";

	public ServiceUtils(Activity app)  {
		_app = app;

		// From here on, NativeBridge calls land on this instance, and a later ServiceUtils
		// replaces it as the listener.
		NativeBridge.configure(this);

        initMARSDKAfterFirstRendering();

	}
	
    /**
     * Returns false instead of throwing when no app can handle the intent, so rate can try its
     * next URI.
     */
    private boolean tryStartActivity(Intent intent) {                        
        try {
            _app.startActivity(intent) ;                
            return true;
        } catch (ActivityNotFoundException e) {
            return false ;
        }      
        
    }


    /**
     * Both are implemented in native code: didLoadImage follows a saved skin file and
     * didMARSDKReward follows a finished rewarded video.
     */
    public static native void didLoadImage();
	public static native void didMARSDKReward();

	/**
	 * Opens the URI read-only through the content resolver and decodes the whole image, which is
	 * null if the data cannot be decoded.
	 */
	private Bitmap getBitmapFromUri(Uri uri) throws IOException {
		ParcelFileDescriptor parcelFileDescriptor =
				_app.getContentResolver().openFileDescriptor(uri, "r");
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
		Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
		parcelFileDescriptor.close();
		return image;
	}


	private void initMARSDK(){
		MARPlatform.getInstance().init(_app, new MARInitListener() {
			@Override
			public void onInitResult(int code, String msg) {
				Log.d("MARSDK","init result.code:"+ code +";msg:"+msg);
				// Code 1 is logged as success and 2 as failure, but login is requested after any
				// code.
				if(code == 1){
					Log.d("MARSDK","CODE_INIT_SUCCESS");
					Toast.makeText(_app, "初始化成功", Toast.LENGTH_LONG).show();
				}
				else if(code == 2){
					Log.d("MARSDK","CODE_INIT_FAIL");
					Toast.makeText(_app, "初始化失败", Toast.LENGTH_LONG).show();
				}

				login();
			}

			@Override
			public void onLoginResult(int code, UToken token) {

				// Ad control settings are requested only here, for game types 1 or 3 when the free
				// flag is off.
				if(code == 4){
					Toast.makeText(_app, "登录成功", Toast.LENGTH_LONG).show();
					if((MARSDK.getInstance().getGameType() == 1 || MARSDK.getInstance().getGameType() == 3) && MggControl.getInstance().getFreeFlag() == false){
						//请求配置
						MggControl.getInstance().reqAdControlInfo();
					}
				}
				else if(code == 5){
					Log.d("MARSDK","login failed from sdk.");
					Toast.makeText(_app, "登录失败", Toast.LENGTH_LONG).show();
					// Fall back to a visitor login
					if(MARSDK.getInstance().getGameType() == 1){
						MARPlatform.getInstance().visitorLogin();
					}
				}

			}

			@Override
			public void onSwitchAccount(UToken token) {
				Toast.makeText(_app, "切换账号并登录成功", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onPayResult(int code, String msg) {

			}

			@Override
			public void onRedeemResult(String msg) {

			}

			@Override
			public void onLogout() {
				// Logging out starts a new login at once.
				login();
			}

			@Override
			public void onResult(int code, String msg) {
				// 100 with "1" signals a finished rewarded video
				if(100 == code && "1".equals(msg)){
					didMARSDKReward();
				}
			}
		});
	}

	/**
	 * Re-posts itself on the main looper every 100 ms until native rendering is reported, so SDK
	 * init waits for it. _app must be a Cocos2dxActivity or the cast fails.
	 */
	private void initMARSDKAfterFirstRendering(){
		if(((Cocos2dxActivity) _app).NativeRendering()) {
			initMARSDK();
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initMARSDKAfterFirstRendering();
				}
			}, 100);
		}
	}

	private void login(){
		MARPlatform.getInstance().login(_app);
	}

	public boolean isInterstitialAvailable() {
		return MARGgPlatform.getInstance().getIntersFlag();
	}

	public boolean isRewardedVideoAvailable() {
		return MARGgPlatform.getInstance().getVideoFlag();
	}

	/**
	 * Starts the system image picker, whose choice comes back through onActivityResult under
	 * RESULT_LOAD_IMAGE.
	 */
	public void loadImage() {
	     Intent i = new Intent(
	                       Intent.ACTION_PICK,
	                       MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	     _app.startActivityForResult(i, RESULT_LOAD_IMAGE);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	     // Other request codes, cancelled picks and missing data are ignored, and each accepted
	     // pick overwrites the file below.
	     if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
	         Uri selectedImage = data.getData();

	    	 ContextWrapper cw = new ContextWrapper(_app.getApplicationContext());
	    
	    	 
	    	 File colorFile = new File(cw.getFilesDir(), "CustomSkinRaw.png");
	         FileOutputStream fos;
			try {
				Bitmap thumbnail = getBitmapFromUri(selectedImage);

				// Resize the image
		        float max_size = 300.0f;
		        int w = thumbnail.getWidth();
		        int h = thumbnail.getHeight();
		        
		        // Fits the longer side to 300 pixels: a 1200x800 image gives 300/1200 = 0.25 and
		        // becomes 300x200.
		        float scale = max_size / ((w > h) ? w : h);
		        
		        // Images are never enlarged: 150x100 gives scale 2, clamped to 1, so the size
		        // stays 150x100.
		        if (scale > 1) {
		        	scale = 1;
		        }
		        
		        Bitmap colorThumb = Bitmap.createScaledBitmap(thumbnail, (int) ( w * scale), (int) ( h * scale ), false);

		        // Save the color image data
		        fos = new FileOutputStream(colorFile);
		        try {
		        	// A failed compress throws, so the catch below skips didLoadImage, and the
		        	// finally closes the stream either way.
		        	if (!colorThumb.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException("Could not write " + colorFile);
		        	fos.flush();
		        } finally {
		        	fos.close();
		        }
		        
		        didLoadImage();

			} catch (Exception e) {
				// Any failure, including a null bitmap from an undecodable image, is only printed,
				// and native code is not notified.
				e.printStackTrace();
			}
	         
	     }
	}

	public void rate() {

	    Intent intent = new Intent(Intent.ACTION_VIEW);                   

	    // The market: scheme is tried first, then the web store URL, and a toast appears only if
	    // neither opens.
	    intent.setData(Uri.parse("market://details?id=" + APP_PLAYSTORE_ID));                                      

	        if (!tryStartActivity(intent)) {                               

	            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PLAYSTORE_ID));    

	            if (!tryStartActivity(intent)) {

	                Toast.makeText(_app, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();

	            }                                                        

	    }


	}

	public void showInterstitial() {
		// Rechecks the flag, so this does nothing when no interstitial is ready; showRewardedVideo
		// does the same for videos.
		if(MARGgPlatform.getInstance().getIntersFlag()) MARGgPlatform.getInstance().showInters();
	}


	public void showRewardedVideo() {
		if(MARGgPlatform.getInstance().getVideoFlag()) MARGgPlatform.getInstance().showVideo();
	}

}
