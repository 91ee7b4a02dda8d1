// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.socialmedia;

public class SocialMediaPostActivityRequest {

    private String postKey;
    private SocialMediaPostActivityParameters parameters;

    public String getPostKey() { return postKey; }
    public void setPostKey(String postKey) { this.postKey = postKey; }
    public SocialMediaPostActivityParameters getParameters() { return parameters; }
    public void setParameters(SocialMediaPostActivityParameters parameters) { this.parameters = parameters; }
}
