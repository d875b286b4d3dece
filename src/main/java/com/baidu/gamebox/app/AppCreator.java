/*
 * Rebuilds an App from a Parcel by reading its fields in one fixed sequence, so the order here
 * must match the order in which the fields were written. An int flag before each optional part
 * (detail, related apps, flag labels) tells whether that part follows. newArray supplies typed App
 * arrays when a Parcel reads an array.
 */
package com.baidu.gamebox.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App对象Creator实现Parcelable序列化
 */
final class AppCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		App app = new App();
		app.id = in.readString();
		app.packageName = in.readString();
		app.appName = in.readString();
		app.displayName = in.readString();
		app.fingerprint = in.readString();
		app.versionName = in.readString();
		app.apkId = in.readString();
		app.downloadTimes = in.readLong();
		app.category = in.readString();
		app.apkSize = in.readLong();
		app.extraFlag = in.readInt();
		app.downloadUrl = in.readString();
		app.minSdkVersion = in.readInt();
		app.info = in.readString();
		app.apkMd5 = in.readString();
		app.shortDescription = in.readString();
		app.iconUrl = in.readString();
		// A zero flag means no detail was written, so detail keeps whatever value a new App starts
		// with.
		if (in.readInt() != 0) {
			app.detail = App.AppDetail.CREATOR.createFromParcel(in);
		}
		if (in.readInt() != 0) {
			in.readTypedList(app.relatedApps, App.CREATOR);
		}
		
		if(in.readInt()!=0) {
			in.readTypedList(app.flagLabels, App.AppFlagLabel.CREATOR);
		}
		app.logoUrl = in.readString();
		app.versionCode = in.readInt();
		app.intro = in.readString();
		app.key = in.readString();
		app.signature = in.readString();
		app.size = in.readLong();
		app.rating = in.readInt();
		app.logoUrl = in.readString();
		app.iconUrl = in.readString();
		return app;
	}

	@Override
	public final Object[] newArray(int size) {
		return new App[size];
	}

}
