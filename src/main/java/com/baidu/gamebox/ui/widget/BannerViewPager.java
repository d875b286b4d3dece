/*
 * Extends ViewPager to share touch gestures with scrolling parents. When the adapter has at least
 * two real pages, it blocks parent interception from the first touch and hands the gesture back
 * once movement proves vertical. handleTouch runs from both onInterceptTouchEvent and
 * onTouchEvent. It keeps the start point and the axis decision in fields that reset on up or
 * cancel. Exceptions thrown by ViewPager's own touch handling are caught.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 重写的viewPager类，捕获内部异常
 * 
 */
public class BannerViewPager extends ViewPager {

    public static final String TAG = BannerViewPager.class.getSimpleName();
    /**
     * Pixels a finger must move along the dominant axis before the direction is decided.
     */
    private static final int MIN_DISTANCE = 5;
    /**
     * Optional; set through setParentView and used only on ACTION_DOWN in onInterceptTouchEvent,
     * while handleTouch always uses the direct parent.
     */
    private ViewGroup parentView; // 按下时需要禁止其拦截事件的父容器
    private float downX;    // 保存点击事件的x
    private float downY;    // 保存点击事件的y
    private int scrollState; // 触屏模式,1表示在竖直方向滑动，2表示在水平方向滑动

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 marks that no start point has been recorded for the current gesture.
        downX = -1;
        downY = -1;
        scrollState = 0;
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // 屏蔽子View获取焦点
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = super.onInterceptTouchEvent(ev);
        
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (hasEnoughPages() && parentView != null) {
                // 按下时禁止父容器拦截事件
                parentView.requestDisallowInterceptTouchEvent(true);
            }
        }
        
        handleTouch(ev);

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret;

        handleTouch(ev);
        try {
            // Any exception from ViewPager is caught and the event reported as consumed.
            ret = super.onTouchEvent(ev);
        } catch (Exception e) {
            ret = true;
        }

        return ret;
    }

    /**
     * 统一处理滑动冲突时的触屏方案, 检测用户是在水平还是竖直方向滑动
     * 
     * @param ev MotionEvent
     */
    private void handleTouch(MotionEvent ev) {
        if (!hasEnoughPages()) {
            return;
        }
        float curX = ev.getX();
        float curY = ev.getY();
        // The first event seen without a start point records it, whatever its action.
        if (scrollState == 0 && downX == -1) {
            downX = curX;
            downY = curY;
            // 默认情况设置父View不拦截Touch Event
            ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(true);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (scrollState != 0)
                    return;
                float xGap = Math.abs(curX - downX);
                float yGap = Math.abs(curY - downY);
                // Example: from (100,100), a move to (108,102) gives gaps 8 and 2 and locks
                // horizontal; a move to (104,110) gives 4 and 10 and releases the parent. Equal
                // gaps, or neither over 5, leave the decision open for the next move.
                if ((xGap > yGap) && (xGap > MIN_DISTANCE)) {
                    scrollState = 2;
                } else if ((xGap < yGap) && (yGap > MIN_DISTANCE)) {
                    ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                    scrollState = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起或取消时，恢复父View拦截Touch Event
                if (scrollState == 2 || scrollState == 0) {
                    ((ViewGroup) getParent()).requestDisallowInterceptTouchEvent(false);
                }
                // Clearing the mode and the -1 sentinels lets the next gesture record a fresh
                // start point.
                scrollState = 0;
                downX = -1;
                downY = -1;
                break;
        }
    }

    public final void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    /**
     * 根据是否有足够的Banner来确定是否出现滑动冲突的问题
     * 
     * @return 是否至少有两个Banner
     */
    private boolean hasEnoughPages() {
        // An adapter of any other type, or none at all, counts as having enough pages.
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof BannerPagerAdapter) {
            int realCount = ((BannerPagerAdapter) adapter).getRealCount();
            if (realCount < 2) {
                return false;
            }
        }
        
        return true;
    }
}
