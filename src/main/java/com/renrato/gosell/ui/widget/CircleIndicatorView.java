/*
 * Draws one grey dot per page of an observed ViewPager and a darker dot for the current page.
 * Three listeners feed shared state: the adapter-change listener swaps which adapter is observed,
 * the data-set observer recounts pages, and the page listener records the position and drag
 * offset. updatePageCount triggers a new layout because the measured width depends on the page
 * count, and onDraw turns the count, page and offset into dot positions. observeViewPager must be
 * called before any dots appear.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the ViewPager it observes, the current page's dot in its own
 * colour. While the pager is dragged the current dot slides towards the next one, unless that
 * progress animation is turned off.
 */
public class CircleIndicatorView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both values are in pixels, taken from dp at construction. At density 2 the radius is 6 px
     * and the spacing 16 px.
     */
    private final float radius;
    private final float spacing;

    private ViewPager viewPager;
    /**
     * Kept so the observer can be unregistered from the adapter it was actually registered on,
     * even after the pager has moved to another one.
     */
    private PagerAdapter observedAdapter;
    private int pageCount;
    private int currentPage;
    private float pageOffset;
    private boolean progressAnimation = true;

    /**
     * The pager calls this when setAdapter replaces its adapter, so the dots follow the new
     * adapter's count.
     */
    private final ViewPager.OnAdapterChangeListener adapterChangeListener =
            (changedPager, oldAdapter, newAdapter) -> watchAdapter(newAdapter);

    /**
     * Fires when the adapter reports a data change, so added or removed pages change the number of
     * dots.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updatePageCount();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the pair on screen, and positionOffset (0 to
            // under 1) is how far the drag has gone towards the next page. Position 2 with offset
            // 0.25 puts the current dot a quarter of the way from dot 2 to dot 3.
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // The offset is reset so a selection with no following scroll events leaves the dot
            // exactly on its page.
            pageOffset = 0;
            invalidate();
        }
    };

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        circlePaint.setColor(Color.LTGRAY);
        currentCirclePaint.setColor(Color.DKGRAY);
    }

    /**
     * The current dot jumps from page to page instead of following the drag.
     */
    public void disableProgressAnimation() {
        progressAnimation = false;
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCurCircleColor(int color) {
        currentCirclePaint.setColor(color);
        invalidate();
    }

    /**
     * Follows the pager's pages and its adapter, the one it has now or is given later.
     */
    public void observeViewPager(@NonNull ViewPager pager) {
        // Detaching from the previous pager stops its scrolls from moving these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        // Picks up the adapter present now; adapters set later arrive through
        // adapterChangeListener.
        watchAdapter(pager.getAdapter());
        currentPage = pager.getCurrentItem();
        pageOffset = 0;
        setVisibility(VISIBLE);
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        updatePageCount();
    }

    private void updatePageCount() {
        pageCount = observedAdapter == null ? 0 : observedAdapter.getCount();
        // Keeps the current page inside the new range. With 5 pages shrinking to 3 and page 4
        // current, the current page becomes 2; with 0 pages it becomes 0.
        if (currentPage >= pageCount) {
            currentPage = Math.max(0, pageCount - 1);
        }
        // A new layout is needed because the measured width depends on pageCount.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the padding plus n dot diameters plus n−1 gaps. At density 2 with 4 pages
        // and no padding: 4·12 + 3·16 = 96 px wide and 12 px high. resolveSize lets the parent's
        // spec override these.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + pageCount * 2 * radius + Math.max(0, pageCount - 1) * spacing);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) {
            return;
        }
        float rowWidth = pageCount * 2 * radius + (pageCount - 1) * spacing;
        // The row is centred in the actual width, and startX is the centre of the first dot.
        float startX = (getWidth() - rowWidth) / 2f + radius;
        float centerY = getHeight() / 2f;
        float step = 2 * radius + spacing;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(startX + i * step, centerY, radius, circlePaint);
        }
        // With the animation off, the drag offset is ignored and the dot jumps between whole
        // pages.
        float position = progressAnimation ? currentPage + pageOffset : currentPage;
        // Drawn after the grey dots so it covers the one at its position.
        canvas.drawCircle(startX + position * step, centerY, radius, currentCirclePaint);
    }
}
