// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.user;

public class MeRequest {

    private Long userId;

    public void setUserId(Long userId) { this.userId = userId; }
}
