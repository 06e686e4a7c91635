/*
 * Builds a horizontal bar in code: a single-line search field that takes the remaining width and a
 * white cancel label beside it, with 8dp padding. Listeners wired in the constructor forward field
 * taps, every text change, the search action or an Enter press, and cancel taps to one
 * OnBeecowSearchBarListener. The listener may be set after construction because each callback
 * reads it when it fires. The remaining public methods move focus and the soft keyboard to the
 * field.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.AppUtils;

/**
 * The search bar shown in place of a screen's action bar: a text field that reports each change
 * and the search key to its listener, and a cancel button that empties the field and ends the
 * search.
 */
public class GoSellSearchBar extends LinearLayout {

    private final FontEditText etSearch;
    private final FontTextView btnCancel;
    /**
     * Null until setListener; every callback checks it, so events that arrive before then are
     * ignored.
     */
    private OnBeecowSearchBarListener mListener;

    public GoSellSearchBar(Context context) {
        this(context, null);
    }

    public GoSellSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Computed once and reused: the bar's padding, the field's horizontal inset and half of it
        // (4dp) vertically, and the cancel label's left gap.
        int padding = AppUtils.dpToPixel(8, context);
        setPadding(padding, padding, padding, padding);

        etSearch = new FontEditText(context);
        etSearch.setSingleLine(true);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setTextColor(Color.BLACK);
        GradientDrawable field = new GradientDrawable();
        field.setColor(Color.WHITE);
        field.setCornerRadius(AppUtils.dpToPixel(4, context));
        etSearch.setBackground(field);
        etSearch.setPadding(padding, padding / 2, padding, padding / 2);
        // Width 0 with weight 1 lets the field fill whatever space the cancel label, measured at
        // its own width, leaves over.
        addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        btnCancel = new FontTextView(context);
        btnCancel.setText(R.string.search_bar_cancel);
        btnCancel.setTextColor(Color.WHITE);
        btnCancel.setPadding(padding, 0, 0, 0);
        addView(btnCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        etSearch.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports the whole current text, not just the changed range, after each edit,
                // including edits made from code.
                if (mListener != null) {
                    mListener.onSearchInTyping(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // An Enter key counts only on its key-down event, so one press submits once even when
            // its key-up arrives too.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (mListener != null) {
                    mListener.onSubmit(etSearch.getText().toString());
                }
                // Returning true consumes the action; other actions return false and keep their
                // default handling.
                return true;
            }
            return false;
        });
        // Emptying the field first brings the whole list back through onSearchInTyping("").
        btnCancel.setOnClickListener(v -> {
            etSearch.setText("");
            if (mListener != null) {
                mListener.onCancelSearch();
            }
        });
    }

    public void changeSearchBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setListener(OnBeecowSearchBarListener listener) {
        mListener = listener;
    }

    /**
     * The hint of the empty field, e.g. what is searched for.
     */
    public void setHintSearchIn(int stringId) {
        etSearch.setHint(stringId);
    }

    public void requestFocusSearch() {
        etSearch.requestFocus();
    }

    public void clearFocusSearch() {
        etSearch.clearFocus();
        // Clearing focus alone does not close the keyboard, so it is hidden explicitly afterwards.
        AppUtils.hideKeyboard(etSearch);
    }

    public void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then the keyboard is simply not shown.
        if (manager != null) {
            manager.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * What the search bar reports: a tap on the field, the cancel button, the search key with the
     * query, and every change of the text.
     */
    public interface OnBeecowSearchBarListener {

        void onClick();

        void onCancelSearch();

        void onSubmit(String query);

        void onSearchInTyping(String text);
    }
}
