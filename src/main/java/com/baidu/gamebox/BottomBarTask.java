package com.baidu.gamebox;

/**
 * Runnable that shows position, the count of updatable games that onTabChanged passes, on the
 * bottom bar's badge.
 */
final class BottomBarTask implements Runnable {

	final GameBoxActivity activity;

	final int position;

	BottomBarTask(GameBoxActivity activity, int position) {
		super();

		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {

		activity.bottomBar.setBadgeCount(position);
	}

}
