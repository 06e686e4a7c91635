/*
 * Fills the buyer note row after a cast to NoteOrderHistoryModel. A null or empty note hides only
 * the text view. Otherwise the note is placed into the order_history_note format and the view is
 * made visible again, which matters when a hidden row is recycled.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.NoteOrderHistoryModel;
import com.renrato.gosell.utils.StringUtils;

/**
 * The buyer's note on the order; the row is hidden when there is none.
 */
public class NoteOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    private final TextView tvNote;

    public NoteOrderHistoryViewHolder(Context mContext, View parent) {
        super(mContext, parent);
        tvNote = parent.findViewById(R.id.item_order_history_note_tv_note);
    }

    @Override
    public void fillData(BaseOrderHistoryModel value) {
        super.fillData(value);
        String note = ((NoteOrderHistoryModel) value).getNote();
        if (StringUtils.isEmpty(note)) {
            tvNote.setVisibility(View.GONE);
        } else {
            tvNote.setVisibility(View.VISIBLE);
            tvNote.setText(mContext.getString(R.string.order_history_note, note));
        }
    }
}
