/*
 * Rebuilds an App.AppFlagLabel from a Parcel by reading info and then status, which must match the
 * order in which they were written.
 */
package com.baidu.gamebox.app;

import android.os.Parcel;
import android.os.Parcelable;

final class AppFlagLabelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		App.AppFlagLabel appFlagLabel = new App.AppFlagLabel();
		appFlagLabel.info = in.readString();
		appFlagLabel.status = in.readInt();
		return appFlagLabel;
	}

	@Override
	public final Object[] newArray(int size) {
		return new App.AppFlagLabel[size];
	}
}
