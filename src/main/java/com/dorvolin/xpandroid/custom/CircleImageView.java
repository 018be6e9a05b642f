/*
 * Draws the current drawable as a centered, cropped circle. onDraw asks getBitmap for a bitmap,
 * scales it so its short side matches the circle's diameter, and paints the circle through a
 * BitmapShader. getBitmap uses a BitmapDrawable's own bitmap and renders any other drawable into a
 * cached bitmap once per drawable instance.
 */
package com.dorvolin.xpandroid.custom;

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
 * 圆形头像：把当前图片居中裁剪后画成一个圆（setImageBitmap、setImageResource 均可）
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	// 非 BitmapDrawable 时画成的位图，图片换了才重画
	private Drawable cachedDrawable;
	private Bitmap cachedBitmap;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = getBitmap(w, h);
		if (bitmap == null || w <= 0 || h <= 0) {
			return;
		}
		// With 200x120 content and a 400x300 bitmap: size 120, scale 120/300 = 0.4, the bitmap
		// becomes 160x120 and is shifted so its center meets (cx, cy); the circle of radius 60
		// lies wholly inside it.
		float size = Math.min(w, h);
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// 位图短边缩放到圆的直径，居中
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, size / 2f, paint);
	}

	private Bitmap getBitmap(int w, int h) {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		// Compared by identity, so the drawable is rendered again only when getDrawable returns a
		// different object.
		if (d != cachedDrawable) {
			// Drawables without an intrinsic size, such as plain colors, take the content size
			// instead.
			int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
			int bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
			if (bw <= 0 || bh <= 0) {
				return null;
			}
			cachedBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(cachedBitmap);
			d.setBounds(0, 0, bw, bh);
			d.draw(c);
			cachedDrawable = d;
		}
		return cachedBitmap;
	}
}
