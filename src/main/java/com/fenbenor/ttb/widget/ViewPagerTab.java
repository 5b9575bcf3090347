/*
 * A row of tabs built from a ViewPager's adapter that also listens to that pager. A tap moves the
 * pager, onPageScrolled stores the page and fraction and redraws, and onPageSelected moves the
 * selected state. dispatchDraw paints the indicator after the children, along the bottom edge;
 * text colour set after setViewPager is pushed to the existing tabs.
 */
package com.fenbenor.ttb.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One equal-width text tab per page of a ViewPager. The current tab is selected (for the text
 * colour state list), and an indicator bar under it follows the swipe.
 */
public class ViewPagerTab extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private Paint mIndicatorPaint = new Paint();
	/**
	 * Zero until setIndicatorHeight is called, so no bar is visible before that.
	 */
	private int mIndicatorHeight;
	private ColorStateList mTextColor;
	private int mCurrentPosition;
	private float mCurrentOffset;

	public ViewPagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setIndicatorHeight(int px) {
		mIndicatorHeight = px;
		invalidate();
	}

	public void setIndicatorColorResource(int colorResId) {
		mIndicatorPaint.setColor(getResources().getColor(colorResId));
		invalidate();
	}

	public void setTextColorResource(int colorResId) {
		mTextColor = getResources().getColorStateList(colorResId);
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(mTextColor);
		}
	}

	/**
	 * Reads the page count and titles, so the pager's adapter must be set first.
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// The old tabs are cleared so a second call rebuilds the row from the new adapter.
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			if (mTextColor != null) {
				tab.setTextColor(mTextColor);
			}
			// Copied into a final local so each click listener keeps its own tab index.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		viewPager.addOnPageChangeListener(this);
		mCurrentPosition = viewPager.getCurrentItem();
		mCurrentOffset = 0;
		selectTab(mCurrentPosition);
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Covers the case of no tabs at all, such as before setViewPager, or a position past the
		// last tab.
		if (mCurrentPosition >= getChildCount()) {
			return;
		}
		View tab = getChildAt(mCurrentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// While swiping, the bar slides toward the next tab by the scroll offset.
		if (mCurrentOffset > 0 && mCurrentPosition + 1 < getChildCount()) {
			View next = getChildAt(mCurrentPosition + 1);
			// Linear blend of the two tabs' edges: with tab 1 at 100-200, tab 2 at 200-300 and
			// offset 0.25, the bar spans 125 to 225.
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The position is the leftmost page shown, so swiping back from page 2 reports page 1 with
		// an offset falling toward 0.
		mCurrentPosition = position;
		mCurrentOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
