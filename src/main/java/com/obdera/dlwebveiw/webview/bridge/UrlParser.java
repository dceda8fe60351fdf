/*
 * Pulls the forum id and topic id out of a forum post URL by slicing around hyphens, slashes and
 * ".html". Each method returns an empty string when the URL is invalid or has no matching end
 * marker.
 */
package com.obdera.dlwebveiw.webview.bridge;

import com.obdera.base.common.util.StringUtils;

/**
 * 从帖子url中解析参数
 */

public class UrlParser {
  public static String getForumId(String url){
    String result = "";
    if (StringUtils.isValid(url)) {
      String s = url.substring(url.indexOf("-") + 1);
      int start = s.indexOf("-") + 1;
      int end = s.indexOf("/", start);
      if (end >= 0) {
        result = s.substring(start, end);
      }
    }
    return result;
  }

  /**
   * Takes the text between the last hyphen before ".html" and ".html": "…/topic-99.html" gives
   * "99".
   */
  public static String getTopicId(String url){
    String result = "";
    if (StringUtils.isValid(url)) {
      int end = url.indexOf(".html");
      if (end >= 0) {
        result = url.substring(url.lastIndexOf("-", end) + 1, end);
      }
    }
    return result;
  }

}
