/*
 * Checks the reminder services against bookings saved in the xUtils database named attention.
 * booking() builds a programme with a fixed channel id, uses the name as both title and start
 * text, and sets its start in epoch seconds relative to now. The service tests start the real
 * service and then alternate real sleeps with main-looper idling, because the notification does
 * not appear within startCommand. The receiver test goes through the AlarmManager shadow: it reads
 * the alarm that ADD_ALERT set, sends that alarm's saved intent again and reads which services
 * were started.
 */
package com.garnetix.migu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garnetix.migu.bean.EpgBean;
import com.lidroid.xutils.DbUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The reminder service's run over DB attention, and the receiver that schedules and starts it. */
@RunWith(RobolectricTestRunner.class)
public class ALertServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores the start as a decimal string; for example, with startsInSeconds 120 it is now/1000 +
     * 120.
     */
    private static EpgBean booking(String name, long startsInSeconds) {
        EpgBean programme = new EpgBean();
        programme.setChannelId("101375");
        programme.setProgramName(name);
        programme.setProStarttime(name);
        programme.setProStartMt(String.valueOf(System.currentTimeMillis() / 1000 + startsInSeconds));
        return programme;
    }

    @Test
    public void runNotifiesForABookingStartingInsideItsWindowAndKeepsTheOneOutsideIt() throws Exception {
        DbUtils attention = DbUtils.create(app, "attention");
        attention.save(booking("足球之夜", 120));
        // The two bookings start 120 s and 3600 s ahead, and the test expects the service's window
        // to include the first and exclude the second.
        attention.save(booking("体育晚报", 3600));
        Robolectric.buildService(ALertService.class, new Intent("intent.action.kidbook.ALERT")).create().startCommand(0, 1);
        // Polls up to 30 times, each with a 100 ms sleep and 100 ms of looper time, and stops at
        // the first notification, so it waits about 3 s at most.
        for (int i = 0; i < 30 && shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("足球之夜"));
        // A booking that has been notified is removed from the database, and the one outside the
        // window stays.
        List<EpgBean> left = attention.findAll(EpgBean.class);
        assertEquals(1, left.size());
        assertEquals("体育晚报", left.get(0).getProgramName());
    }

    @Test
    public void aStoppedServiceNotifiesNoBookingMadeAfterwards() throws Exception {
        // The service is destroyed immediately after its start, before its delayed run.
        Robolectric.buildService(ALertService.class, new Intent("intent.action.kidbook.ALERT")).create().startCommand(0, 1).destroy();
        // booked after the stop, inside the window that the service's first run (1 s after its start) would check
        DbUtils attention = DbUtils.create(app, "attention");
        attention.save(booking("足球之夜", 120));
        // Waits the full 2 s with no early exit, because here it is the absence of a notification
        // that is checked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // The booking is still stored, so nothing processed it.
        assertEquals(1, attention.findAll(EpgBean.class).size());
    }

    @Test
    public void anAddedAlertSetsAnAlarmWhoseBroadcastStartsTheMiguAndGdtReminders() {
        // alert_time is passed as the alarm's trigger time in milliseconds; setPackage limits the
        // broadcast to this app's receivers.
        app.sendBroadcast(new Intent("intent.action.kidbook.ADD_ALERT").setPackage(app.getPackageName()).putExtra("alert_time", 12345L));
        // Runs the receiver, which schedules the alarm.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(12345L, alarm.getTriggerAtMs());
        // The PendingIntent shadow gives back the intent that the alarm will broadcast.
        Intent alert = shadowOf(alarm.operation).getSavedIntent();
        app.sendBroadcast(alert.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedService call removes one intent, so these checks also fix the order:
        // the migu ALertService first, then the gdt one.
        assertEquals(ALertService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(com.pelronex.gdt.ui.home.ALertService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
