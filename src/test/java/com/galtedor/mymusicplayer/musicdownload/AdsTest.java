/*
 * Exercises the app's advertising paths against the stub ads and the fake phone in host.Phone. It
 * covers the gift tile's dialog, the folders page's repeating interstitial, the AdsService poll
 * that stores advertised apps in Database, and the install receiver that marks a stored app.
 * Private fragment fields are read through reflection. Every step that starts background work is
 * followed by Phone.settle or a loop that idles the main looper, because results arrive on other
 * threads and on the main looper.
 */
package com.galtedor.mymusicplayer.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.galtedor.mymusicplayer.musicdownload.FiveStar.Database;
import com.galtedor.mymusicplayer.musicdownload.Fragments.FolderFragment;
import com.galtedor.mymusicplayer.musicdownload.Object.Utils;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.AdsService;
import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.AppInstallNotifyReceiver;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import host.Phone;

public class AdsTest extends AppTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theGiftTileOpensADialogWithAnAdAskedToLoad() throws Exception {
        launch();
        click(activity.findViewById(R.id.lladgift));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ad", ((TextView) dialog.findViewById(R.id.adView)).getText());
    }

    @Test
    public void theFoldersPageShowsAndReloadsAnInterstitialEveryThirtySecondsUntilClosed() throws Exception {
        launch();
        click(activity.findViewById(R.id.llfolder));
        // Reflection reads the very instance the fragment holds, so the test can tell when that
        // instance is replaced.
        Field ad = FolderFragment.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        Object folders = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FolderFragment).findFirst().get();
        // The stub sets loaded as soon as loadAd is called, so the first ad is already loaded when
        // the page opens.
        InterstitialAd first = (InterstitialAd) ad.get(folders);
        assertTrue(first.isLoaded());
        // The loop runs at most 70 rounds of 500 ms real time, about 35 s, each also advancing the
        // looper 100 ms. It stops early once the fragment swaps in a new ad.
        for (int i = 0; i < 70 && ad.get(folders) == first; i++) {
            Thread.sleep(500);
            idle();
        }
        // The stub's show clears loaded and raises the toast, which is how the test sees the ad
        // was shown and not only reloaded.
        assertFalse(first.isLoaded());
        assertTrue(ShadowToast.showedToast("Interstitial ad interstitial_full_screen"));
        assertNotSame(first, ad.get(folders));
        assertTrue(((InterstitialAd) ad.get(folders)).isLoaded());

        // Destroying the activity is required to leave the fragment's scheduler shut down.
        main.pause().stop().destroy();
        Field scheduler = FolderFragment.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        assertTrue(((ExecutorService) scheduler.get(folders)).isShutdown());
    }

    @Test
    public void pollingEveryTenSecondsStoresEachAdvertisedAppOnceAndStopsOnceOneIsInstalled() throws Exception {
        // app_id is a string in one entry and a number in the other, and both rows are expected to
        // be stored.
        Phone.adsAnswer = "{\"adsList\":[{\"app_id\":\"7\",\"app_package_name\":\"com.example.one\",\"app_name\":\"One\","
                + "\"app_icon\":\"one.png\"},{\"app_id\":8,\"app_package_name\":\"com.example.two\",\"app_name\":\"Two\",\"app_icon\":\"two.png\"}]}";
        // The counter is read once as a baseline, and later waits count from it.
        int requests = Phone.adsRequests.get();
        launch();
        awaitRequests(requests + 1);
        assertEquals("app_id=1", Phone.adsRequest);
        awaitRequests(requests + 2);
        // A third poll is still expected after stopService. Three polls of the same list must
        // leave exactly one row per package.
        app.stopService(new Intent(app, AdsService.class));
        Phone.settle();
        awaitRequests(requests + 3);
        assertEquals(1, stored("com.example.one"));
        assertEquals(1, stored("com.example.two"));

        // Once downloadcomplete is 1, a restarted service must send no request: the count is still
        // requests + 3 after 1.5 s.
        Utils.saveToUserDefaults(app, "downloadcomplete", "1");
        app.stopService(new Intent(app, AdsService.class));
        app.startService(new Intent(app, AdsService.class));
        Phone.settle();
        Thread.sleep(1500);
        assertEquals(requests + 3, Phone.adsRequests.get());
    }

    void awaitRequests(int count) throws Exception {
        // The loop waits up to 150 rounds of 100 ms for the count to reach its target and for the
        // second app's row to exist. Each round idles the main looper so work posted there runs.
        for (int i = 0; i < 150 && (Phone.adsRequests.get() < count || stored("com.example.two") == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 500 ms lets any surplus request arrive, so the exact-count check catches a
        // poll that fires too early.
        Thread.sleep(500);
        assertEquals(count, Phone.adsRequests.get());
    }

    int stored(String packageName) {
        // A fresh Database is opened and closed on every call, so the count reflects rows written
        // elsewhere.
        Database database = new Database(app);
        database.open();
        Cursor cursor = database.getUniqueRecord(packageName);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    @Test
    public void installingAStoredAppMarksItAndTheMainScreenShowsIt() throws Exception {
        launch();
        Database database = new Database(app);
        database.open();
        database.inserAdsData("7", "com.example.one", "One", "one.png", "0", "0", "0");
        install("com.example.other", "Other");
        // An unrelated package must leave downloadcomplete unset and raise no toast, as the last
        // assertion also checks.
        assertEquals("", Utils.getFromUserDefaults(app, "downloadcomplete"));
        install("com.example.one", "One");
        assertEquals("1", Utils.getFromUserDefaults(app, "downloadcomplete"));
        database.open();
        Cursor cursor = database.getUniqueRecord("com.example.one");
        cursor.moveToFirst();
        assertEquals("1", cursor.getString(cursor.getColumnIndex("download")));
        assertTrue(ShadowToast.showedToast("One installed"));
        assertFalse(ShadowToast.showedToast("Other installed"));
    }

    /**
     * The package is registered with Robolectric's package manager before the broadcast, so a
     * lookup by the receiver can find it. PACKAGE_ADDED then goes with a package: URI straight to
     * AppInstallNotifyReceiver.
     */
    void install(String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setClass(app, AppInstallNotifyReceiver.class));
        Phone.settle();
    }
}
