// Stands in for Amazon S3: serves GET/HEAD of objects (path-style /bucket/key, with Range) from memory or a folder.
package com.dradatro.stubs3;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpStatus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class S3StubServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final File folder;
    private final HttpServer server;

    /** Serves the objects put into it, and those under folder/bucket/key when folder is not null. */
    public S3StubServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // Every path is read path-style as /bucket/key and the Host header is ignored, so S3's
        // virtual-hosted bucket names are not handled.
        server.createContext("/", this::handle);
        server.start();
    }

    /** The endpoint to give the S3 client, e.g. http://127.0.0.1:34567. */
    public String getEndpoint() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void putObject(String bucket, String key, byte[] data) {
        objects.put(bucket + "/" + key, data);
    }

    public void stop() {
        server.stop(0);
    }

    private byte[] find(String path) throws IOException {
        byte[] data = objects.get(path);
        if (data == null && folder != null) {
            File file = new File(folder, path);
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                data = Files.readAllBytes(file.toPath());
            }
        }
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), "UTF-8");
            byte[] data = find(path);
            // Only GET and HEAD are served, while S3 also takes writes such as PUT and DELETE,
            // which get 405 MethodNotAllowed here.
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                error(exchange, HttpStatus.SC_METHOD_NOT_ALLOWED, "MethodNotAllowed", "The specified method is not allowed against this resource.");
                return;
            }
            if (data == null) {
                error(exchange, HttpStatus.SC_NOT_FOUND, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            int start = 0;
            int end = data.length - 1;
            int status = HttpStatus.SC_OK;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                if (m.group(1).isEmpty()) {
                    start = Math.max(0, data.length - Integer.parseInt(m.group(2)));
                } else {
                    start = Integer.parseInt(m.group(1));
                    if (!m.group(2).isEmpty()) end = Math.min(end, Integer.parseInt(m.group(2)));
                }
                if (start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    error(exchange, HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE, "InvalidRange", "The requested range is not satisfiable");
                    return;
                }
                status = HttpStatus.SC_PARTIAL_CONTENT;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            }
            SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            date.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            // Last-Modified is the time of this request, not the time the object was stored as S3
            // reports it, so it changes on every call.
            exchange.getResponseHeaders().set("Last-Modified", date.format(new Date()));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            // Content-Type is always application/octet-stream, while S3 returns the type stored
            // with the object.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            int length = end - start + 1;
            if ("HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
            OutputStream out = exchange.getResponseBody();
            out.write(data, start, length);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        // The error document carries only Code and Message, while S3 error documents also carry
        // fields such as RequestId.
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves the folder given as the first argument on the port given as the second (default 9000). */
    public static void main(String[] args) throws IOException {
        S3StubServer server = new S3StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 9000);
        System.out.println("S3 stand-in at " + server.getEndpoint());
    }
}
