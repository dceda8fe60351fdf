// Stand-in for the CC live SDK's TemplateInfo: which panes the room's template shows ("1" shown,
// "0" not).
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {

    private String pdfView;
    private String chatView;

    public TemplateInfo(String pdfView, String chatView) {
        this.pdfView = pdfView;
        this.chatView = chatView;
    }

    public String getPdfView() {
        return pdfView;
    }

    public String getChatView() {
        return chatView;
    }
}
