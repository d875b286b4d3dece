/*
 * Each layout pass moves the row from currentX to scrollOffset, drops children pushed off either
 * edge into a reuse queue, adds adapter views on the right and then the left until the width is
 * covered, and places the children side by side from displayOffset. Gestures go through a
 * GestureDetector whose listener changes scrollOffset or starts a Scroller fling; while a fling
 * runs, each layout posts another layout task. maxX, the largest scroll offset, becomes known once
 * the last item has been added. A data change only sets a flag, and the next layout rebuilds the
 * children at the old position.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List that lays its items out in one row and scrolls them sideways. Only the visible item views
 * are children; views that scroll out are kept for reuse by the adapter.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;

    /**
     * Adapter position of the item just left of the first child, so child i is item
     * leftViewIndex + 1 + i.
     */
    int leftViewIndex = -1;

    /**
     * Adapter position of the next item to add on the right, one past the last child.
     */
    private int rightViewIndex = 0;

    /**
     * Scroll position wanted by the gestures; the next layout moves the items there.
     */
    int scrollOffset;

    /**
     * Scroll position the current children were laid out for.
     */
    private int currentX;

    /**
     * Largest scroll offset; unbounded until the last item has been measured.
     */
    private int maxX = Integer.MAX_VALUE;

    /**
     * Left coordinate of the first child, zero or negative once it is partly scrolled off.
     */
    private int displayOffset = 0;

    private Scroller scroller;

    private GestureDetector gestureDetector;

    /**
     * Views removed at either edge, handed back to the adapter as convertView when items are
     * added.
     */
    private Queue<View> removedViews = new LinkedList<View>();

    AdapterView.OnItemSelectedListener onItemSelectedListener;

    AdapterView.OnItemClickListener onItemClickListener;

    AdapterView.OnItemLongClickListener onItemLongClickListener;

    private boolean dataChanged = false;

    private DataSetObserver dataObserver = new HorizontalListViewObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Also replaces the scroller and gesture detector, so a running fling is dropped.
     */
    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        scrollOffset = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Called with this view's lock held; the next layout rebuilds the children at the same
     * scroll position.
     */
    final void onDataChanged() {
        dataChanged = true;
    }

    final synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        // Requires a non-null adapter, since it is registered without a check.
        adapter.registerDataSetObserver(dataObserver);
        // A new adapter starts at the left edge with no children.
        reset();
    }

    /**
     * Selection is not supported; the call does nothing.
     */
    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Views without params fill both axes, measured with AT_MOST against this view's size.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // The old position is kept: after the reset currentX is 0 and the target is the old
            // currentX, so with currentX 300 and width 480 the items are added from 0 until they
            // reach past 780 px and laid out starting at x -300.
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            scrollOffset = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            // While a fling runs, the scroller decides the target.
            scrollOffset = scroller.getCurrX();
        }
        // The offset stays within the row; hitting an end stops a fling.
        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffset >= maxX) {
            scrollOffset = maxX;
            scroller.forceFinished(true);
        }

        // dx is how far the children move: scrolling from 100 to 160 gives dx -60, shifting them
        // 60 px left.
        int dx = currentX - scrollOffset;
        // Removal runs first on the old positions plus dx, so filling extends from the edges of
        // the children that stay.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        // The children now match the target, so the next pass measures its move from here.
        currentX = scrollOffset;

        // A running fling lays the row out again on the next frame.
        if (!scroller.isFinished()) {
            post(new HorizontalListViewLayoutTask(this));
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // An empty row has no last child, so filling starts at edge 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Adds items while the right edge, after the move, still lies inside the view.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // Once the last item is in, the row's length is known.
            if (rightViewIndex == adapter.getCount() - 1) {
                // E.g. currentX 0, a last right edge of 900 and a width of 480 give maxX 420.
                maxX = currentX + rightEdge - getWidth();
            }
            if (maxX < 0) {
                // A row shorter than the view cannot scroll.
                maxX = 0;
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // leftViewIndex -1 stops the fill at the first item.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Prepending moves the row's start left by the item's width, so positionItems begins
            // at the new first child.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge lands at or left of 0 is gone; displayOffset grows by its width
        // so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // A child whose left edge lands at or past the view's width is gone, and the right index
        // steps back so it can be added again.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Applies this pass's move to the first child's left coordinate.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first and the detector sees every event too, so scrolling and
        // flinging work over clickable items.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    final boolean fling(float velocityX) {
        synchronized (this) {
            // The velocity is negated, so a leftward swipe (negative velocityX) raises the scroll
            // offset; the fling stays within 0 to maxX.
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        // The layout pass reads the scroller and keeps posting itself until the fling ends.
        requestLayout();
        return true;
    }

    /**
     * A touch stops a running fling.
     */
    final boolean onDown() {
        // Stopping at once lets a touch catch the row where it is.
        scroller.forceFinished(true);
        return true;
    }
}
