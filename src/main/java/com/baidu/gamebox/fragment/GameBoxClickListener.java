/*
 * Click handler that returns to GameBoxActivity. FLAG_ACTIVITY_CLEAR_TOP brings an existing
 * instance in the task to the front and finishes the activities above it.
 */
package com.baidu.gamebox.fragment;

import android.content.Intent;
import android.view.View;

import com.baidu.gamebox.GameBoxActivity;

final class GameBoxClickListener implements View.OnClickListener 
{
	final GameDetailFragment fragment;
	
	GameBoxClickListener(GameDetailFragment fragment) {
        this.fragment = fragment;
    }
    
	@Override
	public final void onClick(View view) 
	{
		Intent i = new Intent(view.getContext(), GameBoxActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        view.getContext().startActivity(i);
	}
	
}
