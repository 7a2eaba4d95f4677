/*
 * Plays a one-second icon burst at a point: a 125 dp image centered on (cx, cy) with a random tilt
 * floats up, grows and fades, then removes itself from the decor view.
 */
package com.ixrenix.huahua.video.helper;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrenix.huahua.video.util.DensityUtil;
import com.ixrenix.huahua.video.util.LockTextUtils;
import com.ring.mvshow.video.R;

public class PraiseAnimator {

    public static void playPraiseAnimation(Activity activity, float cx, float cy) {
        ImageView ivIcon = new ImageView(activity);
        ivIcon.setImageResource(R.drawable.ic_praise_red);

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        int size = DensityUtil.dp2px(125);
        decorView.addView(ivIcon, size, size);

        // Offsetting by half the size centers the icon on the point; with a size of 300 px and cx
        // 500, x is 350.
        ivIcon.setX(cx - size / 2f);
        ivIcon.setY(cy - size / 2f);
        ivIcon.setRotation(LockTextUtils.randomInt(60) - 30);

        ivIcon.animate()
                .yBy(-size * 2f)
                .setDuration(1000)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .alpha(0f)
                .withEndAction(() -> decorView.removeView(ivIcon))
                .start();
    }
}
