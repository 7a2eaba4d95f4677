// Stand-in for the Fun ad SDK's ad request (obfuscated name `h`, FunAdSlot, with its builder `h.a_2`): the SDK is not
// published in any registry and its ad networks cannot be reached from here.
package com.fun.ad.sdk;

public class h {

    final String sid;
    final int expressWidth;

    private h(String sid, int expressWidth) {
        this.sid = sid;
        this.expressWidth = expressWidth;
    }

    public static class a_2 {
        private String sid;
        private int expressWidth;

        /** The placement id. */
        public a_2 c(String sid) {
            this.sid = sid;
            return this;
        }

        /** The width the ad is laid out in. */
        public a_2 b(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public h a() {
            return new h(sid, expressWidth);
        }
    }
}
