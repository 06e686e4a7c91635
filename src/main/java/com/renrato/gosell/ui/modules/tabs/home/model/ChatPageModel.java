package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * The shop's chat channels: its Facebook page and its Zalo account. A channel the shop removed is
 * kept with deleted set.
 */
public class ChatPageModel {

    private ChatPage facebookChatPage;
    private ChatPage zaloChatPage;

    public ChatPage getFacebookChatPage() {
        return facebookChatPage;
    }

    public ChatPage getZaloChatPage() {
        return zaloChatPage;
    }

    /**
     * One channel: the page (or account) id a chat is opened with.
     */
    public static class ChatPage {
        private String pageId;
        private boolean deleted;

        public String getPageId() {
            return pageId;
        }

        public boolean isDeleted() {
            return deleted;
        }
    }
}
