// Stand-in for the ad-report SDK's manager (com.app.ad.matrix): the SDK is not published in any registry and its
// report server cannot be reached from here. It logs what it is given and sends nothing.
package com.app.ad.matrix;

import android.content.Context;
import android.util.Log;

public final class AdMatrixManager {

    private static final String TAG = "AdMatrix";
    private static final AdMatrixManager INSTANCE = new AdMatrixManager();

    private AdMatrixManager() {
    }

    public static AdMatrixManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public void report(Context context, MatrixEvent event) {
        Log.i(TAG, "report " + event);
    }
}
