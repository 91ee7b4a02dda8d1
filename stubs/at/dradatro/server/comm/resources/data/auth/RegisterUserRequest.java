// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.auth;

import java.io.Serializable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegisterUserRequest implements Serializable {

    private String email;
    private String password;
    private String tokenType;
    private String accessToken;
    private UserData userData;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public void setTokenType(String tokenType) { this.tokenType = tokenType; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public UserData getUserData() { return userData; }
    public void setUserData(UserData userData) { this.userData = userData; }
}
