/*
 * Builds a vertical bar whose top row holds the menu name chooser, a sort button and grid/list
 * buttons, with two drop-down panels below it: the menu panel's RecyclerView and the sort panel.
 * togglePanel and hideFilter keep at most one panel open and send onFilterShowed and
 * onFilterClosed only when the bar moves between no panel and some panel. The menu entries form a
 * tree held in menuItems; expandedItems records which entries are unfolded, and
 * MenuAdapter.rebuild flattens the tree into indented rows from these two. selectedMenuItem and
 * priceSortType together form the current filter, which every onFilterChanged call passes on.
 */
package com.renrato.gosell.ui.modules.tabs.home.widget.filter_bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The bar over a product list: which menu entry the list shows (a panel of the store's menu
 * entries, sub-entries folded under their parent), the order by price (a panel of sort choices),
 * and grid or list rows. Choosing a collection entry or a sort tells the listener the new filter;
 * the other entries (page, blog, article, external link) are handed to the listener to open. The
 * listener also hears when a panel opens and closes.
 */
public class HomeProductFilterBar extends LinearLayout {

    /**
     * The listener receives these strings unchanged as priceSortType; null stands for the default
     * order, as chooseSort(null) shows.
     */
    public static final String SORT_PRICE_ASC = "newPrice,asc";
    public static final String SORT_PRICE_DESC = "newPrice,desc";

    /**
     * onFilterShowed fires only when a panel opens while none was open, and onFilterClosed only
     * when an open panel is closed, so switching straight from one panel to the other fires
     * neither.
     */
    public interface EventListener {
        void onFilterChanged(CollapsibleMenuItem menuItem, String priceSortType);

        void onShowPageUrl(CollapsibleMenuItem menuItem);

        void onShowBlog(CollapsibleMenuItem menuItem);

        void onShowArticle(CollapsibleMenuItem menuItem);

        void onShowLinkExternal(CollapsibleMenuItem menuItem);

        void onButtonGridClicked();

        void onButtonListClicked();

        void onFilterShowed();

        void onFilterClosed();
    }

    private final View menuChooser;
    private final TextView tvMenuName;
    private final TextView btnSort;
    private final ImageView btnGrid;
    private final ImageView btnList;
    private final View menuPanel;
    private final RecyclerView rlvMenus;
    private final View sortPanel;
    private final TextView tvSortDefault;
    private final TextView tvSortPriceAsc;
    private final TextView tvSortPriceDesc;
    /**
     * fitMenuList uses this row's position in the window to find where the menu panel starts.
     */
    private final View barRow;

    private final MenuAdapter menuAdapter = new MenuAdapter();
    private final List<CollapsibleMenuItem> menuItems = new ArrayList<>();
    /**
     * Entries whose sub-entries are shown in the panel. updateMenuItemList never clears this set,
     * so folds survive a new list, and expandTo only adds to it.
     */
    private final Set<CollapsibleMenuItem> expandedItems = new HashSet<>();
    /**
     * Compared by reference (==), both for highlighting a row and for deciding whether
     * updateMenuItemList reports a change.
     */
    private CollapsibleMenuItem selectedMenuItem;
    private String priceSortType;
    private EventListener eventListener;
    /**
     * Stays 0 until setMaxHeightForRlvMenus is called, and while it is 0 fitMenuList leaves the
     * list uncapped.
     */
    private int bottomViewHeight;
    /**
     * The theme's primary colour when theme configs are loaded, else the app resource colour. It
     * marks the chosen entry, the chosen sort and the active grid or list button.
     */
    private final int selectedColor;

    public HomeProductFilterBar(Context context) {
        this(context, null);
    }

    public HomeProductFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_product_filter_bar, this, true);
        barRow = findViewById(R.id.view_home_product_filter_bar_row);
        menuChooser = findViewById(R.id.view_home_product_filter_bar_menu_chooser);
        tvMenuName = findViewById(R.id.view_home_product_filter_bar_tv_menu_name);
        btnSort = findViewById(R.id.view_home_product_filter_bar_btn_sort);
        btnGrid = findViewById(R.id.view_home_product_filter_bar_btn_grid);
        btnList = findViewById(R.id.view_home_product_filter_bar_btn_list);
        menuPanel = findViewById(R.id.view_home_product_filter_bar_menu_panel);
        rlvMenus = findViewById(R.id.view_home_product_filter_bar_rlv_menus);
        sortPanel = findViewById(R.id.view_home_product_filter_bar_sort_panel);
        tvSortDefault = findViewById(R.id.view_home_product_filter_bar_tv_sort_default);
        tvSortPriceAsc = findViewById(R.id.view_home_product_filter_bar_tv_sort_price_asc);
        tvSortPriceDesc = findViewById(R.id.view_home_product_filter_bar_tv_sort_price_desc);
        selectedColor = GoSellApplication.getInstance().getMobileThemeConfigs() != null
                ? GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt()
                : getResources().getColor(R.color.colorPrimary);

        rlvMenus.setLayoutManager(new LinearLayoutManager(context));
        rlvMenus.setAdapter(menuAdapter);

        menuChooser.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                togglePanel(menuPanel);
            }
        });
        btnSort.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                togglePanel(sortPanel);
            }
        });
        btnGrid.setOnClickListener(v -> btnGridClicked());
        btnList.setOnClickListener(v -> btnListClicked());
        tvSortDefault.setOnClickListener(v -> chooseSort(null));
        tvSortPriceAsc.setOnClickListener(v -> chooseSort(SORT_PRICE_ASC));
        tvSortPriceDesc.setOnClickListener(v -> chooseSort(SORT_PRICE_DESC));
        // Run once here so the sort label and option colours show the default order before any
        // choice is made.
        showSortChoice();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void showMenuChooserView() {
        menuChooser.setVisibility(VISIBLE);
    }

    public void hideMenuChooserView() {
        // INVISIBLE rather than GONE, so the chooser keeps its place in the row. The panel is
        // closed through hideFilter so the listener still hears onFilterClosed.
        menuChooser.setVisibility(INVISIBLE);
        if (menuPanel.getVisibility() == VISIBLE) {
            hideFilter();
        }
    }

    /**
     * Shows the given entries (the first is the "all" entry) with the given one as chosen: the
     * entry of the list that is it or holds it, else the given one itself. When the chosen entry
     * becomes another than before and is not the first, the listener hears of it as a filter
     * change.
     */
    public void updateMenuItemList(List<CollapsibleMenuItem> items, CollapsibleMenuItem current) {
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
        // Example: with items [All, Shoes → Boots] and current Boots, findEntry returns the Boots
        // entry of this list. When current is nowhere in the list it is kept as it is and
        // highlights no row.
        CollapsibleMenuItem chosen = findEntry(current);
        if (chosen == null) {
            chosen = current;
        }
        // A reference comparison, so an equal but distinct object still counts as a change.
        boolean changed = chosen != selectedMenuItem;
        selectedMenuItem = chosen;
        // Unfolds the chosen entry's parents before the rows are rebuilt, so the chosen row is
        // visible when the panel opens.
        expandTo(chosen);
        menuAdapter.rebuild();
        showMenuName();
        // The first entry is the "all" entry, so choosing it is not reported. An empty list is
        // never reported either, since then there is no first entry to compare with.
        if (changed && chosen != null && !menuItems.isEmpty() && chosen != menuItems.get(0) && eventListener != null) {
            eventListener.onFilterChanged(chosen, priceSortType);
        }
    }

    /**
     * Marks the list's entry that is or holds the given one as chosen, without telling the
     * listener; null (and no change) when the list has no such entry.
     */
    public CollapsibleMenuItem setSelectedMenuItem(CollapsibleMenuItem menuItem) {
        // Unlike updateMenuItemList, an unknown entry leaves the current choice untouched instead
        // of being taken as it is.
        CollapsibleMenuItem entry = findEntry(menuItem);
        if (entry != null) {
            selectedMenuItem = entry;
            expandTo(entry);
            menuAdapter.rebuild();
            showMenuName();
        }
        return entry;
    }

    /**
     * Caps the menu panel's list so that it ends above a view of this height at the bottom of the
     * window (the main screen's bottom navigation).
     */
    public void setMaxHeightForRlvMenus(int bottomViewHeight) {
        this.bottomViewHeight = bottomViewHeight;
        // The height is stored, so a closed panel gets the cap when it next opens; an open one is
        // refitted now.
        if (menuPanel.getVisibility() == VISIBLE) {
            fitMenuList();
        }
    }

    public void btnGridClicked() {
        // The active layout button takes the selected colour and the other turns gray; the view
        // also calls this to set the initial state.
        btnGrid.setColorFilter(selectedColor);
        btnList.setColorFilter(Color.GRAY);
        if (eventListener != null) {
            eventListener.onButtonGridClicked();
        }
    }

    private void btnListClicked() {
        btnList.setColorFilter(selectedColor);
        btnGrid.setColorFilter(Color.GRAY);
        if (eventListener != null) {
            eventListener.onButtonListClicked();
        }
    }

    /**
     * Closes the open panel, if any, and tells the listener.
     */
    public void hideFilter() {
        // Returning early keeps onFilterClosed from firing when nothing was open.
        if (menuPanel.getVisibility() != VISIBLE && sortPanel.getVisibility() != VISIBLE) {
            return;
        }
        menuPanel.setVisibility(GONE);
        sortPanel.setVisibility(GONE);
        if (eventListener != null) {
            eventListener.onFilterClosed();
        }
    }

    private void togglePanel(View panel) {
        // Tapping the button of the open panel closes it.
        if (panel.getVisibility() == VISIBLE) {
            hideFilter();
            return;
        }
        // Read before the visibilities change; it decides whether opening this panel counts as the
        // filter being shown.
        boolean wasOpen = menuPanel.getVisibility() == VISIBLE || sortPanel.getVisibility() == VISIBLE;
        menuPanel.setVisibility(panel == menuPanel ? VISIBLE : GONE);
        sortPanel.setVisibility(panel == sortPanel ? VISIBLE : GONE);
        if (panel == menuPanel) {
            // Fitted on every opening, since the bar's position or the list's contents may have
            // changed since the last time.
            fitMenuList();
        }
        if (!wasOpen && eventListener != null) {
            eventListener.onFilterShowed();
        }
    }

    private void fitMenuList() {
        ViewGroup.LayoutParams params = rlvMenus.getLayoutParams();
        // Reset first, so a cap from an earlier, longer list does not stay once the list is
        // shorter.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int[] location = new int[2];
        barRow.getLocationInWindow(location);
        // Example: root 1920 px, bottom view 150, bar row top at 300 and 120 high gives 1920 − 150
        // − 420 = 1350 px free below the row.
        int available = getRootView().getHeight() - bottomViewHeight - (location[1] + barRow.getHeight());
        if (bottomViewHeight > 0 && available > 0) {
            // Before layout the list's width is 0, so the screen width stands in for measuring.
            int width = rlvMenus.getWidth() > 0 ? rlvMenus.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // An UNSPECIFIED height measures the full content. In the example above, content 1600
            // px high is capped to 1350, while content 900 px high stays wrap_content.
            rlvMenus.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (rlvMenus.getMeasuredHeight() > available) {
                params.height = available;
            }
        }
        rlvMenus.setLayoutParams(params);
    }

    private void chooseSort(String sortType) {
        // The current menu entry is re-sent with the new sort; it is null if no entry was ever
        // chosen.
        priceSortType = sortType;
        showSortChoice();
        hideFilter();
        if (eventListener != null) {
            eventListener.onFilterChanged(selectedMenuItem, priceSortType);
        }
    }

    private void showSortChoice() {
        int label = SORT_PRICE_ASC.equals(priceSortType) ? R.string.home_filter_sort_price_asc
                : SORT_PRICE_DESC.equals(priceSortType) ? R.string.home_filter_sort_price_desc
                : R.string.home_filter_sort_default;
        btnSort.setText(label);
        // Each option is coloured by comparing with priceSortType, so exactly one of the three is
        // highlighted.
        tvSortDefault.setTextColor(priceSortType == null ? selectedColor : Color.DKGRAY);
        tvSortPriceAsc.setTextColor(SORT_PRICE_ASC.equals(priceSortType) ? selectedColor : Color.DKGRAY);
        tvSortPriceDesc.setTextColor(SORT_PRICE_DESC.equals(priceSortType) ? selectedColor : Color.DKGRAY);
    }

    private void showMenuName() {
        // Shows an empty name when no entry is chosen or the chosen one has no name.
        tvMenuName.setText(selectedMenuItem == null || selectedMenuItem.getName() == null ? "" : selectedMenuItem.getName());
    }

    /**
     * A tap on an entry: a collection entry (or the "all" entry, which points at nothing) becomes
     * the chosen one; the others are opened by the listener.
     */
    private void onMenuItemClicked(CollapsibleMenuItem item) {
        String type = item.getDataType();
        // The panel closes even for entry types the chain below does not handle, which then do
        // nothing further.
        hideFilter();
        // Without a listener the tap changes nothing, not even the highlighted entry.
        if (eventListener == null) {
            return;
        }
        if (type == null || CollapsibleMenuItem.TYPE_COLLECTION.equals(type)) {
            selectedMenuItem = item;
            // Only redraws the rows to move the highlight; the folds and the row list stay as they
            // are.
            menuAdapter.notifyDataSetChanged();
            showMenuName();
            eventListener.onFilterChanged(item, priceSortType);
        } else if (CollapsibleMenuItem.TYPE_PAGE.equals(type)) {
            eventListener.onShowPageUrl(item);
        } else if (CollapsibleMenuItem.TYPE_BLOG.equals(type)) {
            eventListener.onShowBlog(item);
        } else if (CollapsibleMenuItem.TYPE_ARTICLE.equals(type)) {
            eventListener.onShowArticle(item);
        } else if (CollapsibleMenuItem.TYPE_LINK.equals(type)) {
            eventListener.onShowLinkExternal(item);
        }
    }

    private CollapsibleMenuItem findEntry(CollapsibleMenuItem item) {
        if (item == null) {
            return null;
        }
        // Top-level entries are searched in menu order, and the first one that yields a match
        // wins.
        for (CollapsibleMenuItem entry : menuItems) {
            CollapsibleMenuItem found = findIn(entry, item);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The deepest entry under (or being) the given one that is the wanted entry.
     */
    private static CollapsibleMenuItem findIn(CollapsibleMenuItem entry, CollapsibleMenuItem wanted) {
        // The wanted entry itself is recognised by reference.
        if (entry == wanted) {
            return entry;
        }
        // Only entries whose isContent accepts the wanted one are searched further, which stops
        // the search from descending into unrelated branches.
        if (!entry.isContent(wanted)) {
            return null;
        }
        for (CollapsibleMenuItem subItem : entry.getSubItems()) {
            CollapsibleMenuItem found = findIn(subItem, wanted);
            if (found != null) {
                return found;
            }
        }
        // No sub-entry matched, so the holding entry itself is returned; findEntry can therefore
        // answer with a parent of the wanted one.
        return entry;
    }

    /**
     * Unfolds the parents of the given entry, so it shows in the panel.
     */
    private void expandTo(CollapsibleMenuItem item) {
        if (item == null) {
            return;
        }
        for (CollapsibleMenuItem entry : menuItems) {
            expandParents(entry, item);
        }
    }

    /**
     * Returns true when item is this entry or lies under it, adding each ancestor on the way back.
     * Example: for Shoes → Boots → Winter, expandTo(Winter) adds Boots and Shoes but not Winter.
     */
    private boolean expandParents(CollapsibleMenuItem entry, CollapsibleMenuItem item) {
        if (entry == item) {
            return true;
        }
        for (CollapsibleMenuItem subItem : entry.getSubItems()) {
            if (expandParents(subItem, item)) {
                expandedItems.add(entry);
                return true;
            }
        }
        return false;
    }

    /**
     * The panel's rows: the entries in menu order, sub-entries of unfolded entries under them.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        private final List<CollapsibleMenuItem> rows = new ArrayList<>();
        /**
         * Kept index for index with rows; each value is the row's nesting level, which sets its
         * indent.
         */
        private final List<Integer> depths = new ArrayList<>();

        void rebuild() {
            rows.clear();
            depths.clear();
            for (CollapsibleMenuItem entry : menuItems) {
                addRows(entry, 0);
            }
            notifyDataSetChanged();
        }

        /**
         * Pre-order walk: each entry comes before its sub-entries, and the sub-entries of folded
         * entries are skipped.
         */
        private void addRows(CollapsibleMenuItem entry, int depth) {
            rows.add(entry);
            depths.add(depth);
            if (expandedItems.contains(entry)) {
                for (CollapsibleMenuItem subItem : entry.getSubItems()) {
                    addRows(subItem, depth + 1);
                }
            }
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product_filter_bar_menu, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            CollapsibleMenuItem item = rows.get(position);
            float density = getResources().getDisplayMetrics().density;
            // The indent is 16 dp plus 20 dp per level, converted to pixels. Example: depth 2 at
            // density 2.0 gives (16 + 40) × 2 = 112 px.
            holder.itemView.setPadding((int) ((16 + 20 * depths.get(position)) * density), 0, 0, 0);
            holder.tvName.setText(item.getName());
            holder.tvName.setTextColor(item == selectedMenuItem ? selectedColor : Color.DKGRAY);
            holder.ivExpand.setVisibility(item.hasSubItems() ? VISIBLE : GONE);
            // The arrow is turned over while the entry is unfolded.
            holder.ivExpand.setRotation(expandedItems.contains(item) ? 180 : 0);
            holder.ivExpand.setOnClickListener(v -> {
                // remove returns false when the entry was folded, so one tap both folds and
                // unfolds. The whole row list is then rebuilt.
                if (!expandedItems.remove(item)) {
                    expandedItems.add(item);
                }
                rebuild();
            });
            holder.tvName.setOnClickListener(v -> onMenuItemClicked(item));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            final TextView tvName;
            final ImageView ivExpand;

            MenuViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.item_home_product_filter_bar_menu_tv_name);
                ivExpand = itemView.findViewById(R.id.item_home_product_filter_bar_menu_iv_expand);
            }
        }
    }
}
