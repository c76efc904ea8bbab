/*
 * Polls a remote endpoint for a list of advertised apps and records each new one in Database,
 * until an advertised app is installed. A Timer started in onCreate calls getAppData on its own
 * background thread. The response handler parses the JSON into AdsData and inserts each app whose
 * package name is not yet stored. The timer task and onDestroy both check the "downloadcomplete"
 * user default. While it is empty, requests keep going out and a destroyed service starts itself
 * again. Once AppInstallNotifyReceiver stores "1" there, ticks send nothing and there is no
 * restart.
 */
package com.galtedor.mymusicplayer.musicdownload.ServiceBroadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galtedor.mymusicplayer.musicdownload.FiveStar.Database;
import com.galtedor.mymusicplayer.musicdownload.Object.AdsData;
import com.galtedor.mymusicplayer.musicdownload.Object.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class AdsService extends Service {
    String url = "https://ads.example/app/adsremover/index.php/adsremover/get_app_data";
    Context mcontext;
    AdsData adsData;
    /**
     * Created in onCreate and cancelled in onDestroy; a cancelled Timer cannot be scheduled again,
     * so after a restart the new instance's onCreate builds a new one.
     */
    Timer time;

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = this;

        if (time == null) {
            time = new Timer();
            // The first run comes after 500 ms, then runs repeat every 10,000 ms at a fixed rate,
            // so a request can go out every 10 s while the flag stays empty.
            time.scheduleAtFixedRate(new Timertask(), 500, 10000);
        }


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void getAppData() {
        RequestParams params = new RequestParams();
        params.add("app_id", "1");
        Log.e("request params", "" + params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // 1 * 60 * 1000 = 60,000 ms, a one-minute timeout; a new client is built on every call.
        client.setTimeout(1 * 60 * 1000);
        client.post(url, params, new AppDataResponseHandler());
    }

    public class Timertask extends TimerTask {

        @Override
        public void run() {

            if(Utils.getFromUserDefaults(AdsService.this, "downloadcomplete").equals("")){
                // The response handler posts to the main looper, so this thread returns for the
                // next run.
                getAppData();
                Log.e("service running", "true");
            }
        }
    }

    public class AppDataResponseHandler extends AsyncHttpResponseHandler {
        AppDataResponseHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {

            String str = new String(bytes);
            Log.e("AppData", "" + str);
            Database database = new Database(mcontext);

            // Each response overwrites the shared adsData field, so only the latest list is kept.
            adsData = new Gson().fromJson(str, AdsData.class);
            // Store every advertised app that is not yet in the database
            for (int i1 = 0; i1 < adsData.adsList.size(); i1++) {
                database.open();
                Cursor cursor = database.getUniqueRecord(adsData.adsList.get(i1).app_package_name);
                Log.e("cursour count", "" + cursor.getCount());
                // A non-zero count means the package is already stored, so it is skipped; this
                // keeps repeated polls from adding duplicates.
                if (cursor.getCount() > 0) {
                    database.close();
                } else {
                    // The three "0" values fill the row's remaining columns;
                    // AppInstallNotifyReceiver later marks the row downloaded through
                    // updateDownload.
                    database.inserAdsData(adsData.adsList.get(i1).app_id, adsData.adsList.get(i1).app_package_name, adsData.adsList.get(i1).app_name,
                            adsData.adsList.get(i1).app_icon, "0","0","0");

                }
                cursor.close();
                database.close();
            }


        }

        /**
         * Failures are dropped; the next timer tick sends the request again.
         */
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        time.cancel();
        if(Utils.getFromUserDefaults(this, "downloadcomplete").equals("")){
            startService(new Intent(getApplicationContext(), AdsService.class));
        }
    }


}
