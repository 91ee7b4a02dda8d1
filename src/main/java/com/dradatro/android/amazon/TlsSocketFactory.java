/*
 * Connects a plain socket, then wraps it in TLS with the platform's defaults. It completes the
 * handshake and checks the server name before the socket is returned.
 */
package com.dradatro.android.amazon;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for the S3 client from the platform's SSLSocketFactory and host name verifier. The
 * client's own TLS factory can't load next to the older org.apache.http.conn.ssl that Android carries.
 */
class TlsSocketFactory implements LayeredConnectionSocketFactory {
	@Override
	public Socket createSocket(HttpContext context) throws IOException {
		return new Socket();
	}

	@Override
	public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context) throws IOException {
		// Uses the client's socket if one is given and binds it first when a local address is set;
		// a connect timeout of 0 waits without limit.
		Socket plain = socket != null ? socket : createSocket(context);
		if (localAddress != null) {
			plain.bind(localAddress);
		}
		plain.connect(remoteAddress, connectTimeout);
		// Layers with the host name rather than the address, so the handshake and the name check
		// use the name the certificate must match.
		return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
		// The final true makes closing the TLS socket also close the plain socket beneath it.
		SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
		// Handshakes now, so a failure surfaces as an exception here and the session holds the
		// peer certificate the check below needs.
		ssl.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
			ssl.close();
			throw new SSLPeerUnverifiedException("Host name " + target + " does not match the certificate");
		}
		return ssl;
	}
}
