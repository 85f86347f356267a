package modelClasses;

import android.app.PendingIntent;

/**
 * One button of a notification: its icon, its label and the intent it fires.
 */
public class Action_Notification {
    private int actionIcon;
    private String actionName;
    private PendingIntent pendingIntent;

    public Action_Notification(int actionIcon, String actionName, PendingIntent pendingIntent) {
        this.actionIcon = actionIcon;
        this.actionName = actionName;
        this.pendingIntent = pendingIntent;
    }

    public int getActionIcon() {
        return actionIcon;
    }

    public String getActionName() {
        return actionName;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
