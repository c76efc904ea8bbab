/*
 * Imitates the system side only in part: services run only when settle is called, and
 * ActivityManager reports just the tasks and services set here.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast.AdsService;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the phone's system side under Robolectric (the host, not the app). Robolectric
 * only records startService and stopService: settle() runs those services as the system would
 * and reports the running ones through ActivityManager. launch() starts the app from its launcher
 * entry with the app in front. The media store comes from a folder, and AdsService's server is a
 * local HTTP server on 127.0.0.1 answering adsAnswer.
 */
public class Phone {
    public static String adsAnswer = "{\"adsList\":[]}";
    public static final AtomicInteger adsRequests = new AtomicInteger();
    public static volatile String adsRequest;
    static HttpServer adsServer;
    static Application application;
    static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    /** The media store from folder; the media player then treats a call in a wrong state as a device does. */
    public static MediaStoreProvider loadMusic(File folder) throws Exception {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        provider.scan(folder);
        return provider;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        // The task list holds only this one task, so the app always appears in front.
        shadowOf(activityManager()).setTasks(Collections.singletonList(task));
        ActivityController<T> controller = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        settle();
        return controller;
    }

    /** Runs the main looper and the services that the app started or stopped, until all is still. */
    public static void settle() throws Exception {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            services.clear();
        }
        ShadowApplication shadow = shadowOf(application);
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            for (Intent intent; (intent = shadow.getNextStoppedService()) != null; ) {
                changed |= stop(intent.getComponent().getClassName());
            }
            for (Intent intent; (intent = shadow.getNextStartedService()) != null; changed = true) {
                start(intent);
            }
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) changed |= stop(name);
            }
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            // Only the service field is filled; other RunningServiceInfo fields stay at their
            // defaults.
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(application, name);
            running.add(info);
        }
        shadowOf(activityManager()).setServices(running);
    }

    /** Ends the app's process: the services it runs are destroyed, so their threads end. */
    public static void shutDown() {
        // Unlike a killed process, this only destroys the services; static state and the activity
        // are left as they are.
        for (String name : new ArrayList<>(services.keySet())) stop(name);
    }

    @SuppressWarnings("unchecked")
    static void start(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
            if (controller.get() instanceof AdsService) {
                Field url = AdsService.class.getDeclaredField("url");
                url.setAccessible(true);
                url.set(controller.get(), adsUrl());
            }
            services.put(name, controller.create());
        }
        // Every start passes flags 0 and start id 1, where Android counts start ids up with each
        // start.
        controller.withIntent(intent).startCommand(0, 1);
    }

    static boolean stop(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) controller.destroy();
        return controller != null;
    }

    static synchronized String adsUrl() throws Exception {
        if (adsServer == null) {
            adsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            adsServer.createContext("/", exchange -> {
                adsRequest = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                adsRequests.incrementAndGet();
                byte[] body = adsAnswer.getBytes("UTF-8");
                // Every path and method gets status 200 with adsAnswer.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            adsServer.start();
        }
        return "http://127.0.0.1:" + adsServer.getAddress().getPort() + "/get_app_data";
    }

    static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }
}
