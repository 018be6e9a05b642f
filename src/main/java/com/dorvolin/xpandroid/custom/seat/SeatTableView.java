/*
 * Draws a seat map from a SeatMo grid: each seat is a square of getSeatWidth() pixels, offset by
 * mPosX and mPosY and coloured by status, with an optional outline from linePaint. Setting the
 * grid redraws, while the size setters request a new layout, since onMeasure sizes the view to
 * columns by rows seats.
 */
package com.dorvolin.xpandroid.custom.seat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorvolin.xpandroid.po.SeatMo;

/**
 * 选座图：每个座位画成一个方块，位置 (mPosX + 列*座宽, mPosY + 行*座宽)，
 * 颜色按 status：1 可选，2 已选，0 已占，-3 安全出口，-2 过道不画
 */
public class SeatTableView extends View {

	private static final int COLOR_FREE = Color.rgb(0x4C, 0xAF, 0x50);
	private static final int COLOR_CHOSEN = Color.rgb(0xDF, 0x3B, 0x3A);
	private static final int COLOR_TAKEN = Color.rgb(0x9E, 0x9E, 0x9E);
	private static final int COLOR_EXIT = Color.rgb(0xFF, 0xB3, 0x00);

	// 由 SelectSeatActivity 的手势直接赋值
	public float mScaleFactor = 1f;
	/**
	 * Writing mScaleFactor, mPosX or mPosY triggers nothing by itself; the caller must invalidate,
	 * and also requestLayout when the scale changes the size.
	 */
	public float mPosX = 0f;
	public float mPosY = 0f;

	private SeatMo[][] seatTable;
	private int rowSize;
	private int columnSize;
	private int defWidth;
	private Paint linePaint;
	private final Paint seatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SeatTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeatTable(SeatMo[][] seatTable) {
		this.seatTable = seatTable;
		invalidate();
	}

	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
		requestLayout();
	}

	public int getRowSize() {
		return rowSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
		requestLayout();
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setLinePaint(Paint linePaint) {
		this.linePaint = linePaint;
	}

	public void setDefWidth(int defWidth) {
		this.defWidth = defWidth;
		requestLayout();
	}

	/**
	 * 一个座位的边长（屏幕像素）
	 */
	public float getSeatWidth() {
		return defWidth * mScaleFactor;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 10 columns with defWidth 60 and scale 1.5 give 900px wide; resolveSize then fits that to
		// the parent's spec.
		int w = (int) (columnSize * getSeatWidth());
		int h = (int) (rowSize * getSeatWidth());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (seatTable == null) {
			return;
		}
		float w = getSeatWidth();
		// The gap of a tenth of a seat on each side separates neighbours; with w 90 the seat at
		// row 2, column 3 spans x mPosX+279 to 351 and y mPosY+189 to 261.
		float gap = w / 10;
		// Both bounds are checked, so a grid with fewer rows or columns than rowSize or columnSize
		// is drawn without going out of range.
		for (int i = 0; i < rowSize && i < seatTable.length; i++) {
			for (int j = 0; j < columnSize && j < seatTable[i].length; j++) {
				SeatMo seat = seatTable[i][j];
				if (seat == null || seat.status == -2) {
					continue;
				}
				switch (seat.status) {
				case 1:
					seatPaint.setColor(COLOR_FREE);
					break;
				case 2:
					seatPaint.setColor(COLOR_CHOSEN);
					break;
				case -3:
					seatPaint.setColor(COLOR_EXIT);
					break;
				// Status 0 and any unlisted value draw as taken.
				default:
					seatPaint.setColor(COLOR_TAKEN);
					break;
				}
				float left = mPosX + j * w + gap;
				float top = mPosY + i * w + gap;
				float right = mPosX + (j + 1) * w - gap;
				float bottom = mPosY + (i + 1) * w - gap;
				canvas.drawRect(left, top, right, bottom, seatPaint);
				if (linePaint != null) {
					canvas.drawRect(left, top, right, bottom, linePaint);
				}
			}
		}
	}
}
