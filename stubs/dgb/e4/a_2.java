// Stand-in for an obfuscated event-report SDK (dgb.e4.a_2; the SDK is unidentified and not published in any registry,
// and its report servers cannot be reached from here). It logs what it is given and sends nothing. Its user id is a
// random id made on first use and kept in the app's preferences, as such SDKs keep theirs.
package dgb.e4;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public final class a_2 {

    private static final String TAG = "EventReport";

    private a_2() {
    }

    /** Init settings: context, debug flag, environment, two report URLs and two switches. */
    public static class b {
        public Context a;
        public boolean b;
        public String c;
        public String d;
        public String e;
        public boolean f;
        public boolean g;
    }

    /** Init. */
    public static void c(b config) {
        Log.i(TAG, "init env " + config.c + " stat " + config.d + " rec " + config.e
                + " flags " + config.b + "/" + config.f + "/" + config.g);
    }

    /** App start. */
    public static void f(Context context) {
        Log.i(TAG, "start");
    }

    /** App alive. */
    public static void e(Context context) {
        Log.i(TAG, "alive");
    }

    /** One event, with an optional payload. */
    public static void d(Context context, String event, JSONObject extra) {
        Log.i(TAG, "event " + event + (extra != null ? " " + extra : ""));
    }

    /** The SDK's user id for this install. */
    public static synchronized String b(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dgb_e4", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
