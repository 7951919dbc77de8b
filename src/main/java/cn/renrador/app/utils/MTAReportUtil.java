/*
 * Sends usage events and activity resume/pause to the debug log under one tag, through a single
 * shared instance.
 */
package cn.renrador.app.utils;

import android.app.Activity;
import android.content.Context;

import cn.renrador.utils.log.CLog;

/**
 * Usage events. There is no analytics service: events go to the log.
 */
public class MTAReportUtil {

    private static final String TAG = "MTAReport";
    private static MTAReportUtil instance;

    /**
     * Created on first call and reused afterwards; the synchronized lock keeps two threads from
     * making two instances, and ctx is not used.
     */
    public static synchronized MTAReportUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new MTAReportUtil();
        }
        return instance;
    }

    public void reportKeystring(String event, String value) {
        // A null value logs the event alone; for example ("share", "wx") logs "share=wx".
        CLog.d(TAG, value == null ? event : event + "=" + value);
    }

    public void onResume(Activity act) {
        CLog.d(TAG, "resume " + act.getClass().getSimpleName());
    }

    public void onPause(Activity act) {
        CLog.d(TAG, "pause " + act.getClass().getSimpleName());
    }
}
