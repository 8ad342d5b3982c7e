/*
 * Draws the view's drawable as a filled circle. onDraw gets a bitmap of the current drawable,
 * scales it so it covers the padded area, centres it, and paints a circle through a clamped bitmap
 * shader; the circle's diameter is the shorter side. Non-bitmap drawables are rendered once into
 * an offscreen bitmap, which is cached until the drawable changes.
 */
package com.rendatia.hsjt.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to a circle (centre-cropped to fill it), e.g. an avatar.
 */
public class CircleImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();
	/**
	 * mBitmapSource and mBitmap form a one-entry cache: the drawable last rendered and the bitmap
	 * rendered from it.
	 */
	private Drawable mBitmapSource;
	private Bitmap mBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = getBitmap(width, height);
		if (bitmap == null) {
			return;
		}
		// Taking the larger ratio makes the image cover both dimensions, e.g. a 200x100 bitmap in
		// a 100x100 area scales by max(0.5, 1.0) = 1.0 and overflows by 100px horizontally, which
		// the translation then splits evenly.
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, mPaint);
	}

	/** The current drawable as a bitmap, drawn once per drawable; null when there is nothing to show. */
	private Bitmap getBitmap(int width, int height) {
		Drawable drawable = getDrawable();
		if (drawable == null || width <= 0 || height <= 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable != mBitmapSource || mBitmap == null) {
			// A drawable without an intrinsic size, such as a plain colour, is rendered at the
			// view's content size.
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mBitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
			mBitmapSource = drawable;
		}
		return mBitmap;
	}
}
