package com.greenfrvr.hashtagview;

import android.view.View;

/**
 * Replacement of the hashtagview library's tag entry (the published one is package-private and the
 * app reads it): the tag's data, the text shown for it, its view and whether it is selected.
 */
public class ItemData<T> {

    private final T data;
    private final CharSequence title;
    private View view;
    private boolean selected;
    private boolean error;

    ItemData(T data, CharSequence title) {
        this.data = data;
        this.title = title;
    }

    public T getData() {
        return data;
    }

    public CharSequence getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }

    void setView(View view) {
        this.view = view;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * What the list's DataSelector.preError said for this tag's data.
     */
    public boolean isError() {
        return error;
    }

    void setError(boolean error) {
        this.error = error;
    }
}
