package com.obdera.base.model.bean;

/**
 * A page to open in the app's web page: its URL and title, and for forum posts the forum and topic
 * ids.
 */
public class PageInfo {

    private String title;
    private String url;
    private String forumId;
    private String topicId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
