/*
 * Stand-in for SmartRefreshLayout 1.1 (not served by any registry): a small working pull-to-refresh
 * layout written from the app's callers. It wraps one content child; a vertical drag past the touch
 * slop, released, calls onRefresh (dragging down while the content cannot scroll up) or onLoadMore
 * (dragging up while the content cannot scroll down). The state holds until finishRefresh() /
 * finishLoadMore(); no new refresh or load-more starts while one is running, and a direction only
 * reacts once its listener is set. No header or footer is drawn; the content just follows the
 * finger by half the drag distance while dragging.
 */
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = STATE_IDLE;

    private float downX;
    private float downY;
    private float lastDy;
    private int drag = DRAG_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    // ---------------------------------------------------------------- touch handling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE && pickDirection(ev.getX() - downX, ev.getY() - downY)) {
                    lastDy = ev.getY() - downY;
                }
                return drag != DRAG_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetGesture();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (drag == DRAG_NONE) {
                    pickDirection(ev.getX() - downX, dy);
                }
                if (drag != DRAG_NONE) {
                    lastDy = dy;
                    View content = getContent();
                    if (content != null) {
                        float shown = drag == DRAG_DOWN ? Math.max(0f, dy) : Math.min(0f, dy);
                        content.setTranslationY(shown / 2f);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // The release uses where the last MOVE left the finger.
                int direction = drag;
                float dy = lastDy;
                resetGesture();
                if (direction == DRAG_DOWN && dy > touchSlop) {
                    fireRefresh();
                } else if (direction == DRAG_UP && dy < -touchSlop) {
                    fireLoadMore();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                resetGesture();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastDy = 0f;
        drag = DRAG_NONE;
    }

    private void resetGesture() {
        drag = DRAG_NONE;
        lastDy = 0f;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0f);
        }
    }

    /**
     * Decides, once the finger has moved vertically past the slop (and more vertically than
     * sideways), whether this drag belongs to the layout.
     */
    private boolean pickDirection(float dx, float dy) {
        if (state != STATE_IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        View content = getContent();
        if (dy > 0 && enableRefresh && refreshListener != null
                && !canScroll(content, -1, downX, downY)) {
            drag = DRAG_DOWN;
        } else if (dy < 0 && enableLoadMore && loadMoreListener != null
                && !canScroll(content, 1, downX, downY)) {
            drag = DRAG_UP;
        }
        if (drag != DRAG_NONE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return drag != DRAG_NONE;
    }

    private void fireRefresh() {
        if (state != STATE_IDLE || !enableRefresh || refreshListener == null) {
            return;
        }
        state = STATE_REFRESHING;
        refreshListener.onRefresh(this);
    }

    private void fireLoadMore() {
        if (state != STATE_IDLE || !enableLoadMore || loadMoreListener == null) {
            return;
        }
        state = STATE_LOADING;
        loadMoreListener.onLoadMore(this);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * True when the view, or a visible descendant under the point (x, y) given in the view's
     * parent coordinates, can still scroll in the direction (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() + view.getScrollX();
            float localY = y - view.getTop() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
