package com.renrato.gosell.ui.modules.messenger.model;

/**
 * A picture to show in the photo viewer: its URL, or a local file path.
 */
public class NewsFeedImage {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
