// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.auth.v2;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

/** A login reply; it also carries the signed-in user and, on a conflict, the other account. */
public class LoginV2Response extends LoginUserResponse {

    private Boolean newUser;
    private UserData me;
    private ConflictingUser conflictingUser;

    public Boolean getNewUser() { return newUser; }
    public void setNewUser(Boolean newUser) { this.newUser = newUser; }
    public UserData getMe() { return me; }
    public void setMe(UserData me) { this.me = me; }
    public ConflictingUser getConflictingUser() { return conflictingUser; }
    public void setConflictingUser(ConflictingUser conflictingUser) { this.conflictingUser = conflictingUser; }

    /** An account that already holds the e-mail, with the providers it signs in with. */
    public static class ConflictingUser {

        private String[] connectedProviders;

        public String[] getConnectedProviders() { return connectedProviders; }
        public void setConnectedProviders(String[] connectedProviders) { this.connectedProviders = connectedProviders; }
    }
}
