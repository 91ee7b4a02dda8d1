// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.auth;

public class ResetPasswordRequest {

    private String email;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
