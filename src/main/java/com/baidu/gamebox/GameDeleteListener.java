/*
 * Dialog click handler that starts a DeleteGameTask for its game id whichever button was pressed,
 * since which is ignored.
 */
package com.baidu.gamebox;

import android.content.DialogInterface;

final class GameDeleteListener implements DialogInterface.OnClickListener {

	final String gameId;

	GameDeleteListener(String gameId) {
		this.gameId = gameId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteGameTask(this).execute(new String[] { gameId });
	}
}
