/*
 * Rebuilds an App.AppDetail from a Parcel and makes typed arrays for it. AppParcelCreator calls it
 * when a parceled App carries a detail block.
 */
package com.baidu.gamebox.app;

import android.os.Parcel;
import android.os.Parcelable;

final class AppDetailParcelCreator implements Parcelable.Creator {
    AppDetailParcelCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // Values are read strictly in sequence, so the writing side must emit the same fields in
        // this order and type.
        App.AppDetail detail = new App.AppDetail();
        detail.description = in.readString();
        detail.changeLog = in.readString();
        detail.developer = in.readString();
        detail.screenshots = in.createStringArray();
        detail.commentCount = in.readInt();
        detail.score = in.readInt();
        detail.language = in.readString();
        detail.publishTime = in.readString();
        detail.permission = in.readString();
        detail.officialSite = in.readString();
        detail.extraInfo = in.readString();
        return detail;
    }

    @Override
    public final Object[] newArray(int i) {
        return new App.AppDetail[i];
    }
}
