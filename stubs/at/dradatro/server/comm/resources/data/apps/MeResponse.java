// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.apps;

import java.util.List;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

public class MeResponse {

    private List<Notification> notifications;
    private RedeemPromoCodeResponse promotion;

    public List<Notification> getNotifications() { return notifications; }
    public RedeemPromoCodeResponse getPromotion() { return promotion; }
}
