/*
 * Schedules local notifications from a JSON description and shows them when the alarm fires.
 * alarmNotify reads title, text, ticker and id from the JSON, packs them into a broadcast Intent
 * for AlarmReceiver, and hands a PendingIntent keyed by that id to AlarmManager as a one-shot or
 * repeating alarm. When the alarm fires, AlarmReceiver builds a notification from those extras and
 * posts it under the same id. Because both sides use that id, cancelNotify can drop the pending
 * alarm and any shown notification with the id alone.
 */
package cc.dorleno.jsfb;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

// 本地定时通知: 到点由 AlarmReceiver 发通知
public class WowAlarmManager {

    static final String TAG = "WowAlarmManager";
    static final String CHANNEL = "wow_notify";
    /**
     * FLAG_IMMUTABLE is required for PendingIntents on newer Android versions; FLAG_UPDATE_CURRENT
     * makes a later alarm with the same id carry the new extras.
     */
    static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    public static void alarmNotify(Context context, String json) {
        try {
            JSONObject o = new JSONObject(json);
            // A missing or non-numeric "id" leaves id at 0: {"id":"12"} gives 12, while {"id":"x"}
            // or no id gives 0, so all such notifications share one slot.
            int id = 0;
            try {
                id = Integer.parseInt(o.optString("id"));
            } catch (NumberFormatException e) {
            }
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("title", o.optString("title"));
            intent.putExtra("text", o.optString("text"));
            intent.putExtra("ticker", o.optString("ticker"));
            intent.putExtra("id", id);
            // The id is the request code, so different ids get separate alarms and a repeated id
            // replaces the earlier one.
            PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, FLAGS);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // triggerOffset is in seconds, so 30 gives a trigger 30000 ms from now; a missing key
            // throws JSONException and nothing is scheduled.
            long at = System.currentTimeMillis() + o.getLong("triggerOffset") * 1000L;
            if ("once".equals(o.optString("tag"))) {
                am.set(AlarmManager.RTC_WAKEUP, at, pi);
            } else {
                // Any tag other than "once", including none, repeats every intervalAtMillis
                // milliseconds, and that key must be present.
                am.setRepeating(AlarmManager.RTC_WAKEUP, at, o.getLong("intervalAtMillis"), pi);
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad notify json: " + json, e);
        }
    }

    public static void cancelNotify(Context context, int id) {
        // Extras are ignored when PendingIntents are matched, so the same receiver and request
        // code find the alarm set by alarmNotify.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, new Intent(context, AlarmReceiver.class), FLAGS);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("id", 0);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder b;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notices", NotificationManager.IMPORTANCE_DEFAULT));
                b = new Notification.Builder(context, CHANNEL);
            } else {
                b = new Notification.Builder(context);
            }
            // NEW_TASK is needed because the activity is started from a broadcast rather than from
            // an Activity.
            Intent open = new Intent(context, Wow.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            b.setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("text"))
                    .setTicker(intent.getStringExtra("ticker"))
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE));
            nm.notify(id, b.build());
        }
    }
}
