/*
 * Paints a bitmap through a BitmapShader onto a circle. The constructor builds the shader once,
 * and onBoundsChange recomputes the circle's square and the shader's matrix on every bounds
 * change. draw only fills that square's oval with the paint, so nothing shows until bounds are
 * first set.
 */
package com.talnetor.sidraysidrerias.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cut to the largest circle centred in the drawable's bounds. Its intrinsic size is
 * the bitmap's.
 */
public class RoundImage extends Drawable {

	private final Bitmap bitmap;
	private final BitmapShader shader;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rectF = new RectF();

	public RoundImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		// CLAMP repeats edge pixels beyond the bitmap, but the cover scaling below keeps the whole
		// circle inside the scaled bitmap.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// For 100x60 bounds at the origin the radius is 30, and the square runs from 20 to 80
		// across and from 0 to 60 down.
		float radius = Math.min(bounds.width(), bounds.height()) / 2f;
		rectF.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
				bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
		// Scales the bitmap to cover the circle, centred, so that no edge of the circle is empty.
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// With a 200x100 bitmap and radius 30 the scale is 0.6, which gives 120x60; the shift of
		// -10 and 0 puts its centre on the circle's centre at (50, 30).
		matrix.postTranslate(rectF.centerX() - bitmap.getWidth() * scale / 2, rectF.centerY() - bitmap.getHeight() * scale / 2);
		shader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(rectF, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent because the corners outside the circle are left transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}
}
