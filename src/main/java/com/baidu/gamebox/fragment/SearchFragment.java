/*
 * Drives the search screen: a keyword box with suggestions, hot words, three saved filter
 * checkboxes and a child fragment that shows results. Work goes through the handler from the base
 * class. A waiting-keyword message asks the server for suggestions, SuggestionCallback stores them
 * in suggestionModel and posts success or failure, and onMessage then refreshes the suggestion
 * list. search hides the helpers and puts a new SearchResultFragment carrying the current filters
 * into the result frame, and the filter click listeners toggle, save and reload it.
 * isBackIntercepted closes suggestions first, then results, before back leaves the screen.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.model.TitledList;
import com.baidu.gamebox.net.ApiRequests;
import com.baidu.gamebox.net.ResultCallback;
import com.baidu.gamebox.ui.widget.HotSearchWordView;
import com.baidu.gamebox.ui.widget.OnItemViewClickListener;
import com.baidu.gamebox.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Search fragment with keyword input, suggestions and filters.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * message sent when the fragment resumes.
     */
    private static final int MSG_RESUME = -10000;
    /**
     * message for requesting suggestions of the current keyword.
     */
    private static final int MSG_WAITING_KEYWORD = -1;
    /**
     * suggestions loaded successfully.
     */
    static final int MSG_SUGGEST_SUCCESS = 1000;
    /**
     * suggestions failed to load.
     */
    static final int MSG_SUGGEST_FAILURE = 1001;
    /**
     * search box { @ see EditText }.
     */
    EditText keywordEditText;
    /**
     * clean button for search keyword box.
     */
    Button clearButton;
    /**
     * search button.
     */
    private Button searchButton;
    /**
     * hot search word view. { @ see HotSearchWordView }
     */
    HotSearchWordView hotSearchWordView;
    /**
     * suggestion view. { @ see ListView }
     */
    private ListView suggestListView;
    /**
     * the search suggestion adapter. { @ see SearchSuggestAdapter }
     */
    private SearchSuggestAdapter suggestAdapter;
    /**
     * the title with suggestion name and items. { @ see TitledList }
     */
    TitledList suggestionModel;
    /**
     * suggestion view animation with slide in from top.
     */
    private Animation slideInAnimation;
    /**
     * suggestion view animation with slide out to top.
     */
    private Animation slideOutAnimation;
    /**
     * suggestion view animation with faded out.
     */
    private Animation fadeOutAnimation;
    /**
     * the keyword search result fragment.
     */
    SearchResultFragment searchResultFragment;
    /**
     * logTag .
     */
    static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * flag for showing the suggestion result flag.
     */
    boolean searchSuggestEnabled = true;
    /**
     * the server api result for suggestion. { @ see JSONSearchSuggesitons }
     */
    ResultCallback suggestionCallback = new SuggestionCallback(this);
    /**
     * the keyword input method manager. { @ see InputMethodManager }
     */
    InputMethodManager inputMethodManager;
    /**
     * search filter layout.
     */
    private View searchFilterView;
    /**
     * official filter view.
     */
    View officialFilterView;
    /**
     * ad filter view.
     */
    View adFilterView;
    /**
     * channel filter view.
     */
    View channelFilterView;

    /**
     * back navigation button.
     */
    private View titleBackButton;

    /**
     * search box input method listener.
     */
    private TextView.OnEditorActionListener editorActionListener = new SearchSubmitListener(this);
    /**
     * search box input change listener.
     */
    private TextWatcher keywordTextWatcher = new SearchTextWatcher(this);
    /**
     * hot search word click listener.
     */
    private OnItemViewClickListener hotWordClickListener = new TagClickListener(this);
    /**
     * scroll listener for the suggestion list.
     */
    private AbsListView.OnScrollListener suggestScrollListener = new ListScrollListener(this);
    /**
     * search suggestion click listener.
     */
    private AdapterView.OnItemClickListener suggestItemClickListener = new SuggestItemClickListener(this);

    @Override
    public final void onMessage(Message msg) {
        // The resume message is accepted but does no work here.
        switch (msg.what) {
            case MSG_RESUME: {
                break;
            }
            case MSG_SUGGEST_SUCCESS: {
                updateSuggestions(true);
                break;
            }
            case MSG_SUGGEST_FAILURE: {
                updateSuggestions(false);
                break;
            }
            case MSG_WAITING_KEYWORD: {
                // The keyword is read from the box when the message is handled, so the request
                // uses the box's text at that moment.
                String keyword = keywordEditText.getText().toString();
                // if the keyword is not blank, request search suggestions.
                if (!CommonUtils.isBlank(keyword)) {
                    ApiRequests.requestSearchSuggestions(context, keyword, suggestionCallback);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The input method manager is cached for hideKeyboard, isBackIntercepted and
        // ShowKeyboardTask.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown after a 500 ms delay through the handler. ShowKeyboardTask reads
        // the keyword box, so the box must have been built by then.
        handler.postDelayed(new ShowKeyboardTask(this), 500);
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = null;
        // Without a container no view is built and null is returned.
        if (container != null) {
            // build the content view only once.
            if (contentView == null) {
                suggestionModel = new TitledList();
                slideInAnimation = AnimationUtils
                        .loadAnimation(getActivity(), R.anim.in_from_top_v);

                slideOutAnimation = AnimationUtils
                        .loadAnimation(getActivity(), R.anim.out_to_top_v);

                fadeOutAnimation = AnimationUtils
                        .loadAnimation(getActivity(), R.anim.fade_out);

                contentView = (ViewGroup) getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.search_frame, null);

                titleBackButton = contentView.findViewById(R.id.titlebar_back);
                TextView titleTextView = (TextView) contentView.findViewById(R.id.title_text);
                titleTextView.setText(R.string.search);
                // search keyword edit text.
                keywordEditText = (EditText) contentView.findViewById(R.id.keyworkd_text);
                // clear keyword button.
                clearButton = (Button) contentView.findViewById(R.id.keyworkd_clear);
                // search button.
                searchButton = (Button) contentView.findViewById(R.id.search_button);
                // hot search word view.
                hotSearchWordView = (HotSearchWordView) contentView.findViewById(R.id.hotword_area);
                // suggestion view.
                suggestListView = (ListView) contentView.findViewById(R.id.suggest_list);
                // limit the keyword length.
                keywordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
                suggestAdapter = new SearchSuggestAdapter(getActivity());
                suggestListView.setAdapter(suggestAdapter);
                suggestListView.setOnItemClickListener(suggestItemClickListener);
                suggestListView.setOnScrollListener(suggestScrollListener);

                // event listener to search box
                keywordEditText.setOnEditorActionListener(editorActionListener);
                keywordEditText.addTextChangedListener(keywordTextWatcher);
                titleBackButton.setOnClickListener(this);
                clearButton.setOnClickListener(this);
                searchButton.setOnClickListener(this);
                hotSearchWordView.setOnItemViewClickListener(hotWordClickListener);

                // init search filter card view.
                searchFilterView = contentView.findViewById(R.id.search_filter);
                officialFilterView = contentView.findViewById(R.id.ll_app_official);
                final CheckedTextView officialCb = (CheckedTextView) officialFilterView
                        .findViewById(R.id.app_official_cb);
                final FragmentActivity activity1 = getActivity();
                // Each filter checkbox starts from its saved preference and is unchecked when
                // nothing is saved or no activity is attached. The keys match the ones the filter
                // click listeners write.
                officialCb.setChecked(activity1 == null ? false : PreferenceManager
                                .getDefaultSharedPreferences(activity1)
                                .getBoolean("search_filter_official", false));

                // The whole filter row takes the click; the listener toggles the checkbox, saves
                // it and reloads results.
                officialFilterView.setOnClickListener(new OfficialFilterClickListener(this));

                adFilterView = contentView.findViewById(R.id.ll_app_ad_none);
                final CheckedTextView adNoneCb = (CheckedTextView) adFilterView
                        .findViewById(R.id.app_ad_none_cb);
                final FragmentActivity activity2 = getActivity();
                adNoneCb.setChecked(activity2 == null ? false : PreferenceManager
                        .getDefaultSharedPreferences(activity2)
                        .getBoolean("search_filter_ad", false));

                adFilterView.setOnClickListener(new AdFilterClickListener(this));

                channelFilterView = contentView.findViewById(R.id.ll_app_ch);
                final CheckedTextView chCb = (CheckedTextView) channelFilterView
                        .findViewById(R.id.app_ch_cb);
                final FragmentActivity activity3 = getActivity();
                boolean b = activity3 != null
                            && PreferenceManager.getDefaultSharedPreferences(activity3)
                        .getBoolean("search_filter_ch", false);
                chCb.setChecked(b);
                channelFilterView.setOnClickListener(new ChannelFilterClickListener(this));
            }
            // The returned view comes from the base class; this override only prepares contentView
            // the first time.
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This posts the resume message, which onMessage accepts without further work.
        handler.sendEmptyMessage(MSG_RESUME);
    }

    @Override public final void onPause() {
        super.onPause();
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        removeContent();
    }

    /**
     * get the query params.
     *
     * @return the selected filters.
     */
    final List<Pair<String, String>> getSelectedFilters() {
        // The list is built from the live checkbox states, not from preferences, always in the
        // order official, ad, lang, each with the value "1". With ad and channel checked the
        // result is [(ad, 1), (lang, 1)]; with none checked it is empty. The filter views must
        // already exist, so this works only after onCreateView.
        List<Pair<String, String>> filters = new ArrayList<>();
        CheckedTextView cb = ((CheckedTextView) officialFilterView
                .findViewById(R.id.app_official_cb));
        if (cb.isChecked()) {
            filters.add(new Pair<>("official", "1"));
        }
        CheckedTextView adCb = ((CheckedTextView) adFilterView
                        .findViewById(R.id.app_ad_none_cb));
        if (adCb.isChecked()) {
            filters.add(new Pair<>("ad", "1"));
        }
        CheckedTextView chCb = ((CheckedTextView) channelFilterView
                .findViewById(R.id.app_ch_cb));
        if (chCb.isChecked()) {
            filters.add(new Pair<>("lang", "1"));
        }
        return filters;
    }

    /**
     * search the keyword.
     *
     * @param keyword the input keyword.
     */
    void search(final String keyword) {
        // A blank keyword only shows a warning toast and leaves the screen as it is.
        if (CommonUtils.isBlank(keyword)) {
            String s = getString(R.string.search_empty_keywords_warning);
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    s,
                    Toast.LENGTH_SHORT).show();
        } else {
            hotSearchWordView.setVisibility(View.GONE);
            // With suggestions disabled, success callbacks that arrive after a search leave the
            // list hidden instead of covering the results.
            searchSuggestEnabled = false;
            hideKeyboard(keywordEditText);
            setSuggestVisible(false, false);
            setEmptyViewVisible(false);
            // initialize the result frame fragment.
            searchResultFragment = new SearchResultFragment(keyword);
            // Filters are handed over before the fragment is attached, so its first load already
            // uses them. Each search builds a new result fragment that replaces the previous one,
            // and the filter listeners then reload this new one.
            searchResultFragment.setPendingResults(getSelectedFilters());
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.search_result_frame_container, searchResultFragment);
            // commitAllowingStateLoss lets the replacement go through even after the activity has
            // saved its state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * hide input method for keyword edit text view.
     *
     * @param keywordEditText the keyword input box.
     * @return true if hide keyboard successfully, else false.
     */
    boolean hideKeyboard(final EditText keywordEditText) {
        boolean hide = false;
        // Returns false without acting when the box or the manager is missing, or when the box is
        // not the active input target; otherwise the manager's own result is returned.
        if (keywordEditText != null
                && inputMethodManager != null
                && inputMethodManager.isActive(keywordEditText)) {
            hide = inputMethodManager
                    .hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
        }
        return hide;
    }

    /**
     * show or hide suggestion list view.
     *
     * @param visibility to show suggestion list view,
     * @param animated   true if should show with
     *                   animation, else without
     */
    void setSuggestVisible(final boolean visibility, final boolean animated) {
        // This parses as (currently visible) != requested, so an already matching state is a no-op
        // and no animation restarts. For example, asking to show a list that is already visible
        // does nothing.
        if (suggestListView.getVisibility() == View.VISIBLE != visibility) {
            if (visibility) {
                suggestListView.setVisibility(View.VISIBLE);
                if (animated) {
                    suggestListView.startAnimation(slideInAnimation);
                }
            } else {
                suggestListView.setVisibility(View.GONE);
                if (animated) {
                    suggestListView.startAnimation(slideOutAnimation);
                }
            }
        }
    }

    /**
     * update search suggestions.
     *
     * @param succeeded true if the suggestions were loaded, else false.
     */
    void updateSuggestions(final boolean succeeded) {
        // Failures change nothing, and successes after a search are ignored. An empty suggestion
        // list hides the list with animation; a non-empty one shows it.
        if (succeeded && searchSuggestEnabled) {
            ArrayList<String> suggestions = suggestionModel.getItems();
            boolean isVisible = suggestions.size() > 0;
            setSuggestVisible(isVisible, true);
            // The model title is the query the server answered, and the adapter receives it as its
            // keyword.
            suggestAdapter.setKeyword(suggestionModel.getTitle());
            suggestAdapter.setSuggestions(suggestions);
            suggestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button: {
                search(keywordEditText.getText().toString());
                break;
            }
            case R.id.keyworkd_clear: {
                // Clearing the text also notifies the text watcher attached in onCreateView.
                keywordEditText.setText("");
                break;
            }
            case R.id.titlebar_back: {
                // The hot words are shown again once the back press has been handled.
                getActivity().onBackPressed();
                hotSearchWordView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * reset the empty view content.
     *
     * @param visible show empty view or not.
     */
    void setEmptyViewVisible(final boolean visible) {
        // The empty view must exist in the layout, while the text and the icon are optional. Both
        // are reset whether the view is shown or hidden.
        contentView.findViewById(R.id.empty_view)
                .setVisibility(visible ? View.VISIBLE : View.GONE);

        TextView emptyTxt = (TextView) contentView.findViewById(R.id.empty_text);
        if (emptyTxt != null) {
            emptyTxt.setText(R.string.default_list_empty_hint);
        }

        ImageView emptyIcon = (ImageView) contentView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageResource(R.drawable.no_wifi_icon);
        }
    }

    @Override
    public final boolean isBackIntercepted() {
        // Back unwinds one layer per press. The keyboard is hidden first, then an open suggestion
        // list is closed, then the results are dismissed. Only when neither is showing does this
        // return false, so back goes to the caller.
        boolean intercept;

        // hide the keyboard show
        inputMethodManager.hideSoftInputFromWindow(keywordEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        if (suggestListView.getVisibility() == View.VISIBLE) {
            intercept = true;
            setSuggestVisible(false, true);
        } else {
            if (searchResultFragment != null && searchResultFragment.getView() != null) {
                intercept = true;
                // The result fragment gets the first chance to handle back and is removed only if
                // it does not consume it; the press is consumed either way.
                if (!searchResultFragment.isBackIntercepted()) {
                    // remove the search result fragment.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // The removal is kept off the back stack, so a later back press cannot bring
                    // the results back.
                    transaction.disallowAddToBackStack();
                    transaction.remove(searchResultFragment).commit();
                }
                hotSearchWordView.setVisibility(View.VISIBLE);
            } else {
                hotSearchWordView.setVisibility(View.VISIBLE);
                intercept = false;
            }
        }
        return intercept;
    }

    @Override
    public final void initViews() {
        // The empty view with its no-network icon is shown when no network is available while the
        // views are set up.
        setEmptyViewVisible(!NetworkUtil.isNetworkAvailable());
    }

    /**
     * The keyword view for searching.
     * @return The edit text which contains the search word.
     */
    public final View getKeywordEditText() {
        return keywordEditText;
    }

    /**
     * Puts the keyword into the box and moves the cursor to its end.
     */
    static void fillKeyword(final EditText editText, final String keyword) {
        // A null box or keyword leaves the box untouched. Otherwise the cursor goes after the last
        // character, so typing continues at the end.
        if (editText != null && keyword != null) {
            editText.setText(keyword);
            Editable editable = editText.getText();
            Selection.setSelection(editable, editable.length());
        }
    }
}
