package com.renrato.gosell.ui.modules.messenger.model.chat;

/**
 * A chat room of the user's contact list.
 */
public class FireBaseUserChatRoom {
}
