// Stand-in for the JPush client (cn.jpush.android.api): start-up, the device alias, and the names of the
// broadcasts the push service sends. The push service itself is the host's part: a run sends the broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";

    private JPushInterface() {
    }

    /** The push service is the host's, so starting the client only logs. */
    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    /** Stores the alias that pushes are addressed to, in preferences "jpush_standin" under "alias". */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        Log.d(TAG, "setAlias #" + sequence + " " + alias);
    }
}
