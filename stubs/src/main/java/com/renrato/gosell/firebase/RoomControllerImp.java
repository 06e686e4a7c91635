package com.renrato.gosell.firebase;

/**
 * Stand-in for the app's Firebase chat-room controller: the chat rooms live in a Firebase
 * database that no registry serves here, so there are none to open.
 */
public class RoomControllerImp {

    private static RoomControllerImp instance;
    private boolean initialized;

    public static synchronized RoomControllerImp getInstance() {
        if (instance == null) {
            instance = new RoomControllerImp();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }
}
