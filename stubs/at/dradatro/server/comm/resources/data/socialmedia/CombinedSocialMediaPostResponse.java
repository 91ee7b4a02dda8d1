// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.socialmedia;

public class CombinedSocialMediaPostResponse {
}
