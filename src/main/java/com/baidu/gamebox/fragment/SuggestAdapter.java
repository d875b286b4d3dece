/*
 * List adapter for search suggestion strings. When a highlight keyword is set, it colours and
 * enlarges each occurrence of the keyword's space-separated words in every row. setSuggestions
 * swaps the list without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamebox.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SuggestAdapter extends BaseAdapter {
	private String highlightKeyword = null;
	private ArrayList<String> suggestions = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;

	public SuggestAdapter(Context paramContext) {
		context = paramContext;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final void setSuggestions(ArrayList<String> list) {
		// The given list is held by reference, so later changes to it show up on the next redraw.
		suggestions = list;
	}

	public final void setHighlightKeyword(String keyword) {
		this.highlightKeyword = keyword;
	}

	@Override
	public final int getCount() {
		return suggestions.size();
	}

	@Override
	public final Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ViewGroup container;
		// Reuses convertView when one is given; otherwise the row layout is inflated without a
		// parent.
		if (convertView == null) {
			container = (ViewGroup) this.inflater.inflate(
					R.layout.search_suggest_list_item, null);
		} else {
			container = (RelativeLayout) convertView;
		}
		TextView suggest = (TextView) container
				.findViewById(R.id.suggest_item);
		String text = (String) suggestions.get(position);
		if (this.highlightKeyword == null) {
			suggest.setText(text);
		} else {
			SpannableString sp = new SpannableString(text);
			try {
				// Each word is quoted so that regex characters match literally. For example, the
				// keyword "re ball" marks every "re" and every "ball" in the text. Consecutive
				// spaces produce empty words, which match only zero-length spans.
				String keywords[] = this.highlightKeyword.split(" ");
				for (String keyword : keywords) {
					Pattern localPattern = Pattern.compile(Pattern.quote(keyword));
					Matcher localMatcher = localPattern.matcher(text);
					while (localMatcher.find()) {
						// Both spans use flag 18, which is SPAN_INCLUSIVE_INCLUSIVE, and the size
						// span is 18 in dip units.
						sp.setSpan(new ForegroundColorSpan(-5460305),
								localMatcher.start(), localMatcher.end(), 18);
						sp.setSpan(new AbsoluteSizeSpan(18, true),
								localMatcher.start(), localMatcher.end(), 18);
					}
				}
			} catch (Exception ex) {
				// On failure the stack trace is printed and the row still shows the text, keeping
				// any spans already set.
				ex.printStackTrace();
			}
			suggest.setText(sp);
		}
		return container;
	}
}
