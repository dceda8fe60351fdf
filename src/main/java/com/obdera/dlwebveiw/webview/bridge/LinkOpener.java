/*
 * Contract for opening either a PageInfo page or a plain URL from a given Context.
 */
package com.obdera.dlwebveiw.webview.bridge;

import android.content.Context;

import com.obdera.base.model.bean.PageInfo;

/**
 * 页面跳转处理
 */

public interface LinkOpener {
   void openPage(Context context, PageInfo pageInfo);
   void openUrl(Context context, String url);
}
