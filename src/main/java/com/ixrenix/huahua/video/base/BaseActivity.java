/*
 * Base activity that sets up the status bar in onCreate from two overridable hooks, overlays a
 * full-screen loading view on request, strips saved fragment state and routes messages to
 * ToastUtil. Subclasses change the bar by overriding useLightStatusBar and isTransparentStatusBar;
 * by default the bar asks for dark icons on an opaque white background.
 */
package com.ixrenix.huahua.video.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixrenix.huahua.video.util.ToastUtil;
import com.ixrenix.huahua.video.view.LoadingView;
import com.ring.mvshow.video.R;

public class BaseActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public LoadingView loadingView;

    /**
     * Tries the activity's content view first, then the last child of the decor view, and only if
     * neither is a FrameLayout attaches a new full-size FrameLayout to the decor view, so repeated
     * calls normally return the same frame.
     */
    public @NonNull
    FrameLayout getContentFrame(@NonNull Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null && view instanceof FrameLayout) {
            return (FrameLayout) view;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // getChildAt returns null for an empty decor view, which falls through to creating a new
        // frame.
        View unView = decorView.getChildAt(decorView.getChildCount() - 1);
        if (unView != null && unView instanceof FrameLayout) {
            return (FrameLayout) unView;
        }
        FrameLayout layout = new FrameLayout(activity);
        activity.getActionBar().getHeight();
        decorView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    protected boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    protected boolean isInactive() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Each show adds a new view and overwrites the field, so show and hide must alternate; a hide
     * removes only the view from the latest show. The view is built with this activity but placed
     * in the given activity's frame.
     */
    public void showLoading(boolean show, Activity activity) {
        if (show) {
            loadingView = new LoadingView(this);
            getContentFrame(activity).addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            getContentFrame(activity).removeView(loadingView);
            loadingView = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(useLightStatusBar());
        if (isTransparentStatusBar()) {
            // These flags let content draw under the status bar, which the transparent color then
            // shows through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setStatusColor(Color.TRANSPARENT);
        } else {
            setStatusColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drop saved fragment state so fragments are not restored
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void setLightStatusBar(boolean light) {
        View decorView = getWindow().getDecorView();
        // Read-modify-write keeps any other visibility flags already set and toggles only the
        // light-status-bar bit, which asks for dark icons.
        int vis = decorView.getSystemUiVisibility();
        if (light) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    protected boolean useLightStatusBar() {
        return true;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected void setStatusColor(@ColorInt int color) {
        // Status bar color can only be set from API 21; older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void showMessage(String msg) {
        ToastUtil.show(msg);
    }

    public void showMessageFor(String msg, int duration) {
        ToastUtil.show(msg, duration);
    }

}
