/*
 * Item click listener for the strategy list. It sends a message with what 0xff000001 and the
 * tapped tip as obj to the given MessageHost.
 */
package com.baidu.gamebox.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamebox.util.MessageHost;

import java.util.List;

final class TipItemClickListener implements AdapterView.OnItemClickListener {
    final GameInfoFragment fragment;
    final MessageHost handler;
    final List tipList;

    TipItemClickListener(GameInfoFragment fragment, MessageHost handler,
            List tipList) {
        this.fragment = fragment;
        this.handler = handler;
        this.tipList = tipList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes the full tip list. This matches the rows because both the folded
        // and full views start at the first tip.
        handler.obtainMessage(0xff000001, tipList.get(position)).sendToTarget();
    }
}
