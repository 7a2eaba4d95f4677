// Stand-in for the Fun ad SDK's ad interaction listener (obfuscated name `e`, FunAdInteractionListener): the SDK is
// not published in any registry and its ad networks cannot be reached from here.
package com.fun.ad.sdk;

public interface e {

    /** The shown ad was tapped. */
    void a(String sid);

    /** The full-screen ad was closed. */
    void b(String sid);

    /** The ad could not be loaded or shown. */
    void c(String sid);

    /** The ad is on screen. */
    void d(String sid);

    /** The full-screen ad finished and its reward is due. */
    void e(String sid);
}
