package com.renrato.gosell.ui.modules.tabs.home.model.order_history;

/**
 * The note the buyer left on the order.
 */
public class NoteOrderHistoryModel extends BaseOrderHistoryModel {

    private final String note;

    public NoteOrderHistoryModel(int type, String orderId, String note) {
        super(type, orderId);
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
