package com.fenbenor.ttb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenor.ttb.customer.R;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. The header is a list header
 * row (it counts in getHeaderViewsCount()) whose content grows as the list is pulled down from
 * the top; released past its full height it refreshes. The footer is in the list only while
 * loading more is enabled; a tap on it, or the list coming to rest at its end, loads more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private View mFooterView;
	private TextView mFooterText;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mPulling = false;
	private float mLastY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderText = (TextView) header.findViewById(R.id.xlistview_header_text);
		mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.xlistview_footer_text);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable && !mPullLoadEnable) {
			addFooterView(mFooterView, null, false);
		} else if (!enable && mPullLoadEnable) {
			removeFooterView(mFooterView);
		}
		mPullLoadEnable = enable;
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
	}

	private void startLoadMore() {
		if (mPullLoadEnable && !mLoading && !mRefreshing && mListener != null) {
			mLoading = true;
			mFooterText.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	/**
	 * The start of a gesture is taken here, as a row's button may get the DOWN before the list
	 * takes over the gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				int height = mHeaderContent.getLayoutParams().height;
				if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
						&& (height > 0 || (dy > 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0))) {
					// Half of the finger's travel goes to the header while pulling.
					mPulling = true;
					setHeaderHeight(height + (int) (dy / 2));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling) {
					mPulling = false;
					if (mHeaderContent.getLayoutParams().height >= mHeaderHeight && mListener != null) {
						mRefreshing = true;
						mHeaderText.setText("正在刷新...");
						setHeaderHeight(mHeaderHeight);
						mListener.onRefresh();
					} else {
						setHeaderHeight(0);
					}
					// The list must not take the pull as a tap on a row.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
