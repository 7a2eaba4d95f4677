// Stand-in for the Fun ad SDK's load listener (obfuscated name `f`, FunAdLoadListener): the SDK is not published in
// any registry and its ad networks cannot be reached from here.
package com.fun.ad.sdk;

public interface f {

    /** An ad for the sid is loaded and ready to show. */
    void a(String sid);

    /** The load failed. */
    void b(String sid);
}
