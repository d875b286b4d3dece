package com.baidu.gamebox;

/**
 * Runnable that sets the activity's bottom bar selection to position when run.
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

		activity.bottomBar.setSelectedIndex(position);
	}

}
