package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.util.MessageHost;
import com.baidu.gamebox.util.MessageListener;

import java.lang.reflect.Field;

/**
 * Base for fragments that reuse one content view across view re-creation and lay an optional
 * loading overlay over it.
 */
public abstract class BaseFragment extends Fragment implements MessageListener {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /** Fragment's field mChildFragmentManager, looked up by name and cleared in onDetach() */
    private static final Field fragmentField;

    protected Context context;

    protected ViewGroup contentView = null;

    protected Object data = null;

    /**
     * Intent stashed by setIntent()
     */
    private Intent pendingIntent = null;

    /**
     * Created once per fragment instance, bound to this fragment through MessageHost.
     */
    protected final Handler handler = new MessageHost(this).getHandler();

    public String getTitle() {
        return "";
    }

    protected View loadingView = null;

    /** animation */
    protected AnimationDrawable loadingAnimation = null;

    /**
     * Subclass may override this method to decide whether
     * the back event should be intercepted
     *
     * @return Whether to intercept the back event
     */
    public boolean isBackIntercepted() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView stays null until a subclass inflates it first; when null, only initViews()
        // runs and null is returned.
        if (contentView != null) {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
                // The overlay reference is dropped on detach only when the overlay is no longer in
                // the content, so a fresh one is inflated below when the content lacks loading_progress.
                if (loadingView != null && loadingView.getParent() != contentView) {
                    loadingView = null;
                }
            }

            // Skipped when contentView already holds a view with id loading_progress, so the
            // overlay is not added twice.
            if (contentView.findViewById(R.id.loading_progress) == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The overlay fills the area below the title bar and leaves the bar itself
                // visible.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                if (loadingView == null) {
                    loadingView = inflater.inflate(R.layout.loading_layout, null, false);
                    loadingAnimation = (AnimationDrawable) loadingView.findViewById(R.id.progress).getBackground();
                    loadingView.setLayoutParams(layoutParams);
                    contentView.addView(loadingView);
                }
            }
        }
        initViews();

        ImageLoader.getInstance().resume();
        return contentView;
    }

    public final void setLoading(boolean isLoading) {
        // Does nothing until a loading overlay exists.
        if (loadingView != null) {
            if (isLoading) {
                loadingView.setVisibility(View.VISIBLE);
                controlAnimation(loadingAnimation, true);
            } else {
                // The animation is stopped before the view is hidden, and started only after the
                // view is shown.
                controlAnimation(loadingAnimation, false);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    protected static void controlAnimation(AnimationDrawable anim, boolean isStart) {
        if (anim != null) {
            if (isStart) {
                // The running check keeps a repeated show from restarting the animation.
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else {
                anim.stop();
            }
        }
    }

    /**
     * Subclass should override this to initialize
     * all the views needed
     */
    public abstract void initViews();

    /**
     * Detaches and clears the content view
     */
    public final void removeContent() {
        if (contentView != null) {
            // checks the parent
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }

            // After this contentView is null, so the next view creation has the subclass inflate a
            // new one.
            contentView.removeAllViews();
            loadingView = null;
            contentView = null;
        }
    }

    /**
     * Whether the fragment is added and not being removed
     */
    public final boolean shouldShowLoading() {
        return isAdded() && !isRemoving();
    }

    @Override
    public final boolean isActive() {
        return shouldShowLoading();
    }

    @Override
    public void onMessage(Message msg) {
    }

    public final void setData(Object data) {
        this.data = data;
    }

    /**
     * Returns the activity, or the application when there is none.
     */
    public final Context getAppContext() {
        return getActivity() != null ? getActivity() : GameBoxApplication.getInstance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // fragmentField is null when Fragment has no field mChildFragmentManager; the reset is then skipped, and any
        // failure while setting it is ignored.
        if (fragmentField != null) {
            try {
                fragmentField.set(this, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stashes the pending intent.
     */
    public void setIntent(Intent intent) {
        pendingIntent = intent;
    }

    static {
        // Looked up once per class load; a missing field leaves fragmentField null.
        Field temp = null;
        try {
            temp = Fragment.class.getDeclaredField("mChildFragmentManager");
            temp.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
        fragmentField = temp;
    }
}
