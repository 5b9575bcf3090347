/*
 * Keeps the money bubble over a DragLayout's thumb by scrolling this layout, and shows the drag
 * percent times the total, rounded, with the 元 suffix. setDragLayout must be called first, and it
 * takes the DragLayout's single listener slot. The bubble grows on drag start and shrinks on drag
 * stop. The text is refreshed from onScrollChanged, so it changes whenever the scroll position
 * changes.
 */
package com.fenbenor.ttb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbenor.ttb.customer.R;

public class FollowLayout extends FrameLayout implements DragLayout.OnDragListener {
	private TextView mFollowView;
	private int mOffset;
	private int mTotalNum;
	private int mCurrentNum;
	private DragLayout mDragLayout;

	public FollowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFollowView = (TextView) findViewById(R.id.money);
	}

	public void setOffset(int offset) {
		this.mOffset = offset;
	}

	public void setDragLayout(DragLayout dragLayout) {
		this.mDragLayout = dragLayout;
		mDragLayout.setOnDragListener(this);
	}

	public void setTotalNum(int totalNum) {
		this.mTotalNum = totalNum;
	}

	public int getNum() {
		return mCurrentNum;
	}
	
	@Override
	public void onDragStart() {
		mFollowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.fenbenor.ttb.R.dimen.px_44));
		mFollowView.setBackgroundResource(R.drawable.money_bubble_big);
		ViewGroup.LayoutParams params = mFollowView.getLayoutParams();
		params.width = getResources().getDimensionPixelSize(com.fenbenor.ttb.R.dimen.px_118);
		params.height = getResources().getDimensionPixelSize(com.fenbenor.ttb.R.dimen.px_90);
		requestLayout();
		// params.width is used because the new size is not laid out yet after requestLayout. With
		// the bubble at the left edge, width 80, position 250 and offset 20 give scrollX -230, so
		// the centre lands at 40 + 230 = 270.
		scrollTo(params.width / 2 - (mOffset + mDragLayout.getDragPosition()), 0);
	}

	@Override
	public void onDragStop() {
		mFollowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_4));
		mFollowView.setBackgroundResource(R.drawable.money_bubble_small);
		ViewGroup.LayoutParams params = mFollowView.getLayoutParams();
		params.width = getResources().getDimensionPixelSize(com.fenbenor.ttb.R.dimen.px_79);
		params.height = getResources().getDimensionPixelSize(com.fenbenor.ttb.R.dimen.px_60);
		requestLayout();
		scrollTo(params.width / 2 - (mOffset + mDragLayout.getDragPosition()), 0);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed && mDragLayout != null) {
			// Re-centres after a layout pass, which picks up the bubble's new width.
			scrollTo(mFollowView.getWidth() / 2 - (mOffset + mDragLayout.getDragPosition()), 0);
		}
	}

	@Override
	public void onDragging(int position) {
		scrollTo(mFollowView.getWidth() / 2 - (mOffset + position), 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mDragLayout != null) {
			// Rounds to the nearest whole number: percent 0.3337 of 300 is 100.11, plus 0.5, cast
			// down to 100.
			int num = (int) (mDragLayout.getPercent() * mTotalNum + 0.5);
			mCurrentNum = num;
			mFollowView.setText(num + "元");
		}
	}

}
