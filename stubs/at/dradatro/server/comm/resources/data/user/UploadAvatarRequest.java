// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.user;

import java.io.File;

public class UploadAvatarRequest {

    private transient File file;

    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }
}
