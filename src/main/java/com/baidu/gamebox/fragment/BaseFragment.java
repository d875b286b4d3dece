package com.baidu.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.b.a.b.e;
import com.baidu.gamebox.GameBoxApplication;
import com.baidu.gamebox.R;
import com.baidu.gamebox.listener.AttachableView;
import com.baidu.gamebox.listener.DataCallback;

import java.lang.reflect.Field;

/**
 * Base for fragments that reuse one content view across view re-creation and lay an optional
 * loading overlay over it.
 */
public abstract class BaseFragment extends Fragment implements AttachableView {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /** Fragment's field "u", looked up by name and cleared in x() */
    private static final Field fragmentField;

    protected Context context;

    protected FragmentHelper helper;

    protected ViewGroup contentView = null;

    protected Object data = null;

    /**
     * Intent stashed by setIntent()
     */
    private Intent pendingIntent = null;

    /**
     * Created once per fragment instance, bound to this fragment through DataCallback.
     */
    protected final Handler handler = new DataCallback(this).getHandler();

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
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        context = c().getBaseContext();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView stays null until a subclass inflates it first; when null, only initViews()
        // runs and null is returned.
        if (contentView != null) {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
                // The overlay reference is dropped on detach, so a fresh one is inflated below
                // when the content lacks loading_progress.
                loadingView = null;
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

        e.a().f();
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
    @Override
    public final boolean shouldShowLoading() {
        return h() && !i();
    }

    public final void setData(Object data) {
        this.data = data;
    }

    /**
     * Returns the activity, or the application when there is none.
     */
    public final Context getAppContext() {
        return c() != null ? c() : GameBoxApplication.getInstance();
    }

    @Override
    public void x() {
        super.x();
        // fragmentField is null when Fragment has no field "u"; the reset is then skipped, and any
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
            temp = Fragment.class.getDeclaredField("u");
            temp.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
        fragmentField = temp;
    }
}
