// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.user;

/** The signed-in user as the server keeps it. */
public class MeResponse extends UserData {
}
