/*
 * Holds one captured HTTP exchange as four strings that are set once in the constructor and never
 * changed afterwards.
 */
package com.obdera.accmobile.httpcapture.model;

/**
 * 类描述：一次抓到的请求
 */
public class CaptureRecord {

    private final String method;
    private final String url;
    private final String requestBody;     // null when the request has no body
    private final String responseBody;

    public CaptureRecord(String method, String url, String requestBody, String responseBody) {
        this.method = method;
        this.url = url;
        this.requestBody = requestBody;
        this.responseBody = responseBody;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
