/*
 * Wraps a single RectF so it can travel through a Parcel, writing it as a nested Parcelable and
 * reading it back with RectF's class loader.
 */
package com.velrerel.call.view.widget;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class RectRegion implements Parcelable {

    public RectF rect;
    public RectRegion(RectF rect) {
        this.rect = rect;
    }

    public static final Creator<RectRegion> CREATOR = new Creator<RectRegion>() {
        @Override
        public RectRegion createFromParcel(Parcel source) {
            return new RectRegion(source);
        }

        @Override
        public RectRegion[] newArray(int size) {
            return new RectRegion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rect, flags);
    }

    public RectRegion(Parcel in) {
        rect = in.readParcelable(RectF.class.getClassLoader());
    }
}
