// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.auth;

public class CheckUserExistResponse {

    private Boolean exists;

    public Boolean getExists() { return exists; }
    public void setExists(Boolean exists) { this.exists = exists; }
}
