package com.baidu.gamebox.fragment;

/**
 * Runnable posted by onAppStatusChanged; on the handler's thread it redraws the list and passes
 * the stored index to the recommend strip, if present.
 */
final class RecommendRefreshTask implements Runnable {
    final String text;
    final int position;
    final RecommendFragment fragment;

    RecommendRefreshTask(RecommendFragment f, String s, int i) {
        fragment = f;
        text = s;
        position = i;
    }

    @Override
    public final void run() {
        fragment.mAdapter.notifyDataSetChanged();
        if (fragment.mRecommendAppView != null) {
            fragment.mRecommendAppView.onStateChanged(position);
        }
    }
}
