// Stand-in for the GDT (Tencent) ad SDK's native ad container: the SDK is not published in any registry and its ad
// network cannot be reached from here. The SDK's container is a FrameLayout that tracks the ad views inside it; here it
// is a plain FrameLayout.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
