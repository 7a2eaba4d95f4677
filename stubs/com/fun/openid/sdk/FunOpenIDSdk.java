// Stand-in for the Fun OpenID SDK: the SDK is not published in any registry and reads the device vendor's advertising
// id (OAID), which a JVM host does not have. It answers the way the SDK does on a device without one: an empty id.
package com.fun.openid.sdk;

import android.content.Context;
import android.util.Log;

public final class FunOpenIDSdk {

    private FunOpenIDSdk() {
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        Log.i("FunOpenIDSdk", "getOaid: no OAID on this device");
        listener.onGetOaid("");
    }
}
