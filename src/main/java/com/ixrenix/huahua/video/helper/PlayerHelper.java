/*
 * Slides a view group from one screen position to another with a decelerating animation, then
 * reports completion through a Callback. A PlayerHelper keeps the target view, the two Bounds and
 * the duration it was built with. animate reads only the left and top of each Bounds, and it
 * animates View.X and View.Y together. Bounds is a Parcelable holder of four int edges, so a
 * position can travel as an Intent extra. It writes and reads its fields in the same left, top,
 * right, bottom order.
 */
package com.ixrenix.huahua.video.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.ixrenix.huahua.video.callback.Callback;

public class PlayerHelper {
    private ViewGroup parent;
    private Bounds startBounds;
    private Bounds endBounds;
    /**
     * Length in milliseconds, set on the whole AnimatorSet, so both axes run for the same time.
     */
    private long duration;

    public PlayerHelper(ViewGroup parent, Bounds startBounds, Bounds endBounds,
            long duration) {
        this.parent = parent;
        this.startBounds = startBounds;
        this.endBounds = endBounds;
        this.duration = duration;
    }

    /**
     * 将视图从起始位置平移到目标位置，结束后回调 true
     */
    public void animate(Callback callback) {
        // The explicit start value makes the view jump to startBounds when the animation starts,
        // even if it currently sits somewhere else.
        ObjectAnimator left = ObjectAnimator.ofFloat(parent, View.X, startBounds.getLeft(),
                endBounds.getLeft());
        ObjectAnimator top = ObjectAnimator.ofFloat(parent, View.Y, startBounds.getTop(),
                endBounds.getTop());
        AnimatorSet set = new AnimatorSet();
        // playTogether runs both axes at once, so the view moves along one eased diagonal path
        // rather than one axis after the other.
        set.playTogether(left, top);
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        // Android calls onAnimationEnd after a cancel as well as after a normal finish, so the
        // callback gets true in both cases; a null callback is allowed.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
        set.start();
    }

    /**
     * Edges default to 0 when built with the no-arg constructor and are then filled through the
     * setters.
     */
    public static class Bounds implements Parcelable {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public Bounds() {
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setTop(int top) {
            this.top = top;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the Parcel constructor below; swapping any two lines would
         * mix up the edges after unparceling.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.left);
            dest.writeInt(this.top);
            dest.writeInt(this.right);
            dest.writeInt(this.bottom);
        }

        protected Bounds(Parcel in) {
            this.left = in.readInt();
            this.top = in.readInt();
            this.right = in.readInt();
            this.bottom = in.readInt();
        }

        /**
         * Android needs this CREATOR to rebuild a Bounds from a Parcel, for example when
         * getParcelableExtra reads an Intent extra.
         */
        public static final Parcelable.Creator<Bounds> CREATOR = new Parcelable.Creator<Bounds>() {
            @Override
            public Bounds createFromParcel(Parcel source) {
                return new Bounds(source);
            }

            @Override
            public Bounds[] newArray(int size) {
                return new Bounds[size];
            }
        };
    }
}
