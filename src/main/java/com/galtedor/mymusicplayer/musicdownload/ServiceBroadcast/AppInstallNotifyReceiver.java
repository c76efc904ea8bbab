/*
 * Handles package install broadcasts by checking whether the new package is one of the advertised
 * apps stored in Database. On a match it marks the row downloaded and stores "1" under
 * "downloadcomplete", which stops AdsService polling and its self-restart. If this app's activity
 * is on top, it also sends the local "sendAppInstalled" broadcast with the package name and label.
 * Removal broadcasts are only logged.
 */
package com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.galtedor.mymusicplayer.musicdownload.FiveStar.Database;
import com.galtedor.mymusicplayer.musicdownload.Object.Utils;

import java.util.List;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    /**
     * Saved at the start of onReceive so that sendAppInstalledBroadcast can reach
     * LocalBroadcastManager.
     */
    Context context;
    @Override

    public void onReceive(Context context, Intent intent) {

        this.context = context;
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
            Log.e("package installed", "no");
        }else if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String appname = null;
            Uri data = intent.getData();
            // For data "package:com.example.app" this yields "com.example.app".
            String installedPackageName = data.getEncodedSchemeSpecificPart();

            try {
                // If the package cannot be found, the error is printed and appname stays null, so
                // a null label is sent with the broadcast.
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(installedPackageName, 0);
                context.getPackageManager().getApplicationIcon(app);
                appname = (String) context.getPackageManager().getApplicationLabel(app);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Database database = new Database(context);
            database.open();

            Cursor c = database.getUniqueRecord(installedPackageName);

            // The installed app is one of the advertised apps
            if (c.getCount() > 0) {
                    // Reopens before the update and closes after it; the cursor and database are
                    // closed again at the end of onReceive.
                    database.open();
                     database.updateDownload(installedPackageName,"1");
                    database.close();
                Utils.saveToUserDefaults(context, "downloadcomplete", "1");

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                Log.d("current task :", "CURRENT Activity ::"
                        + taskInfo.get(0).topActivity.getClassName());
                // Entry 0 is the most recent running task, and its top activity's package decides
                // whether the in-app broadcast goes out.
                ComponentName componentInfo = taskInfo.get(0).topActivity;

                if (componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName())) {

                    sendAppInstalled(installedPackageName,appname);


                }

            }
            c.close();
            database.close();
        }
    }

    private void sendAppInstalled(final String packagename,final String appname) {
        final Intent intent = new Intent("sendAppInstalled");

        sendAppInstalledBroadcast(intent, packagename, appname);

    }

    private void sendAppInstalledBroadcast(final Intent intent,final String packagename,final String appname){
        intent.putExtra("message", packagename);
        intent.putExtra("appname", appname);
        // Delivered only to receivers in this process that registered for "sendAppInstalled".
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
