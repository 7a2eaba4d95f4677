// Stand-in for Fresco's AnimatedDrawable2 (module com.facebook.fresco:animated-drawable), which the registry reached
// here does not serve. Without that module (and its GIF/WebP decoders) Fresco decodes an animated image to its first
// frame and never makes one of these; the class is here so that the app's check for it compiles. It has no frames:
// a finite loop count plays through at once.
package com.facebook.fresco.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.fresco.animation.backend.AnimationBackend;

public class AnimatedDrawable2 extends Drawable implements Animatable {

    private AnimationBackend animationBackend;
    private AnimationListener animationListener;
    private boolean running;

    public AnimationBackend getAnimationBackend() {
        return animationBackend;
    }

    public void setAnimationBackend(AnimationBackend animationBackend) {
        this.animationBackend = animationBackend;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (animationListener != null) {
            animationListener.onAnimationStart(this);
        }
        if (animationBackend != null && animationBackend.getLoopCount() != AnimationBackend.LOOP_COUNT_INFINITE) {
            stop();
        }
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (animationListener != null) {
            animationListener.onAnimationStop(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
