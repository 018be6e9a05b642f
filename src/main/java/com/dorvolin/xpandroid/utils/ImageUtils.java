/*
 * Makes a greyscale copy of a bitmap by reading every pixel, replacing its colour with its luma
 * and building a new ARGB_8888 bitmap.
 */
package com.dorvolin.xpandroid.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 图片处理
 */
public class ImageUtils {

	/**
	 * 返回图片的灰度副本（每个像素按亮度取灰，透明度不变），原图不变
	 */
	public static Bitmap grey(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			// For example, pure red 255 gives 255 × 299 / 1000 = 76.
			int y = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
			pixels[i] = Color.argb(Color.alpha(c), y, y, y);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
