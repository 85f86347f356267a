/*
 * Holds one notification for a driver (ids, subject, body, channel, timestamp, a timeout and a
 * list of Action_Notification entries) with getters and setters. The only constructor sets every
 * scalar field from its arguments and starts an empty action list that callers fill afterwards.
 */
package modelClasses;

import java.util.ArrayList;
import java.util.List;

public class System_Notification {
	private int notificationId;
	private String actionDeleteNotification;
	/**
	 * The initializer gives 60 * 1000 = 60000, but the constructor body then assigns its
	 * timeOutAfter argument, so a new object holds whatever the caller passed.
	 */
	private long timeOutAfter = 60 * 1000;
	private String subject;
	private String body;
	private String channelId;
	private long timestamp;
	private int hosDriverId;
	private List<Action_Notification> actionNotificationList;

	public System_Notification(int notificationId, String actionDeleteNotification, long timeOutAfter, String subject,
			String body, String channelId, long timestamp, int hosDriverId) {
		super();
		this.notificationId = notificationId;
		this.actionDeleteNotification = actionDeleteNotification;
		this.timeOutAfter = timeOutAfter;
		this.subject = subject;
		this.body = body;
		this.channelId = channelId;
		this.timestamp = timestamp;
		this.hosDriverId = hosDriverId;
		// Each instance gets its own ArrayList, so notifications never share an action list, and
		// getActionNotificationList returns a non-null list until a setter passes null.
		this.actionNotificationList = new ArrayList<Action_Notification>();
	}

	public String getActionDeleteNotification() {
		return actionDeleteNotification;
	}

	/**
	 * Returns the live list rather than a copy, so adding to it changes this notification's
	 * actions.
	 */
	public List<Action_Notification> getActionNotificationList() {
		return actionNotificationList;
	}

	public String getBody() {
		return body;
	}

	public String getChannelId() {
		return channelId;
	}

	public int getHosDriverId() {
		return hosDriverId;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public String getSubject() {
		return subject;
	}

	public long getTimeOutAfter() {
		return timeOutAfter;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setActionDeleteNotification(String actionDeleteNotification) {
		this.actionDeleteNotification = actionDeleteNotification;
	}

	/**
	 * Replaces the reference outright; later edits to the passed list show through this object.
	 */
	public void setActionNotificationList(List<Action_Notification> actionNotificationList) {
		this.actionNotificationList = actionNotificationList;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setHosDriverId(int hosDriverId) {
		this.hosDriverId = hosDriverId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTimeOutAfter(long timeOutAfter) {
		this.timeOutAfter = timeOutAfter;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
