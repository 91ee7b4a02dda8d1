/*
 * Builds Apache HttpClient requests for GET, DELETE, POST, PUT and multipart upload, and sends all
 * of them through execute. execute copies the caller's headers, sends the request on one shared
 * pooled client, reads the whole body as UTF-8 and collects the response headers into a Hashtable.
 * The call blocks the calling thread until the response is read, then calls the ResponseCallback
 * on that same thread. Because the client is static, every request in the process reuses its
 * connection pool.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.exceptions.HttpStatusException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Runs one HTTP request synchronously on the queue's worker thread and reports the outcome: 2xx to
 * onSuccess, any other status to onError with an HttpStatusException, and a failed connection to
 * onError with status -500 and an empty body.
 */
final class RequestExecutor {

    // Plain http to the app's server; the client's TLS set-up is left out, since its classes clash
    // with the older org.apache.http that Android itself carries.
    private static final CloseableHttpClient client = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
            .build();

    private RequestExecutor() {
    }

    static void get(String url, Hashtable<String, String> headers, ResponseCallback callback) {
        execute(new HttpGet(url), headers, callback);
    }

    static void delete(String url, Hashtable<String, String> headers, ResponseCallback callback) {
        execute(new HttpDelete(url), headers, callback);
    }

    /**
     * withBody attaches the body; the headers are passed on again so execute can copy the rest of
     * them.
     */
    static void post(String url, Hashtable<String, String> headers, String body, ResponseCallback callback) {
        execute(withBody(new HttpPost(url), headers, body), headers, callback);
    }

    static void put(String url, Hashtable<String, String> headers, String body, ResponseCallback callback) {
        execute(withBody(new HttpPut(url), headers, body), headers, callback);
    }

    /**
     * Sends the file as the form part named partName, typed contentType, beside the form params.
     */
    static void uploadFile(String url, File file, String contentType, String partName, Hashtable<String, String> headers, Hashtable<String, String> formParams, ResponseCallback callback) {
        // Each form param becomes a text part of its own: {"name": "x"} gives a part "name"
        // holding x as UTF-8 text/plain.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Null formParams and a null file are both accepted; with both null the POST carries an
        // empty multipart body.
        if (formParams != null) {
            for (Map.Entry<String, String> param : formParams.entrySet()) {
                builder.addTextBody(param.getKey(), param.getValue(), ContentType.create("text/plain", "UTF-8"));
            }
        }
        if (file != null) {
            // partName and contentType are used as given, and file.getName() becomes the part's
            // filename.
            builder.addBinaryBody(partName, file, ContentType.create(contentType), file.getName());
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(builder.build());
        execute(post, headers, callback);
    }

    /**
     * Attaches an entity only for a non-null body, so a null body sends no entity.
     */
    private static HttpRequestBase withBody(HttpEntityEnclosingRequestBase request, Hashtable<String, String> headers, String body) {
        if (body != null) {
            String type = headers == null ? null : headers.get("content-type");
            // With a content-type header of application/json and the body "{}", the entity is
            // typed application/json; charset=UTF-8. Without that header it falls back to
            // text/plain.
            request.setEntity(new StringEntity(body, ContentType.create(type == null ? "text/plain" : type, "UTF-8")));
        }
        return request;
    }

    private static void execute(HttpRequestBase request, Hashtable<String, String> headers, ResponseCallback callback) {
        // Hashtable rejects null keys and values, so every entry here has a non-null name and
        // value.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // The entity carries the content type itself.
                if (!header.getKey().equalsIgnoreCase("content-type")) {
                    request.setHeader(header.getKey(), header.getValue());
                }
            }
        }
        // status and body are assigned only inside the try; the return in the catch lets the code
        // below read them.
        int status;
        String body;
        Hashtable<String, String> responseHeaders = new Hashtable<>();
        try {
            // Both IOException and RuntimeException from sending or reading end in the catch
            // below.
            HttpResponse response = client.execute(request);
            status = response.getStatusLine().getStatusCode();
            // A response without an entity yields "". EntityUtils.toString reads the entity to its
            // end, which frees the connection for the pool.
            body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            // Hashtable.put keeps only the last value of a repeated header name, so two Set-Cookie
            // headers leave only the second. Keys also keep the server's capitalization.
            for (Header header : response.getAllHeaders()) {
                responseHeaders.put(header.getName(), header.getValue());
            }
        } catch (IOException | RuntimeException e) {
            // abort frees the connection after a failure, so the pool does not keep it leased.
            request.abort();
            if (callback != null) {
                // No HTTP status is -500, so callers can tell a connection failure from a server
                // answer. The headers are whatever was collected before the failure, often none.
                callback.onError(-500, e, "", responseHeaders);
            }
            return;
        }
        // Without a callback the request is still sent and fully read; only the result is dropped.
        if (callback == null) {
            return;
        }
        // A 204 goes to onSuccess with an empty body; a 404 goes to onError with the server's
        // body.
        if (status >= 200 && status < 300) {
            callback.onSuccess(status, body, responseHeaders);
        } else {
            // The cause is null because the exception only reports the status, not an underlying
            // failure.
            callback.onError(status, new HttpStatusException("status: " + status, status, null), body, responseHeaders);
        }
    }
}
