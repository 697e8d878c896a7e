/*
 * Vertical container that adopts an AbsListView child and adds two triggers. Pull-to-refresh works
 * through touch interception: once a downward drag passes the touch slop while the list is at its
 * top, this view takes the gesture and on release compares the total drag with the threshold.
 * Load-more uses the list's scroll callbacks and fires when the last row comes into view.
 */
package cn.cu.cloud.anylink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 包裹列表（布局中的 AbsListView 子控件）的下拉刷新 / 上拉加载容器：
 * 列表在顶部时下拉超过 PULL_DISTANCE_DP 并松手，回调 onHeaderRefresh；
 * 列表滚动到最后一项时回调 onFooterRefresh。各自在 on*RefreshComplete() 之前不会再次回调。
 */
public class OLPullToRefreshView extends LinearLayout implements AbsListView.OnScrollListener {
    /**
     * In dp; the constructor converts it to pixels, e.g. 60 × density 2.0 = 120 px.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private AbsListView mListView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private boolean mHeaderRefreshing = false;
    private boolean mFooterRefreshing = false;
    // 上次滚动时是否已到最后一项，到达时（由否变是）才回调
    private boolean mAtEnd = false;
    private float mDownY;
    private int mTouchSlop;
    private int mPullDistance;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(OLPullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(OLPullToRefreshView view);
    }

    public OLPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If there are several AbsListView children, the last one is kept; the list's scroll
        // listener is replaced by this view.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                mListView = (AbsListView) child;
                mListView.setOnScrollListener(this);
            }
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        mHeaderRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
    }

    private boolean isListAtTop() {
        // With no list or no rows there is nothing to scroll, so the list counts as at the top.
        if (mListView == null || mListView.getChildCount() == 0) {
            return true;
        }
        // The adapter's first item must be shown with its top not above the top padding; a row top
        // of 5 px under padding 10 means not at the top.
        return mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates keep the down position comparable with later moves, whichever
                // view receives them.
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 在顶部向下拉时由本控件处理
                return ev.getRawY() - mDownY > mTouchSlop && isListAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // After interception the DOWN is not delivered again, so mDownY is the value
                // recorded in onInterceptTouchEvent; at density 2, a release 130 px below it
                // passes the 120 px threshold.
                if (ev.getRawY() - mDownY > mPullDistance && isListAtTop()
                        && !mHeaderRefreshing && mOnHeaderRefreshListener != null) {
                    mHeaderRefreshing = true;
                    mOnHeaderRefreshListener.onHeaderRefresh(this);
                }
                break;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never counts as at the end; e.g. first 10 plus 6 visible reaches a total
        // of 16, so the last row is showing.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        boolean reached = atEnd && !mAtEnd;
        mAtEnd = atEnd;
        if (reached && !mFooterRefreshing && mOnFooterRefreshListener != null) {
            mFooterRefreshing = true;
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }
}
