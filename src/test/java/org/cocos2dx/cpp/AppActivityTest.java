/*
 * Robolectric tests that drive AppActivity through NativeBridge against test doubles of the MAR
 * SDK singletons, plus a shadow that counts ServiceUtils' native callbacks. Those singletons and
 * counters are static, so start resets them before each test. render lets the deferred SDK start
 * run, then wipes toasts and ad flags so that later assertions see only the calls that follow.
 * Each test covers one path: SDK start and sign-in, showing ads, rewards, rating links, and image
 * picking.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.mar.sdk.MARSDK;
import com.mar.sdk.gg.MARGgPlatform;
import com.mar.sdk.platform.MARInitListener;
import com.mar.sdk.platform.MARPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private AppActivity app;
	private MARGgPlatform ads = MARGgPlatform.getInstance();

	@Before
	public void start() {
		// The singletons outlive each test, so every field a test changes is put back here.
		MARSDK.getInstance().gameType = 1;
		MARPlatform.getInstance().listener = null;
		ads.intersReady = ads.videoReady = false;
		ads.intersShown = ShadowServiceUtils.rewards = ShadowServiceUtils.loadedImages = 0;
		// setup runs create, start and resume, yet the SDK has not started at this point, as
		// startsTheSdkOnceTheEngineRenders checks.
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private void render() {
		// 100 ms of main-looper time is enough for the queued SDK start in these tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowToast.reset();
		ads.intersReady = ads.videoReady = false;
	}

	@Test
	public void startsTheSdkOnceTheEngineRenders() {
		assertNull(MARPlatform.getInstance().listener);
		assertEquals(0, ShadowToast.shownToastCount());
		// The SDK starts only once the looper runs: init succeeds, then the toasts show a failed
		// login followed by a successful one, and both ad types are ready.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(ShadowToast.showedToast("初始化成功"));
		assertTrue(ShadowToast.showedToast("登录失败"));
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(NativeBridge.isInterstitialAvailable());
		assertTrue(NativeBridge.isRewardedVideoAvailable());
	}

	@Test
	public void signsInByInitResultAndGameType() {
		render();
		MARInitListener sdk = MARPlatform.getInstance().listener;
		// Init code 2 is not success, yet sign-in still completes and the video flag is set.
		sdk.onInitResult(2, "");
		assertTrue(ShadowToast.showedToast("初始化失败"));
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(ads.videoReady);

		render();
		MARSDK.getInstance().gameType = 3;
		// With gameType 3, login code 5 shows exactly one toast and leaves video unready, and code
		// 4 then readies it.
		sdk.onLoginResult(5, null);
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(ads.videoReady);
		sdk.onLoginResult(4, null);
		assertTrue(ads.videoReady);

		render();
		MARSDK.getInstance().gameType = 2;
		// With gameType 2, a successful login does not make video ready.
		sdk.onLoginResult(4, null);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertFalse(ads.videoReady);
		sdk.onSwitchAccount(null);
		assertTrue(ShadowToast.showedToast("切换账号并登录成功"));

		render();
		MARSDK.getInstance().gameType = 1;
		// Logging out signs in again, and with gameType 1 that also readies video.
		sdk.onLogout();
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(ads.videoReady);
	}

	@Test
	public void showsAdsOnlyWhenReady() {
		assertSame(NativeBridge.sharedInstance(), NativeBridge.sharedInstance());
		// The interstitial flag is false here, so nothing is shown.
		NativeBridge.showInterstitial();
		assertEquals(0, ads.intersShown);
		render();
		ads.intersReady = true;
		assertTrue(NativeBridge.isInterstitialAvailable());
		assertFalse(NativeBridge.isRewardedVideoAvailable());
		NativeBridge.showInterstitial();
		assertEquals(1, ads.intersShown);
	}

	@Test
	public void rewardsOnlyAFinishedVideo() {
		render();
		NativeBridge.showRewardedVideo();
		// A show request while no video is ready, then a 100 with "0" or a 101 with "1", gives no
		// reward. The video double ends with 100 and "1", which does.
		MARPlatform.getInstance().listener.onResult(100, "0");
		MARPlatform.getInstance().listener.onResult(101, "1");
		assertEquals(0, ShadowServiceUtils.rewards);
		ads.videoReady = true;
		NativeBridge.showRewardedVideo();
		assertEquals(1, ShadowServiceUtils.rewards);
	}

	@Test
	public void ratesInTheMarketElseOnTheWebElseToasts() {
		// checkActivities makes startActivity throw when no app handles the intent, so with none
		// installed rate falls back to a toast.
		shadowOf(app.getApplication()).checkActivities(true);
		NativeBridge.rate();
		assertTrue(ShadowToast.showedToast("Could not open Android market, please install the market app."));

		String page = "https://play.google.com/store/apps/details?id=com.example.app";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
		NativeBridge.rate();
		// The web page is opened when only it resolves.
		assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());

		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")), new ResolveInfo());
		NativeBridge.rate();
		// Once the market link resolves, it is chosen over the web page.
		assertEquals("market", shadowOf(app).getNextStartedActivity().getScheme());
	}

	private Bitmap savedImage() {
		File saved = new File(app.getFilesDir(), "CustomSkinRaw.png");
		Bitmap image = saved.exists() ? BitmapFactory.decodeFile(saved.getPath()) : null;
		// Deleting the file lets the next check tell a fresh save from an old one, and null means
		// nothing was saved.
		saved.delete();
		return image;
	}

	private Bitmap pick(int requestCode, int resultCode, Intent data) {
		// Calls the result handler directly so the request code can be chosen; 1 acts as the
		// picker's code here.
		app.onActivityResult(requestCode, resultCode, data);
		return savedImage();
	}

	private Intent image(int w, int h) throws Exception {
		File file = new File(app.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank bitmap is enough because only its size matters to these tests.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(Uri.fromFile(file));
	}

	@Test
	public void loadsAPickedImageShrunkToAtMost300() throws Exception {
		NativeBridge.loadImage();
		Intent pick = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(app).receiveResult(pick, Activity.RESULT_OK, image(1200, 800));
		Bitmap saved = savedImage();
		// 1200x800 is scaled by 300/1200 = 0.25 to 300x200, so the aspect ratio is kept.
		assertEquals(300, saved.getWidth());
		assertEquals(200, saved.getHeight());
		assertEquals(1, ShadowServiceUtils.loadedImages);

		// 150x100 already fits within 300, so it is saved at its own size.
		Bitmap small = pick(1, Activity.RESULT_OK, image(150, 100));
		assertEquals(150, small.getWidth());
		assertEquals(100, small.getHeight());
		assertEquals(2, ShadowServiceUtils.loadedImages);
	}

	@Test
	public void ignoresOtherResultsAndUnreadableImages() throws Exception {
		// A wrong request code, a cancel, no data or a missing file must each save nothing and
		// skip the native callback.
		assertNull(pick(2, Activity.RESULT_OK, image(150, 100)));
		assertNull(pick(1, Activity.RESULT_CANCELED, image(150, 100)));
		assertNull(pick(1, Activity.RESULT_OK, null));
		assertNull(pick(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///nowhere.png"))));
		assertEquals(0, ShadowServiceUtils.loadedImages);
	}
}
