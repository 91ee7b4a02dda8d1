// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.promotion;

public class RedeemPromoCodeResponse {

    private String welcomeTitle;
    private String welcomeMessage;

    public String getWelcomeTitle() { return welcomeTitle; }
    public String getWelcomeMessage() { return welcomeMessage; }
}
