/*
 * Shows one search suggestion per row, cut short at the {#S+_} marker when present. Every literal
 * occurrence of each space-separated word of the current keyword gets a 0xFFACAEAF colour span and
 * an 18 dp size span. Callers replace the list and keyword through the setters; with a null
 * keyword the text is shown plainly.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.text.Spannable;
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

public final class SearchSuggestAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> suggestions = new ArrayList<String>();
    private String keyword = null;

    public SearchSuggestAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list itself. Callers must call notifyDataSetChanged before the rows reflect
     * new contents.
     */
    public void setSuggestions(ArrayList<String> mSuggestions) {
        suggestions = mSuggestions;
    }

    public void setKeyword(String mKeyword) {
        keyword = mKeyword;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup viewGroup = null;
        if (convertView == null) {
            viewGroup = (ViewGroup) inflater.inflate(
                    R.layout.search_suggest_list_item, null);
        } else {
            // A recycled view is cast to RelativeLayout, so the row layout's root must be one or
            // the cast throws.
            viewGroup = (RelativeLayout) convertView;
        }

        TextView item = (TextView) viewGroup
                .findViewById(R.id.suggest_item);
        String content = suggestions.get(position);

        if (content != null) {
            String magicCode = "{#S+_}";
            int codePos = content.indexOf(magicCode);
            // Cuts only when the marker appears after index 0. A marker at index 0, or no marker
            // (-1), leaves the text whole. For example, "abc{#S+_}x" becomes "abc".
            if (codePos > 0) {
                content = content.substring(0, codePos);
            }
        }
        if (keyword == null) {
            item.setText(content);
        } else {
            SpannableString spannableSuggestion = new SpannableString(content);
            try {
                // Splitting on single spaces yields an empty key for each doubled space. Its
                // quoted pattern matches with zero length at every position, so it adds only empty
                // spans.
                String keys[] = keyword.split(" ");
                for (String key : keys) {
                    // Pattern.quote makes each key literal, so characters such as + or ( in the
                    // keyword are not read as regex syntax.
                    Pattern pt = Pattern.compile(Pattern.quote(key));
                    Matcher matcher = pt.matcher(content);
                    while (matcher.find()) {
                        // Each match gets a colour span and a size span over the same range. The
                        // true flag makes the 18 a dip value.
                        spannableSuggestion.setSpan(
                                new ForegroundColorSpan(0xFFACAEAF),
                                matcher.start(), matcher.end(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableSuggestion.setSpan(
                                new AbsoluteSizeSpan(18, true),
                                matcher.start(), matcher.end(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            } catch (Exception e) {
                // A failure while splitting or matching is printed, and the row still shows
                // whatever spans were set before it.
                e.printStackTrace();
            }
            item.setText(spannableSuggestion);
        }
        return viewGroup;
    }

}
