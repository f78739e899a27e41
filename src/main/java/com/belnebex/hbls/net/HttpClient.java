/*
 * Sends one form as a UTF-8 POST and returns the whole response body decoded as UTF-8, or null on
 * a non-200 status or any exception; the connection is disconnected in finally on every path.
 */
package com.belnebex.hbls.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    // POST 表单, 返回响应内容, 失败返回 null
    public static String request(String url, String postParams) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // postParams must already be an encoded form such as "a=1&b=2"; a null value throws
            // here and ends as null.
            out.write(postParams.getBytes("UTF-8"));
            out.close();
            // The status is checked before the body is read, so an error page is never returned.
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                return null;
            }
            InputStream in = conn.getInputStream();
            // The whole body is held in memory before it is decoded.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
    }
}
