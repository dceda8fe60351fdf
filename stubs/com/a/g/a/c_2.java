// Stand-in for Alipay's PayTask: finds the order in an Alipay H5 pay URL and always answers unpaid
// (status "6001"), unless a test has set another answer with setAnswer.
package com.a.g.a;

import android.app.Activity;
import android.net.Uri;

import com.a.g.j.a_2;

public class c_2 {

    private static String answerStatus = "6001";
    private static String answerReturnUrl = "";

    private Activity activity;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the status and return URL every later payment answers with.
     */
    public static void setAnswer(String resultStatus, String returnUrl) {
        answerStatus = resultStatus;
        answerReturnUrl = returnUrl;
    }

    /**
     * The order carried by an Alipay H5 pay URL, or "" when the URL is not one.
     */
    public String a(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !host.contains("alipay")) {
            return "";
        }
        String query = uri.getEncodedQuery();
        return query == null ? "" : query;
    }

    public a_2 b(String payInfo, boolean showLoading) {
        return new a_2(answerStatus, answerReturnUrl);
    }
}
