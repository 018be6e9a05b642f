/*
 * Builds a month calendar in code: init adds a title row with previous and next buttons, a weekday
 * row and 42 day cells, then shows the current month. showMonth normalises the requested month,
 * fills each cell with its day, a Date tag and a yyyy-MM-dd description, and colours marked days.
 * onClick forwards a cell's Date tag to the listener. year and month always hold the displayed
 * month, which the buttons and setMarkDates read.
 */
package com.dorvolin.xpandroid.custom.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历：标题（上一月/年月/下一月）、星期行、6x7 日期格。
 * 本月的日期格可点击，tag 为当天 0 点的 Date，contentDescription 为 "yyyy-MM-dd"。
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private TextView titleView;
	/**
	 * 42 cells are six weeks, enough for any month: an offset of at most 6 plus 31 days is at most
	 * 37.
	 */
	private TextView[] cells = new TextView[42];
	// 当前显示的年、月（月从 0 开始）
	private int year;
	private int month;
	private List<Date> markDates = new ArrayList<Date>();
	private OnCalendarViewListener listener;

	public interface OnCalendarViewListener {
		void onCalendarItemClick(CalendarView view, Date date);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());

		// 标题行
		LinearLayout head = new LinearLayout(context);
		Button prev = new Button(context);
		prev.setText("上一月");
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// month - 1 may be -1 and month + 1 may be 12; showMonth lets Calendar roll these
				// into the neighbouring year.
				showMonth(month - 1);
			}
		});
		Button next = new Button(context);
		next.setText("下一月");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonth(month + 1);
			}
		});
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		head.addView(prev, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		head.addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		head.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 星期行
		LinearLayout week = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			TextView tv = new TextView(context);
			tv.setText(WEEK[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(i == 0 || i == 6 ? Color.RED : Color.DKGRAY);
			week.addView(tv, new LayoutParams(0, cellHeight, 1));
		}
		addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 6 行 x 7 列日期格
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setOnClickListener(this);
				cells[r * 7 + c] = cell;
				row.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		// year must be set before this call, since showMonth builds the date from it.
		showMonth(now.get(Calendar.MONTH));
	}

	/**
	 * 显示某月（月可越界，如 -1 为上一年 12 月）
	 */
	private void showMonth(int m) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the time of day, so every Date stored in a tag is at midnight.
		cal.clear();
		cal.set(year, m, 1);
		// Reading year and month back normalises them, so showMonth(-1) shows December of the
		// previous year and showMonth(12) January of the next.
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		titleView.setText(year + "年" + NumberHelper.padTwoDigits(month + 1) + "月");

		// 1 号之前的空格数（周日为第一列）
		int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.length; i++) {
			TextView cell = cells[i];
			int day = i - offset + 1;
			if (day < 1 || day > days) {
				// Blank cells lose their tag and clickability, so onClick ignores them.
				cell.setText("");
				cell.setTag(null);
				cell.setContentDescription(null);
				cell.setClickable(false);
				cell.setBackgroundColor(Color.TRANSPARENT);
				continue;
			}
			// The same Calendar moves day by day; its year and month stay put because day stays
			// within 1..days.
			cal.set(Calendar.DAY_OF_MONTH, day);
			cell.setText(String.valueOf(day));
			cell.setTag(cal.getTime());
			cell.setContentDescription(year + "-" + NumberHelper.padTwoDigits(month + 1)
					+ "-" + NumberHelper.padTwoDigits(day));
			cell.setClickable(true);
			int col = i % 7;
			if (isMarked(cal)) {
				cell.setBackgroundColor(Color.rgb(0xDF, 0x3B, 0x3A));
				cell.setTextColor(Color.WHITE);
			} else {
				cell.setBackgroundColor(Color.TRANSPARENT);
				cell.setTextColor(col == 0 || col == 6 ? Color.RED : Color.BLACK);
			}
		}
	}

	private boolean isMarked(Calendar day) {
		Calendar c = Calendar.getInstance();
		// A mark matches by year and day of year, so any time of day on the same date counts.
		for (Date d : markDates) {
			c.setTime(d);
			if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
					&& c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 标记日期（如今天）
	 */
	public void setMarkDates(List<Date> markDates) {
		// null clears all marks; the shown month is redrawn at once.
		this.markDates = markDates == null ? new ArrayList<Date>() : markDates;
		showMonth(month);
	}

	public void setOnCalendarViewListener(OnCalendarViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Date && listener != null) {
			listener.onCalendarItemClick(this, (Date) v.getTag());
		}
	}
}
