package com.greenfrvr.hashtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the hashtagview library (com.greenfrvr:hashtagview is served by no registry, and
 * the app uses a fork with members the published one lacks). Shows a list of tags, one TextView
 * each, laid out either wrapped in rows as wide as the view (compose mode 1) or spread over a set
 * number of rows (compose mode 0 with setRowCount). Tags are selectable one per list: tapping a tag
 * selects it, deselects the others and tells the listeners (data, true); tapping the selected tag
 * changes nothing. Only the members the app calls are here.
 */
public class HashtagView extends ViewGroup {

    /**
     * Gives the text a tag shows for its data.
     */
    public interface DataTransform<T> {
        CharSequence prepare(T item);
    }

    /**
     * Decides, when the data is set, which tags start selected and which are marked as an error
     * (kept on the tag, see ItemData.isError).
     */
    public interface DataSelector<T> {
        boolean preselect(T item);

        boolean preError(T item);
    }

    /**
     * Told about each tag the user selects, with the tag's data.
     */
    public interface TagsSelectListener {
        void onItemSelected(Object item, boolean selected);
    }

    private final List<ItemData<?>> items = new ArrayList<>();
    private final List<TagsSelectListener> selectListeners = new ArrayList<>();
    private Typeface typeface;
    private int itemTextColor = Color.BLACK;
    private int itemTextGravity = Gravity.CENTER;
    private int colorPrimaryFilter = Color.DKGRAY;
    private int composeMode = 1;
    private int rowCount;
    private int rowMode;
    private int rowDistribution;
    private TextUtils.TruncateAt ellipsize;
    private final int spacing;
    private final int padding;

    public HashtagView(Context context) {
        this(context, null);
    }

    public HashtagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HashtagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(6);
        padding = dp(8);
    }

    /**
     * Replaces the tags with one per list entry, showing transform's text, and selects the entries
     * the selector preselects (the first of them, as one tag per list can be selected).
     */
    public <T> void setData(List<T> list, DataTransform<T> transform, DataSelector<T> selector) {
        removeAllViews();
        items.clear();
        boolean oneSelected = false;
        for (T entry : list) {
            ItemData<T> item = new ItemData<>(entry, transform != null ? transform.prepare(entry) : String.valueOf(entry));
            TextView view = createItemView(item);
            item.setView(view);
            if (selector != null && !oneSelected && selector.preselect(entry)) {
                item.setSelected(true);
                oneSelected = true;
            }
            if (selector != null) {
                item.setError(selector.preError(entry));
            }
            items.add(item);
            addView(view);
            redecorateItem(item);
        }
        requestLayout();
    }

    private TextView createItemView(ItemData<?> item) {
        TextView view = new TextView(getContext());
        view.setText(item.getTitle());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setStroke(dp(1), Color.parseColor("#DDDDDD"));
        background.setColor(Color.WHITE);
        view.setBackground(background);
        view.setOnClickListener(v -> onItemClicked(item));
        return view;
    }

    private void onItemClicked(ItemData<?> item) {
        if (item.isSelected()) {
            return;
        }
        for (ItemData<?> other : items) {
            if (other != item && other.isSelected()) {
                other.setSelected(false);
                redecorateItem(other);
            }
        }
        item.setSelected(true);
        redecorateItem(item);
        for (TagsSelectListener listener : new ArrayList<>(selectListeners)) {
            listener.onItemSelected(item.getData(), true);
        }
    }

    /**
     * Redraws a tag after its selected state changed: the view's selected state, its text colour,
     * and the primary filter tinting its background while selected (the background itself is left
     * as the caller set it).
     */
    public void redecorateItem(ItemData item) {
        if (item == null || item.getView() == null) {
            return;
        }
        TextView view = (TextView) item.getView();
        view.setSelected(item.isSelected());
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        view.setGravity(itemTextGravity);
        view.setEllipsize(ellipsize);
        if (ellipsize != null) {
            view.setSingleLine(ellipsize != TextUtils.TruncateAt.MARQUEE);
        }
        view.setTextColor(itemTextColor);
        if (item.isSelected()) {
            view.getBackground().setColorFilter(colorPrimaryFilter, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.getBackground().clearColorFilter();
        }
    }

    /**
     * The tags in list order.
     */
    public List<ItemData> getMyData() {
        return new ArrayList<>(items);
    }

    public void addOnTagSelectListener(TagsSelectListener listener) {
        if (listener != null) {
            selectListeners.add(listener);
        }
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        redecorateAll();
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
        redecorateAll();
    }

    public void setItemTextGravity(int gravity) {
        this.itemTextGravity = gravity;
        redecorateAll();
    }

    /**
     * The tint laid over a selected tag's background.
     */
    public void setColorPrimaryFilter(int color) {
        this.colorPrimaryFilter = color;
        redecorateAll();
    }

    /**
     * 0: the tags are spread over the rows set by setRowCount (or one row each without it);
     * 1: the tags wrap in rows as wide as the view.
     */
    public void setComposeMode(int composeMode) {
        this.composeMode = composeMode;
        requestLayout();
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        requestLayout();
    }

    /**
     * 0 start, 1 middle, 2 end, 3 marquee; other values leave the text whole.
     */
    public void setEllipsize(int ellipsize) {
        switch (ellipsize) {
            case 0:
                this.ellipsize = TextUtils.TruncateAt.START;
                break;
            case 1:
                this.ellipsize = TextUtils.TruncateAt.MIDDLE;
                break;
            case 2:
                this.ellipsize = TextUtils.TruncateAt.END;
                break;
            case 3:
                this.ellipsize = TextUtils.TruncateAt.MARQUEE;
                break;
            default:
                this.ellipsize = null;
        }
        redecorateAll();
    }

    /**
     * Kept for the fork's API; a row takes the whole width in every mode here.
     */
    public void setRowMode(int rowMode) {
        this.rowMode = rowMode;
    }

    /**
     * Kept for the fork's API; tags sit from the start of their row in every distribution here.
     */
    public void setRowDistribution(int rowDistribution) {
        this.rowDistribution = rowDistribution;
    }

    private void redecorateAll() {
        for (ItemData<?> item : items) {
            redecorateItem(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 2 : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        List<List<View>> rows = arrangeRows(contentWidth, widthMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();
        int widest = 0;
        for (List<View> row : rows) {
            int rowHeight = 0;
            int rowWidth = 0;
            for (View child : row) {
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                rowWidth += child.getMeasuredWidth() + spacing;
            }
            widest = Math.max(widest, rowWidth - spacing);
            height += rowHeight + spacing;
        }
        if (!rows.isEmpty()) {
            height -= spacing;
        }
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
                : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /**
     * Measures the tags and groups them into rows: wrapped by width in compose mode 1; otherwise
     * as many tags per row as spreading them over rowCount rows (one per row without it) gives,
     * each row's tags sharing its width.
     */
    private List<List<View>> arrangeRows(int contentWidth, int widthMeasureSpec) {
        List<List<View>> rows = new ArrayList<>();
        int count = getChildCount();
        if (count == 0) {
            return rows;
        }
        if (composeMode == 1) {
            List<View> row = new ArrayList<>();
            int used = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int childWidth = child.getMeasuredWidth();
                if (!row.isEmpty() && used + spacing + childWidth > contentWidth) {
                    rows.add(row);
                    row = new ArrayList<>();
                    used = 0;
                }
                used += (row.isEmpty() ? 0 : spacing) + childWidth;
                row.add(child);
            }
            rows.add(row);
        } else {
            int rowTotal = rowCount > 0 ? Math.min(rowCount, count) : count;
            int perRow = (count + rowTotal - 1) / rowTotal;
            for (int i = 0; i < count; i += perRow) {
                List<View> row = new ArrayList<>();
                int inRow = Math.min(perRow, count - i);
                int childWidth = Math.max(0, (contentWidth - spacing * (inRow - 1)) / inRow);
                for (int j = i; j < i + inRow; j++) {
                    View child = getChildAt(j);
                    child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    row.add(child);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        List<List<View>> rows = arrangeRows(contentWidth, MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY));
        int top = getPaddingTop();
        for (List<View> row : rows) {
            int left = getPaddingLeft();
            int rowHeight = 0;
            for (View child : row) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + spacing;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            top += rowHeight + spacing;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
