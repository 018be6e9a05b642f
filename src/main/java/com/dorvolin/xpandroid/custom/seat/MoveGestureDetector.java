/*
 * Tracks the average position of all fingers on each touch event and reports its change to the
 * listener on every move; callers pass every MotionEvent to onTouchEvent and read getFocusDelta
 * inside onMove.
 */
package com.dorvolin.xpandroid.custom.seat;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 移动手势识别：焦点为所有手指的平均位置，getFocusDelta() 为焦点自上一事件以来的位移
 */
public class MoveGestureDetector {

	public interface OnMoveGestureListener {
		boolean onMove(MoveGestureDetector detector);
	}

	public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}
	}

	private final OnMoveGestureListener listener;
	private final PointF focusDelta = new PointF();
	private float lastFocusX;
	private float lastFocusY;

	public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// 抬起的手指不计入焦点
		int skip = (action == MotionEvent.ACTION_POINTER_UP) ? event.getActionIndex() : -1;
		float sumX = 0, sumY = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skip) {
				continue;
			}
			sumX += event.getX(i);
			sumY += event.getY(i);
			count++;
		}
		// With no fingers counted the last focus is kept, avoiding a division by zero.
		float focusX = count > 0 ? sumX / count : lastFocusX;
		float focusY = count > 0 ? sumY / count : lastFocusY;
		focusDelta.set(0, 0);

		// 手指数变化时焦点跳变，只重设起点；移动时才报告位移
		if (action == MotionEvent.ACTION_MOVE) {
			// Two fingers at x 100 and 300 give focus 200; if both move 10px right the delta is
			// 10. When one lifts, the focus jumps to the other's x with no delta reported.
			focusDelta.set(focusX - lastFocusX, focusY - lastFocusY);
			listener.onMove(this);
		}
		lastFocusX = focusX;
		lastFocusY = focusY;
		return true;
	}

	/**
	 * 焦点自上一事件以来的位移
	 */
	public PointF getFocusDelta() {
		return focusDelta;
	}
}
