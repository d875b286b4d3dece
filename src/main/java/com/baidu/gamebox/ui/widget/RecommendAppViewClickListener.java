/*
 * Moves the recommended apps to their next set and redraws them from the same list.
 */
package com.baidu.gamebox.ui.widget;

import android.view.View;

/**
 * advances the rotation of the recommended apps and shows them again
 */
final class RecommendAppViewClickListener implements View.OnClickListener {
	final RecommendAppView recommendAppView;
	
	RecommendAppViewClickListener(RecommendAppView recommendAppView) {
		this.recommendAppView = recommendAppView;
	}
	
	@Override
	public final void onClick(View v) {
		// rotationIndex is static, so the offset is shared by every RecommendAppView; each click
		// advances it by startPosition before setApps lays the apps out again.
		RecommendAppView.rotationIndex += recommendAppView.startPosition;
		recommendAppView.setApps(recommendAppView.apps, recommendAppView.startPosition);
		// statistics
		com.baidu.mobstat.b.a(recommendAppView.context, "CLICK", "rprecommend_app");
	}
}
