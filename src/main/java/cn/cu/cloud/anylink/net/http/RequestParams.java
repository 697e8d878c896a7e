/*
 * Collects named string and file fields in two insertion-ordered maps and turns them into one
 * request body when FinalHttp sends it. With no files, the strings become a URL-encoded form. With
 * any file, the whole body is built in memory as multipart/form-data, strings first and then
 * files, each in the order first put. getEntity reads the files only when it is called, so they
 * must exist and be readable until the request is sent.
 */
package cn.cu.cloud.anylink.net.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fields of a FinalHttp post: strings, and files to upload.
 */
public class RequestParams {
	/**
	 * Putting an existing key again replaces its value but keeps the key's first position.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, File file) {
		fileParams.put(key, file);
	}

	/**
	 * A UTF-8 url-encoded form of the strings, or a multipart/form-data body when files are held.
	 */
	public HttpEntity getEntity() throws IOException {
		// An instance with nothing put gives an empty form body.
		if (fileParams.isEmpty()) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			return new UrlEncodedFormEntity(pairs, "UTF-8");
		}
		// The boundary is the fixed prefix plus the current time in milliseconds, so it differs
		// between calls made in different milliseconds.
		String boundary = "----RequestParams" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each string part gets its own UTF-8 text/plain header, then the value and a CRLF.
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		// One buffer is reused for every file.
		byte[] buffer = new byte[8192];
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
					+ entry.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// A missing file throws FileNotFoundException here. getEntity runs on FinalHttp's
			// worker thread, so this becomes onFailure.
			InputStream in = new FileInputStream(entry.getValue());
			try {
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The CRLF after the file bytes ends the part before the next delimiter.
			body.write("\r\n".getBytes("UTF-8"));
		}
		// Closing delimiter: the boundary followed by two dashes.
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		// The server splits the parts by this boundary, so it must be the same string written into
		// the body above.
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}
}
