/*
 * Inflates popup_chat into a vertical list with a Facebook row, a Zalo row and a close button, all
 * wired in the constructor. setChatPage stores the shop's chat pages and hides each row whose page
 * is missing or deleted. A row tap builds an ACTION_VIEW link from a fixed prefix plus the page
 * id, then closes through the listener. If no chat page has been set, or the context is not an
 * Activity, a tap only closes.
 */
package com.renrato.gosell.ui.general.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.widget.GoSellToast;

/**
 * The chooser between the shop's chat channels (Facebook Messenger and Zalo), shown when the shop
 * has both. Each channel opens its chat outside the app; close hands back to the listener.
 */
public class ChatPopup extends LinearLayout {

    public interface CallBackListener {
        void onExitClick();
    }

    private final View rowFacebook;
    private final View rowZalo;
    private ChatPageModel chatPage;
    private CallBackListener listener;

    public ChatPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.popup_chat, this, true);
        rowFacebook = findViewById(R.id.popup_chat_ll_facebook);
        rowZalo = findViewById(R.id.popup_chat_ll_zalo);
        // Every row tap ends in exit(), whether or not a chat opened.
        rowFacebook.setOnClickListener(v -> {
            if (chatPage != null && getContext() instanceof Activity) {
                openFacebookChat(chatPage.getFacebookChatPage(), (Activity) getContext());
            }
            exit();
        });
        rowZalo.setOnClickListener(v -> {
            if (chatPage != null && getContext() instanceof Activity) {
                openZaloChat(chatPage.getZaloChatPage(), (Activity) getContext());
            }
            exit();
        });
        findViewById(R.id.popup_chat_tv_close).setOnClickListener(v -> exit());
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a row for each channel the shop keeps.
     */
    public void setChatPage(ChatPageModel chatPage) {
        this.chatPage = chatPage;
        // With a null chatPage both rows are hidden.
        rowFacebook.setVisibility(isOpen(chatPage == null ? null : chatPage.getFacebookChatPage()) ? VISIBLE : GONE);
        rowZalo.setVisibility(isOpen(chatPage == null ? null : chatPage.getZaloChatPage()) ? VISIBLE : GONE);
    }

    public void openFacebookChat(ChatPageModel.ChatPage page, Activity activity) {
        open(activity, "https://m.me/", page);
    }

    public void openZaloChat(ChatPageModel.ChatPage page, Activity activity) {
        open(activity, "https://zalo.me/", page);
    }

    /**
     * A page counts as available only when it is present and not marked deleted.
     */
    private static boolean isOpen(ChatPageModel.ChatPage page) {
        return page != null && !page.isDeleted();
    }

    private void open(Activity activity, String prefix, ChatPageModel.ChatPage page) {
        if (!isOpen(page) || page.getPageId() == null || page.getPageId().isEmpty()) {
            GoSellToast.shortMessage(activity.getString(R.string.facebook_chat_disable_message));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prefix + page.getPageId())));
        } catch (ActivityNotFoundException e) {
            GoSellToast.shortMessage(activity.getString(R.string.facebook_chat_disable_message));
        }
    }

    private void exit() {
        // With no listener set, closing does nothing.
        if (listener != null) {
            listener.onExitClick();
        }
    }
}
