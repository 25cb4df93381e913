// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK), which no registry here
// serves. Analytics is not rebuilt: every call does nothing and nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }
}
