// Stand-in for the Fun ad SDK's empty load listener (obfuscated name `k`): the SDK is not published in any registry
// and its ad networks cannot be reached from here. Callers override the callbacks they need.
package com.fun.ad.sdk;

public class k implements f {

    @Override
    public void a(String sid) {
    }

    @Override
    public void b(String sid) {
    }
}
