package com.galdenix.bee.mobilepos.internet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls of the sync feature. Each returns the whole response body, read into memory,
 * whatever the HTTP status, so a server's error JSON reaches the caller too.
 */
public class HttpHandler {

	public static final int TIMEOUT_MS = 10000;

	public static InputStream receiveInputStream(String url) throws IOException {
		return receiveInputStream(url, TIMEOUT_MS, TIMEOUT_MS);
	}

	/**
	 * GET; connTimeout is the connect timeout and soTimeout the read timeout, in milliseconds.
	 */
	public static InputStream receiveInputStream(String url, int connTimeout, int soTimeout) throws IOException {
		HttpURLConnection conn = open(url, connTimeout, soTimeout);
		conn.setRequestMethod("GET");
		return readBody(conn);
	}

	/**
	 * POSTs one form field (application/x-www-form-urlencoded) named paramName holding json.
	 */
	public static InputStream sendJSONWithReturn(String url, String paramName, String json) throws IOException {
		byte[] form = (URLEncoder.encode(paramName, "UTF-8") + "="
				+ URLEncoder.encode(json == null ? "" : json, "UTF-8")).getBytes("UTF-8");

		HttpURLConnection conn = open(url, TIMEOUT_MS, TIMEOUT_MS);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setFixedLengthStreamingMode(form.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(form);
		} finally {
			out.close();
		}
		return readBody(conn);
	}

	private static HttpURLConnection open(String url, int connTimeout, int soTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connTimeout);
		conn.setReadTimeout(soTimeout);
		conn.setUseCaches(false);
		return conn;
	}

	private static InputStream readBody(HttpURLConnection conn) throws IOException {
		try {
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + conn.getResponseCode() + " without body");
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return new ByteArrayInputStream(body.toByteArray());
		} finally {
			conn.disconnect();
		}
	}
}
