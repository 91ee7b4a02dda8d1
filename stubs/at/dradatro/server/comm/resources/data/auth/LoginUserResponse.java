// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.auth;

public class LoginUserResponse {

    private String accessToken;
    private Long userId;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setUserId(Long userId) { this.userId = userId; }
}
