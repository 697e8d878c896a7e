/*
 * Runs each post or download on a new thread with its own Apache HttpClient, shuts that client
 * down when done, and relays every event through a Handler on the main looper. post sends a
 * RequestParams entity or a given entity and yields the decoded body text. download issues a GET
 * into a file, optionally resuming with a Range header. Because every event goes through one
 * Handler queue in posting order, onStart arrives before onLoading, and onSuccess or onFailure
 * comes last. The timeout is read when the worker builds its client, so configTimeout belongs
 * before post or download.
 */
package cn.cu.cloud.anylink.net;

import android.os.Handler;
import android.os.Looper;

import cn.cu.cloud.anylink.net.http.AsyncCallBack;
import cn.cu.cloud.anylink.net.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Asynchronous HTTP client: each request runs on a background thread and reports to its
 * AsyncCallBack on the main thread. A status outside 2xx is a failure whose message is the status
 * line. When the system property "api.server" (e.g. http://127.0.0.1:8089) is set, it replaces the
 * scheme, host and port of every URL.
 */
public class FinalHttp {
	/**
	 * Bound to the main looper, so this object can be created on any thread and still deliver
	 * every callback on the main thread.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * In milliseconds, used for both the connect timeout and the socket read timeout. It is 30
	 * seconds unless configTimeout changes it.
	 */
	private int timeout = 30000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Posts the params as a form, or as multipart when they hold files; onSuccess gets the body String. */
	public void post(String url, RequestParams params, AsyncCallBack<Object> callBack) {
		execute(url, params, null, null, false, callBack);
	}

	/** Posts the given body; onSuccess gets the response body String. */
	public void post(String url, HttpEntity entity, AsyncCallBack<Object> callBack) {
		execute(url, null, entity, null, false, callBack);
	}

	/** Writes the body to target; with resume, an existing file is completed from its length. onSuccess gets the File. */
	public void download(String url, String target, boolean resume, AsyncCallBack<File> callBack) {
		execute(url, null, null, new File(target), resume, callBack);
	}

	/**
	 * Returns url unchanged when the property is unset or empty. Otherwise only the raw path and
	 * query of url are kept, and any fragment is dropped.
	 */
	static String serverUrl(String url) {
		String server = System.getProperty("api.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		// URI.create throws on a malformed url. This runs inside the worker's try block, so the
		// error reaches the callback as onFailure.
		URI uri = URI.create(url);
		String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
		// Example: a server value ending in one or more slashes loses them, and a url with path
		// /api/x and query a=1 appends /api/x?a=1 to it.
		return server.replaceAll("/+$", "") + uri.getRawPath() + query;
	}

	/**
	 * Builds a fresh client for each request, whose SingleClientConnManager holds one connection.
	 * When the URL names no port, http uses 80 and https uses 443.
	 */
	private DefaultHttpClient newClient() throws Exception {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// load(null, null) initializes an empty store, which KeyStore requires before it can be
		// used.
		trustStore.load(null, null);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", new MySSLSocketFactory(trustStore), 443));
		return new DefaultHttpClient(new SingleClientConnManager(params, registry), params);
	}

	/**
	 * Shared path for all three public calls. A null target means a POST, whose body is params'
	 * entity when params is set and entity otherwise. A non-null target means a GET written into
	 * that file. onStart is queued before the thread starts.
	 */
	private <T> void execute(final String url, final RequestParams params, final HttpEntity entity, final File target,
			final boolean resume, final AsyncCallBack<T> callBack) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				DefaultHttpClient client = null;
				try {
					client = newClient();
					HttpUriRequest request;
					if (target == null) {
						HttpPost post = new HttpPost(serverUrl(url));
						// params wins over entity. With both null, the POST goes out without a
						// body.
						post.setEntity(params != null ? params.getEntity() : entity);
						request = post;
					} else {
						request = new HttpGet(serverUrl(url));
						// Resume example: a 1000-byte file sends Range: bytes=1000-. An empty or
						// missing file has length 0 and sends no Range header, so the whole body
						// is fetched.
						if (resume && target.length() > 0) {
							request.addHeader("Range", "bytes=" + target.length() + "-");
						}
					}
					HttpResponse response = client.execute(request);
					StatusLine status = response.getStatusLine();
					int code = status.getStatusCode();
					// 416: the server has nothing past the file's length, so the file is complete.
					if (target != null && resume && code == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
						success(callBack, target);
						return;
					}
					// Any status outside 200..299, such as 404, becomes an HttpResponseException
					// whose message is the status line, and so an onFailure with that text. A 416
					// on a request without resume also lands here.
					if (code < 200 || code >= 300) {
						throw new HttpResponseException(code, status.toString());
					}
					HttpEntity body = response.getEntity();
					// A 206 answer appends after the bytes already in the file. A 200, even on a
					// resume request, truncates the file and writes the full body from the start.
					// For posts the body is collected in memory.
					OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target, code == HttpStatus.SC_PARTIAL_CONTENT);
					try {
						if (body != null) {
							// A response without an entity writes nothing. A download then leaves
							// an empty or unchanged file, and a post yields an empty string.
							copy(body.getContent(), out, body.getContentLength(), callBack);
						}
					} finally {
						// Closed in finally, so the file handle is released even when reading
						// fails partway. A partly written download stays on disk for a later
						// resume.
						out.close();
					}
					if (target != null) {
						success(callBack, target);
					} else {
						// The charset comes from the response's Content-Type. Without one, the
						// bytes are decoded as UTF-8.
						String charset = body == null ? null : EntityUtils.getContentCharSet(body);
						success(callBack, ((ByteArrayOutputStream) out).toString(charset == null ? "UTF-8" : charset));
					}
				} catch (final Throwable e) {
					// Some exceptions carry no message, so toString supplies the class name
					// instead, which keeps strMsg non-null.
					final String message = e.getMessage() != null ? e.getMessage() : e.toString();
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, message);
						}
					});
				} finally {
					// Runs on every path, including the early return after a 416 and after a
					// failure, so each request's client is shut down.
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
			}
		}).start();
	}

	/**
	 * Reads 8192 bytes at a time. count passes through unchanged and may be -1. done is copied
	 * into a final local because current keeps changing after each post.
	 */
	private <T> void copy(InputStream in, OutputStream out, final long count, final AsyncCallBack<T> callBack) throws Exception {
		byte[] buffer = new byte[8192];
		long current = 0;
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				current += n;
				final long done = current;
				// Queues one main-thread message per chunk. A 10 MiB body queues at least 1280
				// onLoading calls, and more when reads return short chunks.
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(count, done);
					}
				});
			}
		} finally {
			in.close();
		}
	}

	@SuppressWarnings("unchecked")
	private <T> void success(final AsyncCallBack<T> callBack, final Object result) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess((T) result);
			}
		});
	}
}
