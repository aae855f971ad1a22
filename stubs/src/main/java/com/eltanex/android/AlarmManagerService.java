// Stand-in for the EltaNex SDK's alarm, which the tree lacks. When the app's last screen stops it
// sets an alarm that starts the SDK's ExecutorService with NO_DATA (a flush of the stored events
// through SyncPiriority); when a screen starts it cancels that alarm.
package com.eltanex.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerService {
    private final Context context;

    AlarmManagerService(Context context) {
        this.context = context.getApplicationContext();
    }

    private PendingIntent flush() {
        Intent intent = new Intent(context, ExecutorService.class).putExtra("topic", EventTopic.NO_DATA);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setAlarmServiceWithTime(long atMillis) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, atMillis, flush());
    }

    public void setAlarmServiceWithoutTime() {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(flush());
    }
}
