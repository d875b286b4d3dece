/*
 * Click handler placed on a full-screen image once it has loaded successfully. A tap finishes the
 * activity that hosts the image fragment.
 */
package com.baidu.gamebox.fragment;

import android.app.Activity;
import android.view.View;

final class CloseActivityListener implements View.OnClickListener {
    final ImageLoadListener imageLoadListener;

    /**
     * 构造器.
     * @param imageLoadListener
     */
    CloseActivityListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    @Override
    public void onClick(View v) {
        // The activity is reached through the chain image listener, page adapter, fragment.
        Activity activity = imageLoadListener.owner.fragment.getActivity();
        // Nothing happens when getActivity() returns null.
        if (activity != null) {
            activity.finish();
        }
    }
}
