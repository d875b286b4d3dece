/*
 * Rebuilds an App from a Parcel by reading its fields in a fixed sequence. It then reads an
 * optional nested detail block and an optional list of related apps, each guarded by an int
 * presence flag.
 */
package com.baidu.gamebox.app;

import android.os.Parcel;
import android.os.Parcelable;

final class AppParcelCreator implements Parcelable.Creator {
    AppParcelCreator() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        App ai = new App();
        ai.id = parcel.readString();
        ai.packageName = parcel.readString();
        ai.versionName = parcel.readString();
        ai.displayName = parcel.readString();
        ai.logoUrl = parcel.readString();
        ai.versionCode = parcel.readInt();
        ai.rating = parcel.readInt();
        ai.size = parcel.readLong();
        ai.downloadUrl = parcel.readString();
        ai.downloadTimes = parcel.readLong();
        ai.info = parcel.readString();
        ai.apkMd5 = parcel.readString();
        ai.category = parcel.readString();
        ai.localPath = parcel.readString();
        ai.source = parcel.readString();
        ai.downloadedSize = parcel.readLong();
        ai.fileName = parcel.readString();
        ai.updateTime = parcel.readLong();
        ai.extraFlag = parcel.readInt();
        ai.signature = parcel.readString();
        ai.state = parcel.readInt();
        ai.brief = parcel.readString();
        ai.developer = parcel.readString();
        ai.tag = parcel.readString();
        ai.extra = parcel.readString();
        // A nonzero int means a detail block follows; zero leaves detail unset and moves on to the
        // related-apps flag.
        if (parcel.readInt() != 0) {
            ai.detail = (App.AppDetail) App.AppDetail.CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            // Fills the existing relatedApps list using App.CREATOR again, so each related app is
            // decoded by this same method.
            parcel.readTypedList(ai.relatedApps, App.CREATOR);
        }
        return ai;
    }

    @Override
    public final Object[] newArray(int i) {
        return new App[i];
    }
}
