package com.renrato.gosell.firebase;

/**
 * Stand-in for the app's Firebase chat-user controller (see RoomControllerImp): log-out forgets
 * the chat user.
 */
public class UserControllerImp {

    private static UserControllerImp instance;
    private String chatUserId;

    public static synchronized UserControllerImp getInstance() {
        if (instance == null) {
            instance = new UserControllerImp();
        }
        return instance;
    }

    public void logout() {
        chatUserId = null;
    }
}
