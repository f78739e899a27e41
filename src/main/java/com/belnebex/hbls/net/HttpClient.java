package com.belnebex.hbls.net;

// SKELETON (issue 8)
public class HttpClient {

    public static String request(String url, String postParams) {
        return null;
    }
}
