/*
 * Handles touch in two steps. onInterceptTouchEvent leaves a gesture to the list until it moves
 * down past the touch slop while the list is at its top, then takes it. onTouchEvent then sizes
 * the header to half the finger's travel and decides on release. The flags mRefreshing and
 * mMoreLoading block repeat requests, so the owner must answer each onRefresh with RefreshComplete
 * and each onMore with notifyDidMore.
 */
package com.example.myViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.duanzifenxiangpingtai.R;

/**
 * 下拉刷新、上拉加载更多的列表。列表在顶部时往下拉出头部，拉过头部的高度后松开就刷新（onRefresh），
 * RefreshComplete收起头部。列表最后是一个脚部，点它，或者开启自动获取后滚到列表末尾，就加载更多（onMore），
 * notifyDidMore恢复脚部。
 */
public class PullDownView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/**
	 * The header height a release must reach to refresh; the constructor scales it to pixels, e.g.
	 * 60 dp at density 3.0 gives 180 px.
	 */
	private static final int HEAD_HEIGHT_DP = 60;

	private ListView mListView;
	private View mHead;
	private TextView mHeadTips;
	private ProgressBar mHeadProgress;
	private TextView mFooterText;
	private ProgressBar mFooterLoading;
	private OnPullDownListener mListener;

	private int mHeadHeight;
	private int mTouchSlop;
	private float mDownY;
	/**
	 * True once the current gesture has started dragging the header; onInterceptTouchEvent resets
	 * it on each DOWN.
	 */
	private boolean mPulling = false;
	private boolean mRefreshing = false;
	private boolean mMoreLoading = false;
	private boolean mAutoFetchMore = false;
	/**
	 * Whether the end was in view at the previous onScroll, so auto-fetch fires only on the change
	 * from not at the end to at the end.
	 */
	private boolean mAtEnd = false;
	private int mAutoFetchIndex = 1;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeadHeight = (int) (HEAD_HEIGHT_DP * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);

		mHead = inflater.inflate(R.layout.pull_down_head, this, false);
		mHeadTips = (TextView) mHead.findViewById(R.id.head_tipsTextView);
		mHeadProgress = (ProgressBar) mHead.findViewById(R.id.head_progressBar);
		setHeadHeight(0);
		addView(mHead);

		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		View footer = inflater.inflate(R.layout.pulldown_footer, mListView, false);
		mFooterText = (TextView) footer.findViewById(R.id.pulldown_footer_text);
		mFooterLoading = (ProgressBar) footer.findViewById(R.id.pulldown_footer_loading);
		mFooterText.setText(R.string.more);
		footer.setOnClickListener(this);
		// The footer is not selectable, and the list's wrapped adapter counts it, so ten rows give
		// getCount() of 11.
		mListView.addFooterView(footer, null, false);
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * 开启或关闭滚到末尾时自动获取更多
	 * @param enable
	 * @param index 最后几项之一显示出来时获取，1表示最后一项（脚部）
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mAutoFetchIndex = index;
	}

	/** 刷新完毕，收起头部 */
	public void RefreshComplete() {
		mRefreshing = false;
		mHeadProgress.setVisibility(View.GONE);
		setHeadHeight(0);
	}

	/** 加载更多完毕，恢复脚部 */
	public void notifyDidMore() {
		mMoreLoading = false;
		mFooterLoading.setVisibility(View.GONE);
		mFooterText.setText(R.string.more);
	}

	@Override
	public void onClick(View v) {
		fetchMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 列表滚动过（第一项不可见）并且刚滚到末尾时自动获取一次；列表一屏放得下时点脚部获取
		boolean atEnd = firstVisibleItem > 0 && firstVisibleItem + visibleItemCount > totalItemCount - mAutoFetchIndex;
		// With mAutoFetchIndex 1 and 11 items, the end is reached once the footer at position 10
		// shows: first 5 and visible 6 give 11 > 10. Index 3 would fire once position 8 shows.
		if (mAutoFetchMore && atEnd && !mAtEnd) {
			fetchMore();
		}
		mAtEnd = atEnd;
	}

	private void fetchMore() {
		// Drops repeat requests while one is pending; with no listener the footer is left
		// untouched.
		if (mMoreLoading || mListener == null) {
			return;
		}
		mMoreLoading = true;
		mFooterLoading.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.loading_more);
		mListener.onMore();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing
				&& ev.getY() - mDownY > mTouchSlop && isListAtTop()) {
			mPulling = true;
		}
		// Returning true takes the rest of the gesture from the list, so later events arrive in
		// onTouchEvent.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Half the finger's travel, so a refresh needs twice the header height of movement, e.g.
		// 360 px of travel for a 180 px header.
		float distance = (ev.getY() - mDownY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once pulling, the header keeps following the finger even if the list no longer
			// reports its top. Travel above the start point clamps to a zero-height, hidden
			// header.
			if (!mRefreshing && (mPulling || isListAtTop())) {
				mPulling = true;
				setHeadHeight((int) Math.max(distance, 0));
				mHeadTips.setText(distance >= mHeadHeight ? R.string.release_to_refresh : R.string.pull_to_refresh);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling && !mRefreshing) {
				mPulling = false;
				// CANCEL never refreshes, and neither does a release short of the header height or
				// a release with no listener; all of these collapse the header.
				if (ev.getAction() == MotionEvent.ACTION_UP && distance >= mHeadHeight && mListener != null) {
					mRefreshing = true;
					// The header stays at full height, and further pulls are ignored, until
					// RefreshComplete.
					setHeadHeight(mHeadHeight);
					mHeadProgress.setVisibility(View.VISIBLE);
					mHeadTips.setText(R.string.refreshing);
					mListener.onRefresh();
				} else {
					setHeadHeight(0);
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private boolean isListAtTop() {
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
	}

	private void setHeadHeight(int height) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		mHead.setLayoutParams(params);
		mHead.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
	}
}
