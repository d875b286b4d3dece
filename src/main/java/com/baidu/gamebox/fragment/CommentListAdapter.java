/*
 * Feeds the comment list from CommentFragment's dataLoader, cast to an AppListTask whose items are
 * JSONCommentItem rows. Each row shows a rating, a numbered comment line and a device-and-time
 * line. Row views are inflated once and then reused through a CommentViewHolder kept in the view's
 * tag.
 */
package com.baidu.gamebox.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.json.JSONCommentItem;
import com.baidu.gamebox.ui.widget.RateView;

final class CommentListAdapter extends BaseAdapter {
	final CommentFragment fragment;
	CommentListAdapter(CommentFragment fragment) {
		this.fragment=fragment;
	}
		@Override
		public final int getCount() {
			// A null dataLoader counts as an empty list, so the list can render before data arrives.
			return fragment.dataLoader == null ? 0 : fragment.dataLoader
					.getSize();
		}

		@Override
		public final Object getItem(int position) {
			// The position must be below getCount(). The rows are read from the same dataLoader that
			// getCount sizes.
			return ((com.baidu.gamebox.account.AppListTask)fragment.dataLoader).getItems().get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The position doubles as the id, so an id stays tied to a row only while the loader
			// keeps its order.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			CommentViewHolder holder = null;
			// A reused convertView already carries its holder in the tag, so the findViewById
			// lookups run only for newly inflated rows.
			if (convertView == null) {
				holder = new CommentViewHolder(fragment);
				convertView = LayoutInflater.from(fragment.context)
						.inflate(R.layout.comment_item, null);
				holder.rateView = (RateView) convertView
						.findViewById(R.id.comment_rate);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.comment_text1);
				holder.infoText = (TextView) convertView
						.findViewById(R.id.comment_text2);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			JSONCommentItem item = (JSONCommentItem) this.getItem(position);
			holder.rateView.setRating(item.getRate() * 5);// 评分
			// Rows are numbered from 1, so position 0 shows as "1. " followed by the text.
			holder.titleText.setText((position + 1) + ". " + item.getText());
			holder.infoText.setText(fragment.context.getString(
					R.string.comment_line2_format,
					item.getDevice(),
					CommonUtils.formatTimeAgo(item.ctime.longValue() * 1000L)));
			return convertView;
		}
	}
