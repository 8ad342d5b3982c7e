package pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a scrollable view (list, grid or scroll view) that turns a drag past the
 * view's top edge into a pull-down refresh and a drag past its bottom edge into a pull-up refresh.
 * Both directions are on. While pulling, an indicator row grows with the drag (at half its
 * length); released once it has reached its full height, the indicator stays showing "正在刷新..."
 * or "正在加载..." and the listener is called, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** The indicator grows by one pixel per this many pixels of drag. */
	private static final float FRICTION = 2f;
	private static final int INDICATOR_HEIGHT_DP = 48;

	protected final T mRefreshableView;
	private final TextView mHeaderIndicator;
	private final TextView mFooterIndicator;
	private final int mTouchSlop;
	private final int mIndicatorHeight;

	private OnRefreshListener2<T> mOnRefreshListener;
	private float mDownY;
	private int mPulling = PULL_NONE;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// padding from the XML belongs to the refreshable view, which is built from the same attributes
		setPadding(0, 0, 0, 0);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				INDICATOR_HEIGHT_DP, getResources().getDisplayMetrics());
		mHeaderIndicator = createIndicator(context);
		mFooterIndicator = createIndicator(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		if (!addHeaderIndicator(mRefreshableView, mHeaderIndicator)) {
			super.addView(mHeaderIndicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterIndicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** Builds the scrollable view from this view's XML attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Lets a subclass put the pull-down indicator inside the refreshable view; returns false to have
	 * it above the view.
	 */
	protected boolean addHeaderIndicator(T refreshableView, View indicator) {
		return false;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Ends the refresh the listener was called for: the indicator goes. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mPulling = PULL_NONE;
		hideIndicator(mHeaderIndicator);
		hideIndicator(mFooterIndicator);
	}

	/** Children given in XML go into the refreshable view when it can hold them (a ScrollView). */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mOnRefreshListener == null || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPulling = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			startPullIfAtEdge(event.getY());
			break;
		}
		return mPulling != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnRefreshListener == null || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPulling = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == PULL_NONE) {
				startPullIfAtEdge(event.getY());
			}
			if (mPulling != PULL_NONE) {
				showPull(pullLength(event.getY()));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mPulling != PULL_NONE) {
				release(pullLength(event.getY()));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mPulling != PULL_NONE) {
				onRefreshComplete();
			}
			return true;
		}
		return false;
	}

	private void startPullIfAtEdge(float y) {
		float dy = y - mDownY;
		if (dy > mTouchSlop && !canScroll(-1)) {
			mPulling = PULL_DOWN;
		} else if (dy < -mTouchSlop && !canScroll(1)) {
			mPulling = PULL_UP;
		}
	}

	/** Whether the refreshable view can still scroll up (-1) or down (1) by itself. */
	private boolean canScroll(int direction) {
		if (mRefreshableView instanceof AbsListView) {
			return ((AbsListView) mRefreshableView).canScrollList(direction);
		}
		return mRefreshableView.canScrollVertically(direction);
	}

	private float pullLength(float y) {
		float length = mPulling == PULL_DOWN ? y - mDownY : mDownY - y;
		return Math.max(0f, length / FRICTION);
	}

	private void showPull(float length) {
		TextView indicator = mPulling == PULL_DOWN ? mHeaderIndicator : mFooterIndicator;
		boolean enough = length >= mIndicatorHeight;
		if (mPulling == PULL_DOWN) {
			indicator.setText(enough ? "松开刷新" : "下拉刷新");
		} else {
			indicator.setText(enough ? "松开加载更多" : "上拉加载更多");
		}
		setIndicatorHeight(indicator, (int) Math.min(length, 3 * mIndicatorHeight));
	}

	private void release(float length) {
		int pulling = mPulling;
		mPulling = PULL_NONE;
		TextView indicator = pulling == PULL_DOWN ? mHeaderIndicator : mFooterIndicator;
		if (length < mIndicatorHeight) {
			hideIndicator(indicator);
			return;
		}
		mRefreshing = true;
		indicator.setText(pulling == PULL_DOWN ? "正在刷新..." : "正在加载...");
		setIndicatorHeight(indicator, mIndicatorHeight);
		if (pulling == PULL_DOWN) {
			mOnRefreshListener.onPullDownToRefresh(this);
		} else {
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}

	private TextView createIndicator(Context context) {
		TextView indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		indicator.setTextColor(Color.DKGRAY);
		indicator.setVisibility(View.GONE);
		return indicator;
	}

	private void setIndicatorHeight(TextView indicator, int height) {
		ViewGroup.LayoutParams lp = indicator.getLayoutParams();
		lp.height = height;
		indicator.setLayoutParams(lp);
		indicator.setVisibility(View.VISIBLE);
	}

	private void hideIndicator(TextView indicator) {
		indicator.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp = indicator.getLayoutParams();
		lp.height = 0;
		indicator.setLayoutParams(lp);
	}
}
