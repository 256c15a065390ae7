/*
 * Push or service notification parsed from JSON through explicit key reads and setters. All nine
 * keys are required, and both timestamps are epoch seconds converted to Dates. After parsing, the
 * object is a plain holder with getters and setters. The fields are package-private, so classes in
 * app.model can also read and write them directly without the accessors.
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNotification implements Serializable {
    String destinationURL;
    String imageURL;
    String message;
    int notificationId;
    int notificationQueueId;
    Date receiveTime;
    Date sendTime;
    String title;
    int userId;

    /**
     * Any missing or unconvertible key throws JSONException from its getter, so no partially
     * filled notification is ever returned. The keys are read in a fixed order, and the first
     * failing one ends parsing.
     */
    public static ServiceNotification fromJSON(final JSONObject jsonObject) throws JSONException {
        ServiceNotification notification = new ServiceNotification();
        notification.setNotificationId(jsonObject.getInt("notificationId"));
        notification.setNotificationQueueId(jsonObject.getInt("notificationQueueId"));
        notification.setUserId(jsonObject.getInt("userId"));
        // Epoch seconds are turned into milliseconds before building the Date: 5 becomes 5000 ms.
        notification.setSendTime(new Date(jsonObject.getLong("sendTime") * 1000l));
        notification.setReceiveTime(new Date(jsonObject.getLong("receiveTime") * 1000l));
        notification.setTitle(jsonObject.getString("title"));
        notification.setMessage(jsonObject.getString("message"));
        // imageURL and destinationURL are mandatory here as well; a notification without either
        // key fails to parse.
        notification.setImageURL(jsonObject.getString("imageURL"));
        notification.setDestinationURL(jsonObject.getString("destinationURL"));

        return notification;
    }

    public String getDestinationURL() {
        return destinationURL;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getMessage() {
        return message;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getNotificationQueueId() {
        return notificationQueueId;
    }

    public Date getReceiveTime() {
        return receiveTime;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public void setDestinationURL(String destinationURL) {
        this.destinationURL = destinationURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationQueueId(int notificationQueueId) {
        this.notificationQueueId = notificationQueueId;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
