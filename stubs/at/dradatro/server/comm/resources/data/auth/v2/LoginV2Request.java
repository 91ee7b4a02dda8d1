// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.auth.v2;

public class LoginV2Request {

    private String userId;
    private String token;
    private String tokenType;
    private String email;
    private String password;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public void setTokenType(String tokenType) { this.tokenType = tokenType; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
