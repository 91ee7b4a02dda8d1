// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.notifications;

public class Notification {

    private String notificationType;
    private String notificationUrl;
    private String notificationImageUrl;
    private String notificationTitle;
    private String notificationText;
    private String actionLinkName;
    private String actionLink;

    public String getNotificationType() { return notificationType; }
    public String getNotificationUrl() { return notificationUrl; }
    public String getNotificationImageUrl() { return notificationImageUrl; }
    public String getNotificationTitle() { return notificationTitle; }
    public String getNotificationText() { return notificationText; }
    public String getActionLinkName() { return actionLinkName; }
    public String getActionLink() { return actionLink; }
}
