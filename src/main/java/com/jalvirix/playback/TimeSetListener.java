/*
 * Applies a time picked in the dialog: stores hour and minute on the viewer, writes them into the
 * application-wide date, shows them as HH:MM, then starts playback.
 */
package com.jalvirix.playback;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Date;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final Viewer viewer;

    TimeSetListener(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
        viewer.hour = hourOfDay;
        viewer.minute = minuteOfHour;

        MyApp ctx = (MyApp) viewer.getApplicationContext();
        Date upd = ctx.getDate();
        // The deprecated Date setters change hour and minute in place, keeping the day.
        upd.setHours(viewer.hour);
        upd.setMinutes(viewer.minute);
        ctx.setDate(upd);
        TextView time = viewer.findViewById(R.id.time);
        time.setText(new StringBuilder().append(Viewer.twoDigits(viewer.hour)).append(":")
                .append(Viewer.twoDigits(viewer.minute)) );
        // Called last, once the shared date and label hold the new time.
        viewer.startPlayback();
    }
}
