/*
 * Sends a list of key/value maps as one URL-encoded form in a POST and returns the reply as UTF-8
 * text, throwing IOException for any status but 200.
 */
package com.solvito.tiku.util;

import com.solvito.tiku.http.HttpDownload;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/** HTTP POST of a form. */
public class HttpUtil {

    /** Posts each map's "key" and "value" as a form field and returns the reply's body. */
    public static String post(String url, List<HashMap<String, String>> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (HashMap<String, String> param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Key and value are each URL-encoded, so [a→1, b→"x y"] becomes "a=1&b=x+y";
            // String.valueOf turns a null value into the text "null".
            form.append(URLEncoder.encode(param.get("key"), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.get("value")), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            // The bytes are UTF-8 to match the charset in Content-Type; the response code is read
            // only after the body is written and the stream closed.
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            return HttpDownload.readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
