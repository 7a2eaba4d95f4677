// Stand-in for the analytics SDK's tracker (analytics.sdk.core.api): the SDK is not published in any registry and its
// collection server cannot be reached from here. It logs what it is given and sends nothing.
package analytics.sdk.core.api;

import android.content.Context;
import android.util.Log;

public final class Tracker {

    private static final String TAG = "Tracker";
    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, TrackConfig config) {
        Log.i(TAG, "init " + config);
    }

    public void onEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    public void onAdShow(String sdkName, String slotId) {
        Log.i(TAG, "ad show " + sdkName + " " + slotId);
    }

    public void onAdClick(String sdkName, String slotId) {
        Log.i(TAG, "ad click " + sdkName + " " + slotId);
    }
}
