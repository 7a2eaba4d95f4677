/*
 * Holds the step and round counters of a stepped progress and is Parcelable. advance moves to the
 * next step, isTargetReached reports when step equals the round's target, and nextRound goes back
 * to step 1 with a target that alternates between 3 and 5.
 */
package com.ixrenix.huahua.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StepState implements Parcelable {

    /**
     * Counts as complete at 1f or more; resetProgress puts it back to 0.
     */
    public float progress = 0f;
    public int step = 1;
    public int targetCount = 3;
    public int count;

    public boolean finished = false;

    public int round;

    public StepState() {
        // round is still 0 here, so the first target is 3.
        targetCount = computeTargetCount();
    }

    public int computeTargetCount() {
        // Even rounds need 3 and odd rounds 5: round 0 gives 3, round 1 gives 5, round 2 gives 3
        // again.
        return round % 2 == 0 ? 3 : 5;
    }

    public void advance() {
        step++;
        count = 0;
    }

    public boolean isProgressComplete() {
        return progress >= 1f;
    }

    public boolean isTargetReached() {
        // Exact equality with step starting at 1: for a target of 3 this turns true after two
        // advance calls.
        return step == targetCount;
    }

    public boolean isFinished() {
        return finished;
    }

    public void nextRound() {
        step = 1;
        round++;
        // Recomputed after round++ so the new round's parity picks the target.
        targetCount = computeTargetCount();
        resetProgress();
    }

    public void resetProgress() {
        progress = 0f;
        count = 0;
        finished = false;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them; the two must change
        // together.
        dest.writeFloat(this.progress);
        dest.writeInt(this.step);
        dest.writeInt(this.targetCount);
        dest.writeInt(this.count);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeInt(this.round);
    }

    protected StepState(Parcel in) {
        this.progress = in.readFloat();
        this.step = in.readInt();
        this.targetCount = in.readInt();
        this.count = in.readInt();
        this.finished = in.readByte() != 0;
        this.round = in.readInt();
    }

    public static final Parcelable.Creator<StepState> CREATOR = new Parcelable.Creator<StepState>() {
        @Override
        public StepState createFromParcel(Parcel source) {
            return new StepState(source);
        }

        @Override
        public StepState[] newArray(int size) {
            return new StepState[size];
        }
    };
}
