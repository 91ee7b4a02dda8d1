// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.auth;

public class LoginUserRequest {

    private String email;
    private String password;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
