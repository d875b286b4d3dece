/*
 * Hosts a SearchFragment in frame_container and adds a new one only when none was restored there.
 * It also handles the soft keyboard: it shows the keyboard for the fragment's keyword field if
 * that field already exists in onCreate, and it hides the keyboard on back. A back press goes to
 * the fragment first, and the activity finishes with a slide animation only if the fragment does
 * not intercept it.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.baidu.gamebox.R;

public class SearchActivity extends FragmentActivity {
    private SearchFragment searchFragment;

    /**
     * Obtained in onCreate and used again in onBackPressed, so onCreate must have run before a
     * back press.
     */
    InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_frame_container);
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frame_container, searchFragment);
            ft.commit();
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The fragment's keyword field exists only once its view is made, after this commit; until
        // then the fragment's own ShowKeyboardTask brings up the keyboard.
        if (searchFragment.getKeywordEditText() != null) {
            inputMethodManager.showSoftInput(searchFragment.getKeywordEditText(),
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onBackPressed() {
        if (!searchFragment.isBackIntercepted()) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        // The keyboard is hidden on every back press, whether the fragment intercepted it or the
        // activity is finishing.
        inputMethodManager.hideSoftInputFromWindow(searchFragment
                .getKeywordEditText().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
