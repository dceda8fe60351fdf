// Stand-in for Alipay's H5 pay result: the result status and the URL to return to.
package com.a.g.j;

public class a_2 {

    private String resultStatus;
    private String returnUrl;

    public a_2(String resultStatus, String returnUrl) {
        this.resultStatus = resultStatus;
        this.returnUrl = returnUrl;
    }

    public String a() {
        return returnUrl;
    }

    public String b() {
        return resultStatus;
    }
}
