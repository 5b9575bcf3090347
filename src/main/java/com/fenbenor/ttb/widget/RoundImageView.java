/*
 * Image setters and size changes clear the cached oval. onDraw rebuilds it lazily from the current
 * bitmap scaled to the content size, then draws it offset by padding and through the image matrix.
 * Every constructor forces FIT_XY.
 */
package com.fenbenor.ttb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a BitmapDrawable as an oval filling the content area. Other drawables are drawn unchanged.
 * The oval drawable is cached until the image or the size changes.
 */
public class RoundImageView extends ImageView {
	
	private ShapeDrawable mShapeDrawable = null;
	
	public RoundImageView(Context context) {
		super(context);
		// FIT_XY stretches the drawable over the content area, the same size the oval's bitmap is
		// scaled to.
		setScaleType(ScaleType.FIT_XY);
	}
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable srcDrawable = getDrawable();
		if (srcDrawable == null) {
			return;
		}

		if (srcDrawable.getBounds().width() == 0 || srcDrawable.getBounds().height() == 0) {
			return;
		}
		
		// Once built, the cached oval is drawn whatever the current drawable is, until a setter or
		// a size change clears it.
		if (mShapeDrawable != null) {
			srcDrawable = mShapeDrawable;
		} else if (srcDrawable instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) srcDrawable).getBitmap();
			// The bitmap is scaled to the content box; createScaledBitmap throws
			// IllegalArgumentException when padding leaves a width or height of zero or less.
			Bitmap bitmap = Bitmap.createScaledBitmap(b, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom(), true);
			ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
			// CLAMP repeats the edge pixels wherever the oval reaches past the bitmap.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shapeDrawable.getPaint().setShader(shader);
			shapeDrawable.getPaint().setAntiAlias(true);
			shapeDrawable.getPaint().setFilterBitmap(true);
			shapeDrawable.setBounds(srcDrawable.getBounds());
			srcDrawable = shapeDrawable;
			mShapeDrawable = shapeDrawable;
		}

		Matrix m = getImageMatrix();
		// The direct path applies only with no matrix and no top or left padding. Otherwise the
		// canvas is translated and transformed inside a save, and restoreToCount undoes both so
		// later drawing is unaffected.
		if (m == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
			srcDrawable.draw(canvas);
		} else {
			int saveCount = canvas.getSaveCount();
			canvas.save();

			canvas.translate(getPaddingLeft(), getPaddingTop());

			if (m != null) {
				canvas.concat(m);
			}
			srcDrawable.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The oval is scaled to the content size, so a new size rebuilds it.
		mShapeDrawable = null;
	}

	@Override
	public void setImageResource(int resId) {
		// The cache is cleared only when the setter swaps in a different drawable object; getting
		// back the same object keeps the oval.
		Drawable oriDrawable = getDrawable();

		super.setImageResource(resId);

		if (oriDrawable != getDrawable()) {
			mShapeDrawable = null;
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		Drawable oriDrawable = getDrawable();
		super.setImageURI(uri);

		if (oriDrawable != getDrawable()) {
			mShapeDrawable = null;
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {

		Drawable oriDrawable = getDrawable();
		super.setImageDrawable(drawable);

		if (oriDrawable != getDrawable()) {
			mShapeDrawable = null;
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Same identity check as the other setters.
		Drawable oriDrawable = getDrawable();

		super.setImageBitmap(bm);
		if (oriDrawable != getDrawable()) {
			mShapeDrawable = null;
		}
	}


}
