package com.renrato.gosell.ui.modules.messenger.model;

/**
 * The store a user owns when they also sell; the app only carries it along on the cached user
 * across profile refreshes.
 */
public class BeeCowUserStore {
}
