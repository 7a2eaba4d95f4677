// Stand-in for the Fun ad SDK's native ad: the SDK is not published in any registry and its ad networks cannot be
// reached from here. Showing it adds the plain "广告" box to the given container; a tap on the box or on any of the
// given click views counts as a click.
package com.fun.ad.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FunNativeAd {

    private final String sid;

    FunNativeAd(String sid) {
        this.sid = sid;
    }

    public void show(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews, e listener) {
        TextView box = d.placeholder(context, 16);
        View.OnClickListener click = v -> d.clicked(sid, listener);
        box.setOnClickListener(click);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(click);
            }
        }
        container.addView(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        d.shown(sid, listener);
    }
}
