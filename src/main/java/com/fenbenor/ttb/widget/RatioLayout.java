/*
 * FrameLayout whose height, when hwRate is non-zero, is forced to hwRate times the offered width,
 * with both sizes made exact. hwRate is read from an XML attribute with no namespace.
 */
package com.fenbenor.ttb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RatioLayout extends FrameLayout {
	public float hwRate = 0f;

	public RatioLayout(Context context) {
		super(context);
	}

	public RatioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttribute(attrs);
	}

	public RatioLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttribute(attrs);
	}

	private void initFromAttribute(AttributeSet attrs) {
		String str = attrs.getAttributeValue(null, "hwRate");
		if (str != null) {
			// A value that is not a number makes parseFloat throw NumberFormatException.
			hwRate = Float.parseFloat(str);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (hwRate != 0) {
			int srcWid = MeasureSpec.getSize(widthMeasureSpec);
			// Width 720 with hwRate 0.5 gives height 360.
			int dstHei = (int) (hwRate * srcWid);
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(srcWid, View.MeasureSpec.EXACTLY);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dstHei, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
