// Stand-in for the Fun ad SDK's empty interaction listener (obfuscated name `j`): the SDK is not published in any
// registry and its ad networks cannot be reached from here. Callers override the callbacks they need.
package com.fun.ad.sdk;

public class j implements e {

    @Override
    public void a(String sid) {
    }

    @Override
    public void b(String sid) {
    }

    @Override
    public void c(String sid) {
    }

    @Override
    public void d(String sid) {
    }

    @Override
    public void e(String sid) {
    }
}
