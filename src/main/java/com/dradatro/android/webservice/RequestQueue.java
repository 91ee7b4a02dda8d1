/*
 * Static queue of WebServiceRequests served by a QueueWorkerThread. enqueue checks connectivity,
 * then appends and wakes or starts the worker; the worker calls executeRequest, which wraps the
 * request in a RequestRetryCallback and dispatches it to RequestExecutor by type and method.
 * Without initialize, every request counts as online.
 */
package com.dradatro.android.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.http.HttpException;

public class RequestQueue {

    public interface QueueStoppedListener {

        public abstract void onQueueStopped();
    }


    public RequestQueue() {
    }

    public static void initialize(Context context) {
        if (context != null)
            RequestQueue.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Puts a request ahead of all waiting ones, so a re-login runs first; unlike enqueue it does
     * no network check.
     */
    static void enqueueFirst(WebServiceRequest request) {
        pendingRequests.insertElementAt(request, 0);
        notifyWorker();
    }

    public static void enqueue(WebServiceRequest request) {
        // A null request is ignored; with no connection the request is never queued and its
        // listener gets -500, a "no connection" HttpException, an empty body and empty headers.
        if (request != null)
            if (isNetworkAvailable()) {
                pendingRequests.add(request);
                notifyWorker();
            } else
            if (request.listener != null)
                request.listener.onError(-500, new HttpException("no connection"), "", new Hashtable<String, String>());
    }

    private static void notifyWorker() {
        // With no worker running, starting one is enough, since it checks the queue before it
        // waits; otherwise a notify under the lock wakes it.
        if (!running) {
            startWorker();
            return;
        }
        synchronized (queueLock) {
            queueLock.notify();
        }
        return;
    }

    private static void startWorker() {
        // Set here, not only in the worker, so a second enqueue right after starts no second worker.
        running = true;
        worker = new QueueWorkerThread();
        worker.start();
    }

    static void executeRequest(WebServiceRequest request) {
        // The retry wrapper replaces any earlier one on each run, so a rerun reports again to the
        // request's own listener.
        request.callback = new RequestRetryCallback(request);
        dispatchRequest(request);
    }

    private static void dispatchRequest(WebServiceRequest request) {
        // A url already containing access_token stays unchanged; a rerun after re-login comes
        // without it and gets the new token.
        if (WebService.getSessionToken() != null && !request.url.contains("access_token"))
            request.url = appendAccessToken(request.url);
        // Tested before the method because an upload is also a POST; a method other than POST,
        // GET, DELETE or PUT is sent nowhere and no callback fires.
        if (request instanceof FileUploadRequest) {
            FileUploadRequest uploadRequest = (FileUploadRequest) request;
            RequestExecutor.uploadFile(uploadRequest.url, uploadRequest.file, uploadRequest.contentType, uploadRequest.partName, uploadRequest.headers, uploadRequest.formParams, uploadRequest.callback);
        } else if (request.method.equals("POST"))
            RequestExecutor.post(request.url, request.headers, request.body, request.callback);
        else if (request.method.equals("GET"))
            RequestExecutor.get(request.url, request.headers, request.callback);
        else if (request.method.equals("DELETE"))
            RequestExecutor.delete(request.url, request.headers, request.callback);
        else if (request.method.equals("PUT"))
            RequestExecutor.put(request.url, request.headers, request.body, request.callback);
    }

    private static String appendAccessToken(String s) {
        // Only urls on the base url get a token: "…?a=1" becomes "…?a=1&access_token=T", while a
        // url without a query gets "?access_token=T".
        if (WebService.isBaseUrl(s)) {
            boolean hasQuery = s.contains("?");
            s = s + (hasQuery ? "&" : "?") + "access_token=" + WebService.getSessionToken();
        }
        return s;
    }

    private static boolean isNetworkAvailable() {
        // Starts at true, so without a ConnectivityManager requests are always queued; a network
        // that is still connecting also counts.
        boolean available = true;
        if (RequestQueue.connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting())
                available = false;
        }
        return available;
    }

    private static ConnectivityManager connectivityManager;
    static QueueStoppedListener stopListener;
    private static Thread worker;
    static Object queueLock = new Object();
    static Vector<WebServiceRequest> pendingRequests = new Vector<>();
    static boolean running = false;
    static boolean stopRequested = false;

}
