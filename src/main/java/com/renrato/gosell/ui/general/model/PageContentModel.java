package com.renrato.gosell.ui.general.model;

/**
 * A page the store wrote (a store page, an article, a blog): its id, title, address on the
 * store's site and HTML content.
 */
public class PageContentModel {
    private long id;
    private String title;
    private String url;
    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
