/*
 * Runs a small pull state machine in onTouchEvent. While the first row is visible, downward finger
 * travel divided by RATIO becomes the header's top padding, which rests at minus the header height
 * so the header is hidden. The state moves to RELEASE_TO_REFRESH once the header is fully out, and
 * an ACTION_UP in that state switches to REFRESHING. Refresh and load-more each set a busy state
 * that only finishPull clears, and both stay off until setCanRefresh or setCanLoadMore enables
 * them.
 */
package com.gardevik.tms.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header row and a load-more footer row.
 * The header is list position 0, so callers map a clicked position to adapter index position - 1.
 * Pulling the list down past the header's height and releasing calls OnRefreshListener.onRefresh();
 * tapping the footer or scrolling to the end calls OnLoadListener.onLoad() (when enabled).
 * Callers end the pull state under several names; they all run {@link #finishPull()}.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /** The load listener under its other name: implement onLoadMore() instead of onLoad(). */
    public interface OnLoadMoreListener extends OnLoadListener {
        /**
         * setOnLoadListener accepts this type, and startLoad's onLoad() call reaches onLoadMore()
         * through the default method below.
         */
        void onLoadMore();

        @Override
        default void onLoad() {
            onLoadMore();
        }
    }

    private static final int IDLE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** The finger travels RATIO pixels for each pixel the header moves. */
    private static final int RATIO = 2;

    private LinearLayout headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * Natural height of the header, at least 50dp; it is also the pull distance past which a
     * release refreshes.
     */
    private int headerHeight;

    private LinearLayout footerView;
    private LinearLayout footerContent;
    private TextView footerText;
    private ProgressBar footerProgress;

    private boolean canRefresh = false;
    private boolean canLoadMore = false;
    private int state = IDLE;
    /**
     * True from startLoad until finishPull, so further taps and scroll-ends start no second load.
     */
    private boolean loading = false;
    /**
     * Whether the current gesture is being measured as a pull, with startY as the point it is
     * measured from.
     */
    private boolean recording = false;
    private float startY;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Truncates toward zero: at density 1.5, dp(45) is 67 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        headerView.setMinimumHeight(dp(50));
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerView.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setTextColor(Color.GRAY);
        headerText.setPadding(dp(8), 0, 0, 0);
        headerView.addView(headerText);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measured with no limits before attachment, so headerHeight is known before the first
        // layout.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = Math.max(headerView.getMeasuredHeight(), dp(50));
        // A negative top padding equal to the height pushes the header's content out of sight
        // while the row stays in the list.
        setHeaderPadding(-headerHeight);
        updateHeader();
        // not selectable: a tap on the header row reaches no OnItemClickListener
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setMinimumHeight(dp(45));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerContent.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setTextColor(Color.GRAY);
        footerText.setPadding(dp(8), 0, 0, 0);
        footerText.setText("加载更多");
        footerContent.addView(footerText);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the inner content is hidden; the outer footer row stays in the list as an empty
        // view, so the footer still takes a list position.
        footerContent.setVisibility(View.GONE);
        footerContent.setOnClickListener(v -> startLoad());
        addFooterView(footerView, null, false);

        // The list is its own scroll listener; a caller's setOnScrollListener replaces it and
        // stops load-more on reaching the end.
        super.setOnScrollListener(this);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footerContent.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    private void setHeaderPadding(int top) {
        headerView.setPadding(0, top, 0, 0);
    }

    private void updateHeader() {
        switch (state) {
            case RELEASE_TO_REFRESH:
                headerText.setText("松开刷新");
                headerProgress.setVisibility(View.GONE);
                break;
            case REFRESHING:
                headerText.setText("正在刷新...");
                headerProgress.setVisibility(View.VISIBLE);
                break;
            default:
                headerText.setText("下拉刷新");
                headerProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Padding 0 shows the whole header. REFRESHING also makes onTouchEvent and startLoad step
     * aside until finishPull runs.
     */
    private void startRefresh() {
        state = REFRESHING;
        setHeaderPadding(0);
        updateHeader();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoad() {
        // A load is ignored while disabled, while one is already running, or during a refresh.
        if (!canLoadMore || loading || state == REFRESHING) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        footerProgress.setVisibility(View.VISIBLE);
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && state != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can start only when position 0, the header row, is the first visible
                    // row.
                    recording = getFirstVisiblePosition() == 0;
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the list is scrolled back to the top during a move, measuring starts from
                    // that point.
                    if (!recording && getFirstVisiblePosition() == 0) {
                        recording = true;
                        startY = ev.getY();
                    }
                    if (recording) {
                        // The cast applies before the integer division. With headerHeight 100, a
                        // 151.7 px drag gives 151 / 2 = 75: PULL_TO_REFRESH with padding -25. A
                        // 220 px drag gives 110: RELEASE_TO_REFRESH with padding 10, leaving 10 px
                        // of extra space above the header's content.
                        int pull = (int) (ev.getY() - startY) / RATIO;
                        if (pull > 0) {
                            state = pull >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                            setHeaderPadding(pull - headerHeight);
                            updateHeader();
                            // Keeps the list pinned to the top while the header grows; returning
                            // true keeps the move from ListView, which would otherwise scroll.
                            setSelection(0);
                            return true;
                        } else if (state != IDLE) {
                            // Dragging back above the start point snaps the header away and lets
                            // the move reach ListView again.
                            state = IDLE;
                            setHeaderPadding(-headerHeight);
                            updateHeader();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recording = false;
                    if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                        // Only an ACTION_UP past the threshold refreshes; a cancel or an early
                        // release snaps the header back.
                        if (state == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
                            startRefresh();
                        } else {
                            state = IDLE;
                            setHeaderPadding(-headerHeight);
                            updateHeader();
                        }
                        // the list saw no moves during the pull: cancel, so the release is no item tap
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The copy keeps ev's coordinates and leaves the caller's event untouched;
                        // recycle returns it to the pool.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getAdapter() returns the list's wrapping adapter, whose count includes the header and
        // footer. With 10 items, the condition therefore needs last visible position 11, the
        // footer row. Requiring a first visible position above 0 skips the case where the header
        // row is still on screen.
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && getAdapter() != null
                && getLastVisiblePosition() == getAdapter().getCount() - 1
                && getFirstVisiblePosition() > 0) {
            startLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** Ends a running refresh or load-more and puts header and footer back at rest. */
    private void finishPull() {
        // Resets both the pull state and the load state, whichever was running, so any of the
        // aliases below ends either one.
        state = IDLE;
        setHeaderPadding(-headerHeight);
        updateHeader();
        loading = false;
        footerText.setText("加载更多");
        footerProgress.setVisibility(View.GONE);
    }

    public void refreshComplete() {
        finishPull();
    }

    public void onRefreshComplete() {
        finishPull();
    }

    public void stopRefresh() {
        finishPull();
    }

    public void finishRefresh() {
        finishPull();
    }

    public void loadMoreComplete() {
        finishPull();
    }

    public void onLoadMoreComplete() {
        finishPull();
    }

    public void onLoadComplete() {
        finishPull();
    }

    public void stopLoadMore() {
        finishPull();
    }

    public void finishLoadMore() {
        finishPull();
    }
}
