// Stand-in for the Umeng analytics SDK, which no registry serves: the session calls the app makes,
// as no-ops (nothing is reported anywhere).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
