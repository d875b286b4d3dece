/*
 * Comment tab for one game: a pull-to-load list of comments fed by an AppListTask built for
 * gameId, and an input area shown once the game is installed. The real EditText commentEdit floats
 * over a disabled placeholder, backupEdit. CommentTextWatcher copies typed text into the
 * placeholder, CommentPositionRunnable moves the editor over it, and CommentScrollListener hides
 * the editor while the list scrolls. The positioning task is reposted after view setup,
 * install-state changes, scroll idle and every load callback, because each of these can move the
 * placeholder.
 */
package com.baidu.gamebox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.account.AppListTask;
import com.baidu.gamebox.account.CommentUserManager;
import com.baidu.gamebox.ui.widget.EditRateView;
import com.baidu.gamebox.listener.CommonUtils;
import com.baidu.gamebox.util.MessageHost;

public class CommentFragment extends PullLoadFragment {

    public static final String TAG = CommentFragment.class.getSimpleName();

    private CommentListAdapter adapter;

    /**
     * Must be set before onCreate, or later through setGameId, for a loader to exist.
     */
    String gameId;
    /**
     * Set true by CommentPositionRunnable once it measures a nonzero offset; nothing here sets it
     * back.
     */
    boolean positioned = false;
    /**
     * scrollIdle is written by CommentScrollListener and inputVisible by setInstallState; the
     * positioning task does nothing while inputVisible is false.
     */
    boolean scrollIdle = true, inputVisible = false;

    private ViewGroup installedLayout;
    EditRateView rateView;
    EditText backupEdit, commentEdit;
    private Button installHint;
    Button submitButton;

    private TextView listTitle;
    private ListView commentList;

    /**
     * One shared instance, so removeCallbacks before each postDelayed leaves at most one pending
     * run.
     */
    Runnable positionTask = new CommentPositionRunnable(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a gameId no loader is built here; setGameId builds it later.
        if (null == dataLoader && !TextUtils.isEmpty(gameId)) {
            dataLoader = new AppListTask(context, new MessageHost(this), gameId);
        }
        adapter = new CommentListAdapter(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        if (null != commentEdit) {
            commentEdit.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    @Override
    public final String getTitle() {
        return(GameBoxApplication.getInstance2().getResources().getString(R.string.game_comment_tab));
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
        // A load starts only when no loader exists yet and shouldShowLoading() is true; with an
        // existing loader the new id is just stored.
        if (null == dataLoader && !TextUtils.isEmpty(this.gameId) && shouldShowLoading()) {
            dataLoader = new AppListTask(context, new MessageHost(this), this.gameId);
            loadData();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept across view recreation.
        if (contentView == null) {
            contentView  = (ViewGroup) inflater.inflate(R.layout.comment_frag_layout, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void initViews() {
        // The first call wires the list and input widgets; later calls only hide the footer.
        if (null == commentList) {
            commentList = (ListView) contentView.findViewById(R.id.comment_list);
            commentList.addHeaderView(LayoutInflater.from(context).inflate(R.layout.comment_list_header, null));
            // Header and footer are added before setAdapter, which older ListView versions
            // require.
            commentList.addFooterView(loadingMoreView);
            commentList.setAdapter(adapter);
            commentList.setDividerHeight(0);
            commentList.setOnScrollListener(new CommentScrollListener(this));
            //init input elements
            rateView = (EditRateView) contentView.findViewById(R.id.comment_rate);
            installedLayout = (ViewGroup) contentView.findViewById(R.id.installed_layout);
            backupEdit = (EditText) contentView.findViewById(R.id.comment_bak);
            // The placeholder never takes input; it only receives mirrored text and marks where
            // the editor goes.
            backupEdit.setEnabled(false);
            commentEdit = (EditText) contentView.findViewById(R.id.comment);
            commentEdit.addTextChangedListener(textWatcher);
            handler.removeCallbacks(positionTask);
            handler.postDelayed(positionTask, 100);
            CommonUtils.setMaxInputLength(commentEdit, 80);
            installHint = (Button) contentView.findViewById(R.id.install_hint);
            submitButton = (Button) contentView.findViewById(R.id.comment_submit);
            submitButton.setOnClickListener(new CommentSubmitListener(this));

            listTitle = (TextView) contentView.findViewById(R.id.comment_list_title);
        } else {
            loadingMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRefreshSuccess() {
        // Updates the title, empty view and no-more state before the list redraws.
        showLoadMoreError();
        adapter.notifyDataSetChanged();
        if (dataLoader.hasMore()) {
            // showLoadingMore may have removed the footer; re-adding it needs setAdapter again,
            // for the same older-ListView reason.
            if (commentList.getFooterViewsCount() == 0) {
                commentList.addFooterView(loadingMoreView);
                commentList.setAdapter(adapter);
            }
            // If the last row is already on screen, no scroll will reach the end, so the next page
            // is requested now; e.g. 5 adapter rows with last visible position 6 satisfy 6 >= 4.
            if (commentList.getLastVisiblePosition() >= adapter.getCount() - 1) {
                loadMore();
            }
        }
    }

    @Override
    public final boolean onLoadMoreFailed() {
        showLoadMoreError();
        return false;
    }

    @Override
    public final void onLoadMoreSuccess() {
        showLoadMoreError();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onRefreshFailed() {
        showLoadMoreError();
        // A refresh failure also ends the loading indicator.
        setLoading(false);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public final void onFinish() {
        showLoadMoreError();
    }

    /**
     * Shows the comment count in the list title. For zero comments it marks the loader exhausted,
     * hides the footer and shows the empty view. It runs after every load outcome.
     */
    private void showLoadMoreError() {
        if (null != dataLoader) {
            int count = ((AppListTask)dataLoader).getCommentCount();

            listTitle.setText(context.getString(R.string.comments_list_title, count));
            if (0 == count) {
                dataLoader.markNoMore();
                showLoadingMore(false);

                contentView.findViewById(R.id.comment_empty_view).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.comment_empty_view).setVisibility(View.GONE);
            }
        }

        // Changes to the list content can move the placeholder, so positioning is rescheduled.
        handler.removeCallbacks(positionTask);
        handler.postDelayed(positionTask, 100);
    }

    @Override
    protected final boolean showLoadingMore(boolean flag) {
        boolean updated = super.showLoadingMore(flag);
        // Acts only when the base class reports a change. The footer stays only while more pages
        // exist and flag is true; otherwise it is hidden and detached from the list.
        if (updated) {
            if (null != dataLoader && dataLoader.hasMore() && flag) {
                loadingMoreView.setVisibility(View.VISIBLE);
            } else {
                loadingMoreView.setVisibility(View.GONE);

                if(commentList.getFooterViewsCount() > 0) {
                    commentList.removeFooterView(loadingMoreView);
                }
            }
        }
        return updated;
    }

    @Override
    protected final void onListScrolled() {
    }

    public final void setInstallState(boolean isInstalled, boolean installDisabled, View.OnClickListener listener) {
        // Before initViews has run, the call is ignored.
        if (null != installHint) {
            // Enabled is reset on every call, so an earlier disabled state does not stick.
            installHint.setEnabled(true);
            inputVisible = isInstalled;

            if (inputVisible) {
                // The input can be used now, so the comment user is created ahead of the first
                // submit (isLoggedIn starts the creation when no uid is stored).
                CommentUserManager.getInstance(context).isLoggedIn(context);
                installedLayout.setVisibility(View.VISIBLE);
                installHint.setVisibility(View.GONE);
                installHint.setOnClickListener(null);
                handler.removeCallbacks(positionTask);
                // The short delay lets layout place the newly shown placeholder before it is
                // measured.
                handler.postDelayed(positionTask, 50);
            } else {
                // The editor is hidden separately, since the positioning task may have made it
                // visible.
                commentEdit.setVisibility(View.GONE);
                installedLayout.setVisibility(View.GONE);
                installHint.setVisibility(View.VISIBLE);
                if (installDisabled) {
                    installHint.setEnabled(false);
                    installHint.setOnClickListener(null);
                } else {
                    installHint.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Created with the fragment; onDestroy removes this same instance from the editor.
     */
    private TextWatcher textWatcher = new CommentTextWatcher(this);
}
