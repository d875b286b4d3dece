/*
 * A LinearLayout that fetches hot search words when built and shows them as rows of clickable
 * chips above a "change" row. The request callback feeds onHotWordsLoaded, which copies the
 * model's list into keywords, fills shownWords with the next page of up to 16 keywords, and calls
 * refresh. refresh clears the children and rebuilds them through buildWordViews. buildWordViews
 * runs only while needsRebuild is set, and the first run clears it, so later layout passes add
 * nothing until refresh sets the flag again.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamebox.R;
import com.baidu.gamebox.model.HotWord;
import com.baidu.gamebox.model.HotWordData;
import com.baidu.gamebox.net.ApiRequests;
import com.baidu.gamebox.util.Utils;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class HotSearchWordView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    KeySelectionListener listener;
    OnItemViewClickListener itemClickListener;
    private LayoutInflater inflater;
    HotWordData model;
    ArrayList<HotWord> keywords = new ArrayList<HotWord>();
    private boolean needsRebuild;
    int pageCount = 0;
    int pageIndex = 0;
    /**
     * Holds the current page of keyword strings; addWord keeps it at 16 or fewer.
     */
    Vector<String> shownWords = new Vector<String>(16);
    private int lastWidth;
    private int lastHeight;
    private long lastRefreshTime;
    private long refreshInterval;
    private int maxRows;
    private int displayRows;
    private int spareCount = 0;
    private Random random = new Random();
    Handler handler = new HotSearchWordHandler(this);

    // Takes the loaded hot words, fills shownWords with the next page of 16 and redraws.
    static void onHotWordsLoaded(HotSearchWordView view, boolean loaded) {
        if (loaded) {
            view.keywords = view.model.getHotWords();
            int size = view.keywords.size();
            // pageCount is set only for more than 16 words. For example, 40 words give 2 pages of
            // 16 plus 1 for the remainder, so 3 pages. For 16 or fewer it stays unchanged, and the
            // branch below never reads it.
            if (size > 16) {
                if (size % 16 == 0) {
                    view.pageCount = size / 16;
                } else {
                    view.pageCount = size / 16 + 1;
                }
            }
            int end = view.keywords.size();
            if (end != 0) {
                if (end > 16) {
                    // If the page would run past the list, end stays at the size. With 40 words
                    // and pageIndex 2, end is 40 rather than 48, so words 32 to 39 are shown;
                    // pageIndex then wraps to 0.
                    if ((view.pageIndex + 1) * 16 <= end) {
                        end = (view.pageIndex + 1) * 16;
                    }
                    view.shownWords.clear();
                    for (int i = view.pageIndex * 16; i < end; i++) {
                        view.addWord(view.keywords.get(i).getKeyword());
                    }
                    view.pageIndex = (view.pageIndex + 1) % view.pageCount;
                } else {
                    new Random();
                    for (int i = 0; i < Math.min(end, 16); i++) {
                        view.addWord(view.keywords.get(i).getKeyword());
                    }
                }
                view.refresh();
            }
        }
    }

    public HotSearchWordView(Context context) {
        super(context);
        init();
    }

    public HotSearchWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        model = new HotWordData();
        // Loading starts during construction, so model and inflater must be set before this call.
        ApiRequests.requestHotSearch(getContext(), new HotSearchWordCallback(this));
    }

    private boolean addWord(String word) {
        if (shownWords.size() < 16) {
            return shownWords.add(word);
        }
        return false;
    }

    final boolean refresh() {
        // Rebuilds only once more than refreshInterval milliseconds have passed since the last
        // build stamped lastRefreshTime.
        if (System.currentTimeMillis() - lastRefreshTime > refreshInterval) {
            needsRebuild = true;
            maxRows = 3;
            displayRows = 2;
            removeAllViews();
            return buildWordViews();
        } else {
            return false;
        }
    }

    /**
     * Lays out every entry of keywords, not shownWords, using each word's title. It returns false
     * and leaves the children alone when the list is empty or no rebuild is pending.
     */
    private boolean buildWordViews() {
        if (keywords != null && keywords.size() > 0 && needsRebuild) {
            boolean[] selections = new boolean[keywords.size()];
            needsRebuild = false;
            int rowCount = 0;
            lastRefreshTime = System.currentTimeMillis();
            int lineWidth = 0;
            LinearLayout lineView = new LinearLayout(getContext());
            LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lineParams.topMargin = Utils.dipToPx(getContext(), 10);
            lineParams.gravity = Gravity.CENTER_HORIZONTAL;
            for (int i = 0; i < keywords.size(); i++) {
                int index;
                String word;
                // Draws random indexes until it finds an unpicked one. Each pass marks exactly one
                // index, so an unpicked index always remains and the outer loop shows each word
                // once, in shuffled order.
                do {
                    index = random.nextInt(keywords.size());
                    word = keywords.get(index).getTitle();
                } while (selections[index]);
                selections[index] = true;
                ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.keywords_item, null);
                TextView item = (TextView) itemLayout.findViewById(R.id.keywords_text);
                itemLayout.setBackgroundResource(R.drawable.search_hotword_btn_selector);
                item.setText(word);
                // The click listener reads the word back from the tag.
                itemLayout.setTag(word);
                lineView.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                wrapParams.gravity = Gravity.CENTER;
                wrapParams.leftMargin = Utils.dipToPx(getContext(), 5);
                wrapParams.rightMargin = Utils.dipToPx(getContext(), 5);
                lineView.setLayoutParams(wrapParams);
                itemLayout.setOnClickListener(new HotSearchWordClickListener(this, word));
                // The chip width is the text width rounded up, plus 16dp of padding. Another 10dp
                // covers the 5dp margins on each side. For example, text measuring 60.2px becomes
                // 61; if dipToPx gives 32 for 16dp and 20 for 10dp, the chip adds 113 to
                // lineWidth.
                int engLength = (int) Math.ceil(item.getPaint().measureText(word));
                int itemWidth = engLength + Utils.dipToPx(getContext(), 16);
                lineWidth += itemWidth + Utils.dipToPx(getContext(), 10);
                // When a chip would overflow the screen width less 16dp, the filled row is
                // committed and the chip starts a new row. On the fourth committed row the loop
                // stops and that chip is dropped.
                if (lineWidth > getContext().getResources().getDisplayMetrics().widthPixels
                        - Utils.dipToPx(getContext(), 16)) {
                    addView(lineView, lineParams);
                    rowCount += 1;
                    if (rowCount > 3) {
                        break;
                    }
                    lineView = new LinearLayout(getContext());
                    lineView.addView(itemLayout, wrapParams);
                    lineWidth = itemWidth + Utils.dipToPx(getContext(), 10);
                } else {
                    lineView.addView(itemLayout, wrapParams);
                }
            }
            // This adds the unfinished last row only if the loop did not break, so at most four
            // rows of words are shown.
            if (rowCount <= 3) {
                addView(lineView, lineParams);
            }
            LinearLayout changeLayout = (LinearLayout) inflater.inflate(R.layout.change_hotword_layout, null);
            changeLayout.findViewById(R.id.change).setOnClickListener(new HotSearchWordRefreshListener(this));
            LayoutParams btnParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            btnParam.topMargin = Utils.dipToPx(getContext(), 10);
            addView(changeLayout, btnParam);
            // Adds an empty view filled with the separator gray after the change row, sized to
            // match the parent.
            LayoutParams wl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lineView = new LinearLayout(getContext());

            lineView.setBackgroundColor(Color.parseColor("#dcdcdc"));
            addView(lineView, wl);
            return true;
        }
        return false;
    }

    public final void setListener(KeySelectionListener listener) {
        this.listener = listener;
    }

    public final void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int w = getWidth();
        int h = getHeight();
        // Rebuilding is attempted only when the size changes, and it has an effect only if a
        // rebuild is still pending.
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            buildWordViews();
        }
    }
}
