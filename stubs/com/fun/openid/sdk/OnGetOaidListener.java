// Stand-in for the Fun OpenID SDK's OAID callback: the SDK is not published in any registry and reads the device
// vendor's advertising id, which a JVM host does not have.
package com.fun.openid.sdk;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
