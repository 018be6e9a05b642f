/*
 * Configures the process-wide Universal Image Loader once and shows list images with memory and
 * disk caching. init must run before displayListItemImage, because display goes straight to
 * ImageLoader.getInstance(). init uses the application context, so it does not keep an activity
 * alive. Image addresses get the same xp.server rewrite as HTTP requests.
 */
package com.dorvolin.xpandroid.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader 的配置与列表图片显示。
 * ImageLoader 是进程内单例，init 只在它尚未初始化时配置一次。
 */
public class ImageLoaderUtil {

	private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

	private final DisplayImageOptions listItemOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static void init(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.build());
		}
	}

	public static ImageLoaderUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * 异步加载网络图片到 ImageView；地址同样按 xp.server 改写
	 */
	public void displayListItemImage(String url, ImageView imageView) {
		String target = url;
		try {
			// Only http(s) addresses are rewritten; null values and other addresses pass through
			// unchanged. If the rewrite fails, the failure is logged and the original address is
			// displayed.
			if (url != null && url.startsWith("http")) {
				target = HttpUtils_2.serverUrl(url);
			}
		} catch (Exception e) {
			L.e("ImageLoaderUtil", "图片地址无效|" + url);
		}
		ImageLoader.getInstance().displayImage(target, imageView, listItemOptions);
	}
}
