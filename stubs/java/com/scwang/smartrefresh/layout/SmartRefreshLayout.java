// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view. A downward drag while the content is at its top starts a refresh, an
 * upward drag while it is at its bottom loads more; a small spinner shows until the caller
 * finishes. After "no more data" the load-more drag is off until the next refresh finishes.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    /**
     * Load more starts on in this stub, while SmartRefreshLayout starts with it off and turns it
     * on when a load-more listener is set.
     */
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull needed is a fixed 60 dp in this stub, while SmartRefreshLayout takes it from
        // its header's height and trigger rate.
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
        header = spinner(Gravity.TOP);
        footer = spinner(Gravity.BOTTOM);
    }

    private ProgressBar spinner(int verticalGravity) {
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                verticalGravity | Gravity.CENTER_HORIZONTAL);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        params.setMargins(0, margin, 0, margin);
        bar.setLayoutParams(params);
        bar.setVisibility(GONE);
        return bar;
    }

    private void showSpinner(ProgressBar bar, boolean show) {
        if (show) {
            // Added on first use, after the content, so the spinner draws above it.
            if (bar.getParent() == null) addView(bar);
            bar.bringToFront();
        }
        bar.setVisibility(show ? VISIBLE : GONE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as if pulled; posted, so a listener set right after this call still runs. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        refreshing = true;
        post(this::startRefresh);
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        showSpinner(header, true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // With no listener this stub ends the refresh at once, where SmartRefreshLayout ends
            // it after three seconds.
            finishRefresh();
        }
    }

    private void startLoadMore() {
        loading = true;
        showSpinner(footer, true);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            // SmartRefreshLayout ends a load-more that has no listener after two seconds instead.
            finishLoadMore();
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // This stub ignores success, unlike SmartRefreshLayout, which passes it to the header so
        // it can show a failed state.
        return endRefresh(false);
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        return endRefresh(true);
    }

    private RefreshLayout endRefresh(boolean noMore) {
        refreshing = false;
        noMoreData = noMore;
        showSpinner(header, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        showSpinner(footer, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    /** Picks the pull direction once the finger has moved past the touch slop. */
    private void decideDrag(float dy) {
        View content = content();
        if (dragging != 0 || content == null || refreshing || loading) return;
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
            // Loading more needs an upward pull here, while SmartRefreshLayout by default also
            // loads more by itself once the content is scrolled to its end.
            dragging = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            decideDrag(ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                decideDrag(ev.getY() - downY);
                if (dragging != 0 && content != null) {
                    float dy = ev.getY() - downY;
                    content.setTranslationY((dragging > 0 ? Math.max(0, dy) : Math.min(0, dy)) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = content == null ? 0 : content.getTranslationY() * 2;
                if (content != null) content.animate().translationY(0).start();
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && dragging > 0 && pulled >= triggerDistance) {
                    startRefresh();
                } else if (released && dragging < 0 && -pulled >= triggerDistance) {
                    startLoadMore();
                }
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
