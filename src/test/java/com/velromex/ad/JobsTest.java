/*
 * Checks each app job under Robolectric. The ad SDK classes here post fixed callbacks to the main
 * looper, so most tests build an activity, call idle() to run those posts, then look at logs,
 * toasts, views or the next started intent. online() resets the static flags that tests change, so
 * each test starts online, with no loaded video and no queued native ad. The config tests start a
 * local AppDataServer, point the HTTP proxy at it and build the launcher to send the request.
 * Because the reply comes back off the main looper, they poll with await; noProxy() drops the
 * proxy after each test.
 */
package com.velromex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import appdata.AppDataServer;

import com.squareup.picasso.PicassoProvider;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.splash.SplashAdParams;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test for each job in the jobs list, then the rules and error paths that they rest on. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Short alias for the grant result used in permission callbacks.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    @Before
    public void online() {
        Constants.IsOnLine = true;
        MainActivity.VideoLoaded = false;
        VivoNativeAd.next = null;
        // Sets up Picasso's provider under this app's authority before any test builds an
        // activity.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.velromex.ad.com.squareup.picasso");
    }

    @After
    public void noProxy() {
        // Without this, a later test's HTTP traffic would still go to a server left over from an
        // earlier test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void appStartReadsKeyJsonAndStartsUnionSdk() {
        // These values come from the Application's start-up, which Robolectric runs before each
        // test.
        assertEquals("app-secret-00001", Constants.CPID);
        assertEquals("banner00001", Constants.AD_BANNER);
        assertTrue(logged("VivoUnionSDK", "appId=100000001"));
    }

    @Test
    public void remoteConfigReplacesIdsAndReadsOnline() throws Exception {
        // Starting offline means the await below passes only after the fetched config sets
        // IsOnLine back to true.
        Constants.IsOnLine = false;
        fetchConfig(Paths.get("stubs/appdata/data"));
        await(() -> Constants.IsOnLine && logged(Constants.TAG, "更新广告信息: ID"));
        assertEquals("srvbanner01", Constants.AD_BANNER);
        // Two ids joined by an underscore are kept as one string. GetCurrentVideoId picks one of
        // them later, as idsRotateByHourOfDayInGmt8 shows.
        assertEquals("srvvideo01_srvvideo02", Constants.AD_VIDEO);
        assertEquals("srvmedia01", Constants.MediaId);
    }

    @Test
    public void remoteConfigKeepsShortIdsAndIgnoresNoAd() throws Exception {
        // Checks which fetched ids are kept: 'b1234', which is five characters, replaces the
        // banner id, while 'abcd', four characters, leaves the key file's interstitial id in
        // place. data() turns the single quotes into double quotes.
        fetchConfig(data("{'haveAd':true,'isOnline':'0','adddata':{'bannerid':['b1234'],'interid':['abcd'],"
                + "'nativeid':['n1234'],'splashid':['s1234'],'videoid':['v1234'],'mediaid':['m1234']}}"));
        // An isOnline of '0' sets the app offline, and the await waits for that.
        await(() -> !Constants.IsOnLine && logged(Constants.TAG, "更新广告信息: ID"));
        assertEquals(Arrays.asList("b1234", "inter00001"), Arrays.asList(Constants.AD_BANNER, Constants.AD_INTER));
        // A haveAd of false still sets isOnline but keeps the ids from the earlier fetch. The
        // await waits for the raw reply text to be logged.
        fetchConfig(data("{'haveAd':false,'isOnline':'1'}"));
        await(() -> Constants.IsOnLine && logged(Constants.TAG, "\"haveAd\":false"));
        assertEquals("b1234", Constants.AD_BANNER);
    }

    @Test
    public void grantedPermissionsLeadToSplash() {
        // READ_PHONE_STATE is granted up front, so the launcher asks only for storage.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RequestPermissionsActivity launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // One result for the one requested permission.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {GRANTED});
        // nextStarted() skips the permission dialog intent that requestPermissions queues.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionShowsToastAndOpensSettings() {
        RequestPermissionsActivity launcher = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // A denial anywhere in the results leads to the toast, the settings screen and the
        // launcher finishing.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package URI.
        assertEquals("package:com.velromex.ad", settings.getDataString());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void splashLoadsConfiguredAdThenOpensGame() {
        // An orientation of 1 is passed to the splash as 2. With the default, as
        // splashGoesOnWithNoAdOrOffline shows, it is passed as 1.
        Constants.screenOrientation = 1;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashAdParams params = splash.vivoSplashAd.params;
        assertEquals(Arrays.asList("splash00001", "奔跑的笔", "好玩的游戏", 2),
                Arrays.asList(params.positionId, params.appTitle, params.appDesc, params.splashOrientation));
        // The splash consumes both back and home, so the user stays on it until the ad is done.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, null));
        // Runs the posted onADPresent and onADDismissed, after which the splash starts the game.
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashGoesOnWithNoAdOrOffline() {
        // An empty splash id makes VivoSplashAd post onNoAD, and the splash still goes on to the
        // game.
        Constants.AD_SPLASH = "";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(1, splash.vivoSplashAd.params.splashOrientation);
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        Constants.IsOnLine = false;
        // Offline, the splash finishes during setup and starts the game without loading an ad.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void idsRotateByHourOfDayInGmt8() {
        // Builds "id0_id1_..._id23", which is 24 ids, one for each hour.
        StringBuilder ids = new StringBuilder("id0");
        for (int i = 1; i < 24; i++) {
            ids.append("_id").append(i);
        }
        Constants.AD_NAITVE = Constants.AD_VIDEO = Constants.AD_SPLASH = ids.toString();
        // For example, at 14:00 in GMT+8 each of the three getters gives "id14".
        String now = "id" + Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.HOUR_OF_DAY);
        assertEquals(Arrays.asList(now, now, now), Arrays.asList(Constants.GetCurrentNativeId(),
                Constants.GetCurrentVideoId(), Constants.GetCurrentSplashId()));
        // An id with no underscore is returned whole, whatever the hour.
        Constants.AD_VIDEO = "video00001";
        assertEquals("video00001", Constants.GetCurrentVideoId());
    }

    @Test
    public void gameShowsBannerAtBottomAndPreloadsVideo() {
        startGame();
        View banner = MainActivity.mBannerAd.getAdView();
        // The banner's view is put inside the banner container, which sits at the bottom centre of
        // its FrameLayout.
        assertSame(MainActivity.mBannerContainer, banner.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER,
                ((FrameLayout.LayoutParams) MainActivity.mBannerContainer.getLayoutParams()).gravity);
        assertTrue(MainActivity.VideoLoaded);
    }

    @Test
    public void bannerHidesAndShowsAgain() {
        startGame();
        // Visibility is read only after idle(), so any work this call posts to the main looper has
        // run.
        MainActivity.showBannerAd(false);
        idle();
        assertEquals(View.INVISIBLE, MainActivity.mBannerAd.getAdView().getVisibility());
        MainActivity.showBannerAd(true);
        idle();
        assertEquals(View.VISIBLE, MainActivity.mBannerAd.getAdView().getVisibility());
    }

    @Test
    public void interstitialShowsWhenReadyAndLogsFailure() {
        startGame();
        // The load posted onAdReady during startGame, so this show goes through and logs onAdShow
        // at INFO.
        MainActivity.showInterAd();
        idle();
        assertTrue(ShadowLog.getLogsForTag(Constants.TAG).stream()
                .anyMatch(log -> log.type == Log.INFO && log.msg.equals("onAdShow")));
        // With an empty id, VivoInterstitialAd.load posts onAdFailed, and the app logs that error
        // as the reason.
        Constants.AD_INTER = "";
        MainActivity.showInterAd();
        idle();
        assertTrue(logged(Constants.TAG, "插屏-Inter reason: VivoAdError"));
    }

    @Test
    public void rewardedVideoRewardsThenPreloadsNext() {
        startGame();
        MainActivity.showVideoAd();
        idle();
        // UnityPlayer logs each message as "UnitySendMessage object.method(message)", so this
        // checks the reward reached sdkManager.
        assertTrue(logged("Unity", "sdkManager.VideoSuccessCallBack"));
        // After the reward, the next video has been loaded again.
        assertTrue(MainActivity.VideoLoaded);
        // Calls the app's listener directly to reach the callback for a user who taps too often.
        MainActivity.videoListener.onFrequency();
        assertEquals("点击过于频繁,请稍后尝试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoFailsOnNoAdOrEarlyClose() {
        // Set before startGame, so the preload there fails too.
        Constants.AD_VIDEO = "";
        startGame();
        MainActivity.showVideoAd();
        idle();
        assertTrue(logged("Unity", "sdkManager.VideoFailourCallBack"));
        // Clears the log so the next check sees only what the close sends.
        ShadowLog.clear();
        // Closing after 3 without reaching the end counts as a failed video.
        MainActivity.videoListener.onVideoClose(3);
        assertTrue(logged("Unity", "sdkManager.VideoFailourCallBack"));
    }

    @Test
    public void offlineVideoToastsFromTheGameThread() throws Exception {
        startGame();
        Constants.IsOnLine = false;
        // Calls from a thread that is not the main one, as the game does. The toast is there only
        // after the join and idle().
        Thread game = new Thread(MainActivity::showVideoAd);
        game.start();
        game.join();
        idle();
        assertEquals("暂无视频广告，请等待后续开发", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdOpensAndShowsTheAd() {
        startGame();
        MainActivity.showNativeAd(0);
        idle();
        // showNativeAd queues a NativeAdActivity intent, and the activity is built from it.
        NativeAdActivity screen = Robolectric.buildActivity(NativeAdActivity.class, nextStarted()).setup().get();
        idle();
        assertEquals("原生广告", text(screen, "app_title_view"));
        assertEquals("一条普通的原生广告", text(screen, "app_desc_view"));
        // The default ad has materialMode -1 and the screen is not landscape, so the layout is
        // vertical.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(screen, "app_layout")).getOrientation());
        // registerView set this click to call the app's NativeAdListener.onClick, which logs it.
        view(screen, "app_layout").performClick();
        assertTrue(logged("VIVOTAG", "原生——广告被点击了"));
        view(screen, "close").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeAdShowsEachMaterialModeInLandscape() {
        // Landscape, so every material mode below should give a horizontal layout.
        Constants.screenOrientation = 1;
        List<String> images = Arrays.asList("http://127.0.0.1:9/1.png", "http://127.0.0.1:9/2.png", "http://127.0.0.1:9/3.png");
        for (int mode : new int[] {1, 2, 3}) {
            // VivoNativeAd.next is used by the next load only; loadAd sets it back to null.
            VivoNativeAd.next = new NativeResponse(mode, "标题" + mode, "描述" + mode, "http://127.0.0.1:9/icon.png", images, 2);
            NativeAdActivity screen = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
            idle();
            assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) view(screen, "app_layout")).getOrientation());
            assertEquals("标题" + mode, text(screen, "app_title_view"));
            assertEquals("描述" + mode, text(screen, "app_desc_view"));
        }
    }

    @Test
    public void nativeWithNoAdAsksForInterstitialAndFinishes() {
        // Cleared so the assertion shows that the no-ad path creates a new interstitial.
        MainActivity.mInterlAd = null;
        Constants.AD_NAITVE = "";
        NativeAdActivity screen = Robolectric.buildActivity(NativeAdActivity.class).setup().get();
        idle();
        assertTrue(screen.isFinishing());
        assertNotNull(MainActivity.mInterlAd);
    }

    @Test
    public void exitConfirmQuitsAndCancelSendsNothing() {
        startGame();
        MainActivity.exitMyGame();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel closes the dialog without any quit message to the game.
        assertFalse(logged("Unity", "QuitCallBack"));
        MainActivity.exitMyGame();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logged("Unity", "sdkManager.QuitCallBack"));
    }

    @Test
    public void payIsLoggedAndAccepted() {
        startGame();
        MainActivity.doPay();
        idle();
        assertTrue(logged(Constants.TAG, "支付接口调用"));
    }

    @Test
    public void backKeyGoesToVideoBridgeElseToGame() throws Exception {
        // mActivityBridge is a private static field, so reflection sets a bridge that takes the
        // back key.
        Field bridge = MainActivity.class.getDeclaredField("mActivityBridge");
        bridge.setAccessible(true);
        bridge.set(null, (ActivityBridge) () -> true);
        MainActivity game = startGame();
        game.onBackPressed();
        // While a bridge returns true, back is handled by the bridge and the game stays open.
        assertFalse(game.isFinishing());
        bridge.set(null, null);
        game.onBackPressed();
        // With no bridge, back finishes the game activity.
        assertTrue(game.isFinishing());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task on the main looper that is due now, including the ones that ad callbacks
        // post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startGame() {
        // Building the game activity is what makes it create the banner and preload the video.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return game;
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring over every message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** The next activity that the app started, past the system's permission dialog. */
    private static Intent nextStarted() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Any number of permission dialog intents in a row are skipped; the result is null once
        // the queue is empty.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return intent;
    }

    private static View view(NativeAdActivity screen, String id) {
        // Finds a view by its resource name, since the test cannot see the app's generated ids.
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    private static String text(NativeAdActivity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static Path data(String json) throws Exception {
        // Each call makes a new temp folder holding one file named after this app's package.
        Path dir = Files.createTempDirectory("appdata");
        Files.writeString(dir.resolve("com.velromex.ad.json"), json.replace('\'', '"'));
        return dir;
    }

    private static void fetchConfig(Path dataDir) throws Exception {
        // Each call starts another server on a new port and points the proxy at that port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(AppDataServer.start(dataDir)));
        // Building the launcher activity is what sends the config request; the results are seen
        // later through logs.
        Robolectric.buildActivity(RequestPermissionsActivity.class).setup();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 checks 100 ms apart, so about 10 seconds. The assert then checks one last time
        // and fails the test if the condition still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
