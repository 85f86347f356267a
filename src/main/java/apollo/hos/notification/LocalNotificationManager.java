/*
 * Keeps a process-wide singleton list of System_Notification entries shown as Android
 * notifications, and builds, posts, expires and removes them. showSystemNotification records an
 * entry and posts it under the entry's id, and removeNotifications drops the first entry with that
 * id and cancels the posted notification. checkNotifications broadcasts each timed-out entry's
 * delete action to NotificationReceiver. getNotification uses the same action for the
 * notification's delete intent, so both expiry and a swipe-away reach the receiver. Several
 * methods reach the list through the static instance rather than this, so getInstance must have
 * run first.
 */
package apollo.hos.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import apollo.hos.R;

import java.util.ArrayList;
import java.util.List;

import modelClasses.Action_Notification;
import modelClasses.Driver;
import modelClasses.System_Notification;

import receivers.NotificationReceiver;

import utils.MyApplication;
import utils.Utils;

public class LocalNotificationManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LocalNotificationManager localNotificationManager;
    /**
     * setNotificationList can replace this list, even with null, which existNotification treats as
     * empty.
     */
    private List<System_Notification> notificationList = new ArrayList<>();
    private static final String TAG = LocalNotificationManager.class.getSimpleName();

    /**
     * Any exception is logged to file, and the current instance, possibly null, is returned.
     */
    public static LocalNotificationManager getInstance() {
        try {
            if (localNotificationManager == null) {
                localNotificationManager = new LocalNotificationManager();
                localNotificationManager.notificationList = new ArrayList<>();
            }
        } catch (Exception ex) {
            Utils.CreateLogFile(TAG + ".getInstance(): " + ex.getMessage());
        }

        return localNotificationManager;
    }

    /**
     * Entries with a timeout of 0 never expire here. The method does not remove entries itself,
     * because the broadcast's delete action is left to the receiver to handle.
     */
    public void checkNotifications() {
        try {
            long currentTimestamp = System.currentTimeMillis() / 1000;
            if (existNotification()) {
                Context context = MyApplication.GetAppContext();
                for (System_Notification notif : localNotificationManager.notificationList) {
                    if (notif.getTimeOutAfter() != 0) {
                        // Both sides are in seconds: the clock is divided by 1000 above and the
                        // millisecond timeout by 1000 below. For example, a timeout of 30000
                        // becomes 30, so an entry stamped 1000 expires at a current time of 1030
                        // or later. Integer division turns 1500 into 1.
                        long delayTime = currentTimestamp - notif.getTimestamp();

                        if (delayTime >= (notif.getTimeOutAfter() / 1000)) {
                            Intent intentDelNotification = new Intent(context, NotificationReceiver.class);
                            intentDelNotification.setAction(notif.getActionDeleteNotification());
                            MyApplication.GetAppContext().sendBroadcast(intentDelNotification);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public boolean existNotification() {
        return notificationList != null && notificationList.size() > 0;
    }

    /**
     * Returns 8 when an entry with id 8 belongs to currentDriver, and -1 otherwise. A null driver
     * throws only once an id matches, and then the catch also yields -1.
     */
    public int exitNotificationsForDriving(Driver currentDriver) {
        try {
            if (existNotification()) {
                for (System_Notification notif : localNotificationManager.notificationList) {
                    if (notif.getNotificationId() == 8
                            && notif.getHosDriverId() == currentDriver.getHosDriverId()) {
                        return notif.getNotificationId();
                    }
                }
            }
        } catch (Exception ex) {
        }

        return -1;
    }

    /**
     * Returns the id, 4 or 5, of the first entry in list order for currentDriver, or -1.
     */
    public int exitNotificationsForPU_YM(Driver currentDriver) {
        try {
            if (existNotification()) {
                for (System_Notification notif : localNotificationManager.notificationList) {
                    if ((notif.getNotificationId() == 4
                            || notif.getNotificationId() == 5)
                            && notif.getHosDriverId() == currentDriver.getHosDriverId()) {
                        return notif.getNotificationId();
                    }
                }
            }
        } catch (Exception ex) {
        }

        return -1;
    }

    /**
     * getActionNotificationList must be non-null, because the loop below iterates it without a
     * check.
     */
    public Notification getNotification(System_Notification systemNotification) {
        Context context = MyApplication.GetAppContext();
        Intent intentDelNotification = new Intent(context, NotificationReceiver.class);
        intentDelNotification.setAction(systemNotification.getActionDeleteNotification());
        // Request code 0 with no flags. Tapping nothing fires this: it is broadcast only when the
        // user dismisses the notification.
        PendingIntent pendingIntentDeleteNotif = PendingIntent.getBroadcast(context, 0, intentDelNotification, 0);
        Uri uri = Uri.parse("android.resource://" + MyApplication.GetAppContext().getPackageName() + "/" + R.raw.beep);
        String body = systemNotification.getBody();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, systemNotification.getChannelId())
                .setContentText(body)
                .setContentTitle(systemNotification.getSubject())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker(context.getString(R.string.app_name))
                .setSound(uri)
                .setDeleteIntent(pendingIntentDeleteNotif)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setWhen(System.currentTimeMillis());

        // A positive timeout, in milliseconds, lets the system dismiss the notification;
        // checkNotifications broadcasts the delete action for the same timeout.
        if (systemNotification.getTimeOutAfter() > 0) {
            builder.setTimeoutAfter(systemNotification.getTimeOutAfter());
        }

        // Action buttons appear in the order of the entry's action list.
        for (Action_Notification actionNotification : systemNotification.getActionNotificationList()) {
            builder.addAction(actionNotification.getActionIcon(), actionNotification.getActionName(), actionNotification.getPendingIntent());
        }

        return builder.build();
    }

    public List<System_Notification> getNotificationList() {
        return notificationList;
    }

    /**
     * Removes only the first entry with that id. The posted notification is cancelled even when no
     * entry matched, and exceptions are swallowed.
     */
    public void removeNotifications(int notificationId) {
        try {
            System_Notification sysNotifForRemove = null;

            for (System_Notification systemNotification : localNotificationManager.notificationList) {
                if (systemNotification.getNotificationId() == notificationId) {
                    sysNotifForRemove = systemNotification;
                    break;
                }
            }

            if (sysNotifForRemove != null) {
                localNotificationManager.notificationList.remove(sysNotifForRemove);
            }

            NotificationManager notificationManager = (NotificationManager) MyApplication.GetAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        } catch (Exception ex) {
        }
    }

    public void setNotificationList(List<System_Notification> notificationList) {
        this.notificationList = notificationList;
    }

    /**
     * When NotificationManager is unavailable, nothing is recorded or posted, but the beep still
     * plays. Posting an id that is already shown replaces the visible notification, while the list
     * keeps both entries.
     */
    public void showSystemNotification(Notification notification, System_Notification systemNotification) {
        Context context = MyApplication.GetAppContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // On O and later the channel is created on every post. The entry is added to the list
            // on every version, so checkNotifications and the lookups see it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = context.getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel(systemNotification.getChannelId(), channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            localNotificationManager.notificationList.add(systemNotification);

            notificationManager.notify(systemNotification.getNotificationId(), notification);
        }

        Utils.PlayBeep();
    }

}
