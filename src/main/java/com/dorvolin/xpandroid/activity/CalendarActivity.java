/*
 * Shows a calendar with today marked and returns the date the user taps to the caller as a
 * "yyyy-MM-dd" string in the "date" extra with RESULT_OK, then closes.
 */
package com.dorvolin.xpandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.custom.calendar.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历
 *
 */
public class CalendarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        CalendarView calendarView = (CalendarView) findViewById(R.id.calendar);
        List<Date> markDates = new ArrayList<Date>();
        // new Date() is the current moment, so only today's date is marked.
        markDates.add(new Date());
        calendarView.setMarkDates(markDates);

        calendarView.setOnCalendarViewListener(new CalendarView.OnCalendarViewListener() {

            @Override
            public void onCalendarItemClick(CalendarView view, Date date) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd", Locale.CHINA);

                // Reusing the launching intent means any extras the caller sent come back
                // alongside "date".
                Intent intent = getIntent();
                intent.putExtra("date", dateFormat.format(date));
                // Setting the result before finish delivers it to the caller's onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
            }

        });

    }
}
