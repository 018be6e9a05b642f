/*
 * Horizontal-scroll side menu. On the first measure the menu gets screen width minus 80dp and the
 * content gets the screen width; after that the scroll position decides what shows, scrollX 0
 * being open and scrollX menuWidth closed. isOpen is kept in step on layout, on finger release and
 * in toggle.
 */
package com.dorvolin.xpandroid.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dorvolin.xpandroid.utils.ScreenUtils;

/**
 * 侧滑菜单：唯一的子 View 是横向 LinearLayout，内含 [侧边菜单, 主页内容]。
 * 菜单宽 = 屏幕宽 - 80dp，内容宽 = 屏幕宽；初始关闭（滚动到内容）。
 */
public class SlidingMenu extends HorizontalScrollView {

	// 菜单打开时主页内容露出的宽度
	private static final int MENU_RIGHT_MARGIN_DP = 80;

	private int screenWidth;
	private int menuRightMargin;
	private int menuWidth;
	private boolean measured = false;
	private boolean isOpen = false;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = ScreenUtils.getScreenWidth(context);
		menuRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				MENU_RIGHT_MARGIN_DP, context.getResources().getDisplayMetrics());
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths are set once and before super.onMeasure, so the very first measure pass already
		// uses them.
		if (!measured && getChildCount() > 0) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			menuWidth = screenWidth - menuRightMargin;
			wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = screenWidth;
			measured = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(isOpen ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 松手：拉出超过一半就打开，否则关闭
			isOpen = getScrollX() < menuWidth / 2;
			smoothScrollTo(isOpen ? 0 : menuWidth, 0);
			// Returning true without calling super skips the scroll view's fling, so only the snap
			// above moves the view.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 打开/关闭菜单，状态立即改变
	 */
	public void toggle() {
		isOpen = !isOpen;
		scrollTo(isOpen ? 0 : menuWidth, 0);
	}

	public boolean isOpen() {
		return isOpen;
	}
}
