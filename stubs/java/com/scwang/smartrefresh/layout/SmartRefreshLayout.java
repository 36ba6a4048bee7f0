// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x): a layout around one content
// view (its first XML child) with pull-down refresh and pull-up / scroll-to-end load-more. No header or
// footer views: the content follows the finger and springs back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /** Finger travel, in dp, that a pull must reach to start a refresh or load-more. */
    private static final int TRIGGER_DP = 80;

    private final int touchSlop;
    private final int triggerDistance;
    private int state = STATE_NONE;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private int reboundDuration = 300;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View content;
    /** The view inside the content that scrolls (a list), else the content itself. */
    private View scrollTarget;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 when no pull is under way. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            return;
        }
        content = getChildAt(0);
        scrollTarget = findScrollContainer(content);
        if (scrollTarget == null) {
            scrollTarget = content;
        }
        // Scrolling to the end of a list that has scrolled at all starts load-more by itself.
        scrollTarget.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (enableAutoLoadMore && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                autoLoadMore();
            }
        });
    }

    private static View findScrollContainer(View view) {
        if (view.isScrollContainer()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollContainer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return trackPull(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Taking the down event keeps the gesture here when no child wants it.
        return trackPull(e) || e.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Follows one gesture; true once it is a pull that this layout owns. */
    private boolean trackPull(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - downY;
                if (pull == 0 && content != null && state == STATE_NONE) {
                    if (dy > touchSlop && enableRefresh && !scrollTarget.canScrollVertically(-1)) {
                        pull = 1;
                    } else if (dy < -touchSlop && enableLoadMore && !noMoreData
                            && !scrollTarget.canScrollVertically(1)) {
                        pull = -1;
                    }
                }
                if (pull != 0) {
                    content.setTranslationY(dy * pull > 0 ? dy / 2 : 0);
                }
                return pull != 0;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (pull == 0) {
                    return false;
                }
                content.animate().translationY(0).setDuration(reboundDuration);
                float dy = e.getY() - downY;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && dy * pull >= triggerDistance) {
                    if (pull > 0) {
                        autoRefresh();
                    } else {
                        autoLoadMore();
                    }
                }
                pull = 0;
                return true;
            }
            default:
                return pull != 0;
        }
    }

    /** Enters refreshing and calls the listener; false when refresh is off or another state runs. */
    private boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            return false;
        }
        // With no listener nobody would finish the refresh, so it ends at once.
        if (refreshListener != null) {
            state = STATE_REFRESHING;
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Enters loading and calls the listener; false when load-more is off, done, or another state runs. */
    private boolean autoLoadMore() {
        if (state != STATE_NONE || !enableLoadMore || noMoreData) {
            return false;
        }
        if (loadMoreListener != null) {
            state = STATE_LOADING;
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** How long, in ms, the content takes to spring back after a pull. */
    public SmartRefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }
}
