// Stand-in for the ad-report SDK's obfuscated entry `f` (com.app.ad.matrix): the SDK is not published in any registry
// and its report server cannot be reached from here. It logs the main activity it is handed and the device OAID, and
// sends nothing.
package com.app.ad.matrix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class f {

    private static final String TAG = "AdMatrix";
    private static final f INSTANCE = new f();

    private f() {
    }

    public static f d() {
        return INSTANCE;
    }

    /** The main activity was created. */
    public void h(Activity activity) {
        Log.i(TAG, "main activity " + activity.getClass().getName());
    }

    /** The device OAID is known. */
    public void g(Context context, String oaid) {
        Log.i(TAG, "oaid " + oaid);
    }
}
