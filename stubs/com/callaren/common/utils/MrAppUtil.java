// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): ends the game.
package com.callaren.common.utils;

import android.app.Activity;
import android.os.Process;

public class MrAppUtil {

    public static void exitGameProcess(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
