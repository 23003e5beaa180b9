// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): reads the app's meta-data.
package com.callaren.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetadataHelper {

    /** The meta-data mr_platform: the platform's name for this channel, or "" where it is missing. */
    public static String getMrPlatform(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object platform = metaData == null ? null : metaData.get("mr_platform");
            return platform == null ? "" : platform.toString();
        } catch (PackageManager.NameNotFoundException e) {
            MrCommonLogger.e(e.getMessage());
            return "";
        }
    }
}
