// Stand-in for the Fun ad SDK's entry point (obfuscated name `g`, FunAdSdk): the SDK is not published in any registry
// and its ad networks cannot be reached from here.
package com.fun.ad.sdk;

public final class g {

    private static final d FACTORY = new d();

    private g() {
    }

    /** The ad factory that loads and shows ads. */
    public static d b() {
        return FACTORY;
    }
}
