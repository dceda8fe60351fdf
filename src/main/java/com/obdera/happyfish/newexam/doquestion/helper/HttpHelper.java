/*
 * Sends exam requests through one shared Volley queue whose URLs pass through
 * BaseNetApplication.serverUrl before sending. sendRequest posts form parameters and reports
 * either the reply text or the error message to an HttpCallback. createRequest only builds a
 * request whose body is the JSON of a NewExamResultBean, and the caller must add it to
 * getRequestQueue itself.
 */
package com.obdera.happyfish.newexam.doquestion.helper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.dlnet.BaseNetApplication;
import com.obdera.framework.app.AppContext;
import com.obdera.happyfish.newexam.entity.NewExamResultBean;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The exam API's direct calls through Volley: form posts for papers, a JSON body for results.
 * method is Volley's (1 POST).
 */
public class HttpHelper {

    /**
     * Created on first use and then shared by every request of this class.
     */
    private static RequestQueue requestQueue;

    public interface HttpCallback {
        void onSuccess(String result);

        void onFailure(String reason);
    }

    /**
     * Synchronized so that two threads reaching the first call do not each create a queue.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The server setting sends these requests where the OkHttp ones go (BaseNetApplication).
            requestQueue = Volley.newRequestQueue(AppContext.getContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return BaseNetApplication.serverUrl(originalUrl);
                }
            }));
        }
        return requestQueue;
    }

    public static void sendRequest(int method, String url, final HashMap<String, String> params, final HttpCallback callback) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null message into the text "null", so onFailure never
                // receives null.
                callback.onFailure(String.valueOf(error.getMessage()));
            }
        }) {
            // Volley calls this when it builds the body, so the map is read at that point, not
            // when sendRequest runs. For example, {a: "1", b: null} is sent as a=1 only.
            @Override
            protected Map<String, String> getParams() {
                // Volley cannot encode a null value, so such a parameter is left out.
                HashMap<String, String> sent = new HashMap<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        sent.put(entry.getKey(), entry.getValue());
                    }
                }
                return sent;
            }
        };
        getRequestQueue().add(request);
    }

    public static Request<String> createRequest(int method, String url, Response.Listener<String> listener,
                                                Response.ErrorListener errorListener, final NewExamResultBean result) {
        return new StringRequest(method, url, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Serialized each time the body is asked for, so it reflects result as it stands
                // when Volley sends, encoded as UTF-8 to match the declared charset.
                return QuestionUtils.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        };
    }
}
