/*
 * Fetches one URL with an HTTP GET and returns the body as text. getContent opens the connection
 * with 10-second connect and read timeouts, throws IOException for any status but 200 and
 * disconnects in finally; readAll, which HttpUtil.post also uses, drains the stream and closes it.
 */
package com.solvito.tiku.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP GET of one address; getContent() returns the body. */
public class HttpDownload {
    private final String url;

    public HttpDownload(String url) {
        this.url = url;
    }

    public String getContent() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    public static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end keeps a UTF-8 character intact when it is split across two
            // 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
