// Stand-in for an obfuscated channel reader (dgb.channel; unidentified, not published in any registry). The real one
// reads the distribution channel written into the signed APK by the store build; a build run on the JVM carries none,
// so the channel is the default one.
package dgb.channel;

import android.content.Context;

public final class ChannelHelper {

    private ChannelHelper() {
    }

    public static String getChannel(Context context) {
        return "default";
    }
}
