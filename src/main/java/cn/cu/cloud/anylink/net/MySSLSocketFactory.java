/*
 * Builds an Apache HTTP SSL socket factory whose sockets come from its own TLS context. In that
 * context, server certificates are checked by the platform's default trust manager after a
 * validity-period check. The constructor sets up the context once, and both createSocket overrides
 * then draw sockets from it.
 */
package cn.cu.cloud.anylink.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {

	SSLContext sslContext = SSLContext.getInstance("TLS");

	public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null keystore makes the factory load the platform's default trust store. The first
		// manager it returns is cast to X509TrustManager.
		tmf.init((KeyStore) null);
		final X509TrustManager platform = (X509TrustManager) tmf.getTrustManagers()[0];
		TrustManager tm = new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

			// The chain must lead to a certificate authority the platform trusts.
			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
				try {
					// This throws if the leaf certificate is expired or not yet valid, and it runs
					// before the chain reaches the platform manager.
					chain[0].checkValidity();
					platform.checkServerTrusted(chain, authType);
				} catch (Exception e) {
					// Every failure becomes one CertificateException without the original cause.
					// That includes the index error from an empty chain.
					throw new CertificateException("Certificate not valid or trusted.");
				}
			}

			public X509Certificate[] getAcceptedIssuers() {
				return platform.getAcceptedIssuers();
			}
		};

		// With no key managers, no client certificate is offered. A null random source makes the
		// context use its default.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

}
