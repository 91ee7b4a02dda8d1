/*
 * A POST request that carries a file, its part name, content type and extra form fields instead of
 * a string body; RequestQueue tests for this subtype and sends it through the file upload path.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;

import java.io.File;
import java.util.Hashtable;

public class FileUploadRequest extends WebServiceRequest {
    public FileUploadRequest(String url, String partName, String contentType, Hashtable<String, String> headers, Hashtable<String, String> formParams, ResponseCallback responseCallback, File file) {
        super(url, "POST", headers, null, responseCallback);
        this.file = file;
        this.formParams = formParams;
        this.contentType = contentType;
        this.partName = partName;
    }

    public File file;
    public Hashtable<String, String> formParams;
    public String contentType;
    public String partName;
}
