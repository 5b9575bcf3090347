/*
 * Horizontal slider whose first child is the thumb. Dragging scrolls this whole layout instead of
 * moving the child, so scrollX runs from 0 at the left end to -mMaxLength at the right, and the
 * percent read back is -scrollX / mMaxLength. onDraw paints a two-colour track split at the thumb,
 * plus white dots. One OnDragListener hears drag start, drag stop and each new thumb centre. The
 * start percent is applied on the first layout, and the min percent bounds every drag.
 */
package com.fenbenor.ttb.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenbenor.ttb.R;

public class DragLayout extends FrameLayout {
	private View mDragView;
	private int mCircleCount = 5;
	private int mCircleSpace;
	private int mCircleRadius;
	private int mLineHeight;
	private int mLineLeftColor = 0xFFB9DFFF;
	private int mLineRightColor = 0xffDDDDDD;
	private Paint mPaint = new Paint();
	private RectF mRect = new RectF();
	private int mDragViewWidth = 0;
	private float mStartPercent = 0;
	private float mMinPercent = 0;
	private int mMaxLength;
	private int mLastX;
	private OnDragListener mOnDragListener;
	private boolean isFirstLayout = true;
	
	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw unless this is cleared; the track is drawn there, beneath the
		// children.
		setWillNotDraw(false);
		mPaint.setAntiAlias(true);
		Resources res = context.getResources();
		mLineHeight = res.getDimensionPixelOffset(R.dimen.px_31);
		mCircleRadius = res.getDimensionPixelOffset(R.dimen.px_7);
	}
	
	public void setOnDragListener(OnDragListener listener) {
		this.mOnDragListener = listener;
	}
	
	public int getDragPosition() {
		// Thumb centre in layout pixels: scrollX -200 with a 100 px thumb gives 250.
		return -getScrollX() + mDragViewWidth / 2;
	}
	
	public void setStartPercent(float startPercent) {
		this.mStartPercent = startPercent;
	}
	
	public void setMinPercent(float minPercent) {
		this.mMinPercent = minPercent;
	}
	
	public float getPercent() {
		// Before the first layout mMaxLength is 0, so the start percent is returned; scrollX -200
		// over a length of 400 gives 0.5.
		return mMaxLength != 0 ? -1.f * getScrollX() / mMaxLength : mStartPercent;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDragView = getChildAt(0);
		mDragView.setOnTouchListener(mDragViewTouchListener);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			mDragViewWidth = mDragView.getWidth();
			mMaxLength = getWidth() - mDragViewWidth;
			if (mCircleCount > 1) {
				// Spacing that puts the last dot at the thumb centre's right end: width 500, thumb
				// 100 and five dots give 100, so the dots sit at 50, 150 … 450.
				mCircleSpace = (getWidth() - mDragView.getWidth()) / (mCircleCount - 1);
			}
			if (isFirstLayout) {
				isFirstLayout = false;
				// Half of a 400 px range scrolls to -200.
				scrollTo(-(int) (mMaxLength * mStartPercent), 0);
			} else if (getScrollX() < -mMaxLength) {
				// A narrower track keeps the thumb at its end.
				scrollTo(-mMaxLength, 0);
			}
			if (mOnDragListener != null) {
				mOnDragListener.onDragging(-getScrollX() + mDragViewWidth / 2);
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int offsetX = getScrollX();
		int cornerRadius = mLineHeight * 2 / 5;
		mRect.top = (height - mLineHeight) / 2;
		mRect.bottom = mRect.top + mLineHeight;
		
		mPaint.setColor(mLineLeftColor);
		// The canvas is shifted by scrollX, so adding offsetX pins a shape to the view while a
		// bare coordinate follows the thumb; the left colour runs from the view edge to the thumb
		// centre.
		mRect.left = offsetX;
		mRect.right = mDragViewWidth / 2;
		canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);
		
		mPaint.setColor(mLineRightColor);
		mRect.left = mDragViewWidth / 2;
		mRect.right = width + offsetX;
		canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);
		
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(mDragViewWidth / 2 + offsetX, height / 2, mCircleRadius, mPaint);
		
		for (int i = 1; i < mCircleCount; i++) {
			canvas.drawCircle(mDragViewWidth / 2 + offsetX + mCircleSpace * i, height / 2, mCircleRadius, mPaint);
		}
	}
	
	private OnTouchListener mDragViewTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastX = (int) event.getRawX();
				if (mOnDragListener != null) {
					mOnDragListener.onDragStart();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen X is used because the thumb moves on screen as the layout scrolls, so
				// an X relative to the thumb would change with the scroll itself.
				int offset = (int) event.getRawX() - mLastX;
				int scroll = getScrollX() - offset;
				// Scroll values are negative; keep the drag between the min percent and the full length
				int maxOffset = - (int) (mMinPercent * mMaxLength);
				// With min percent 0.2 and length 400, the scroll stays within -400 to -80.
				if (scroll > maxOffset) {
					scroll = maxOffset;
				} else if (scroll < -mMaxLength) {
					scroll = -mMaxLength;
				}
				scrollTo(scroll, 0);
				mLastX = (int) event.getRawX();
				if (mOnDragListener != null) {
					mOnDragListener.onDragging(- scroll + mDragViewWidth / 2);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mOnDragListener != null) {
					mOnDragListener.onDragStop();
				}
				break;
			}
			// Returning false passes every event on to the thumb's own handling, so MOVE and UP
			// only arrive if the thumb consumes DOWN.
			return false;
		}
	};
	
	public interface OnDragListener {
		public void onDragStart();
		public void onDragStop();
		public void onDragging(int position);
	}
	
}
