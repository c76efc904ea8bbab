/*
 * Holds the parsed ad list; field names match the response keys, and each entry carries an app's
 * id, package name, name and icon as strings.
 */
package com.galtedor.mymusicplayer.musicdownload.Object;

import java.util.ArrayList;

/**
 * The advertised-app list that AdsService's server answers, parsed by Gson.
 */
public class AdsData {
    public ArrayList<AdsList> adsList;

    public static class AdsList {
        public String app_id, app_package_name, app_name, app_icon;
    }
}
