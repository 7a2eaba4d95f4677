// Stand-in for an obfuscated SDK singleton (c.c.a.a.m; unidentified, not published in any registry). AdUnitIds reads its
// switch d() to pick the first or the second set of ad ids; MainActivity calls h() once startup permissions are
// answered. Nothing here can change the switch, so it stays on the first set.
package c.c.a.a;

import android.util.Log;

public final class m {

    private static final m INSTANCE = new m();

    private m() {
    }

    public static m a() {
        return INSTANCE;
    }

    public boolean d() {
        return true;
    }

    public void h() {
        Log.i("SdkSwitch", "permissions answered");
    }
}
