package com.baidu.gamebox.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState from a parcel.
 */
final class SavedStateCreator implements android.os.Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the requested size with every slot null, as Parcelable.Creator
        // requires.
        return new CirclePageIndicator.SavedState[i];
    }
}
