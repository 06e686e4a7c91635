/*
 * Fetches the shop's service bookings from the API in pages of PAGE_SIZE and shows them in a
 * RecyclerView with pull-to-refresh. onResume and the swipe both call loadPage(0), which cancels
 * any pending request and replaces the list. The adapter asks for nextPage when it binds the last
 * row while fewer rows are held than totalCount reports. The loading flag, nextPage and totalCount
 * are shared between the response callback and the adapter, and a tapped row opens the detail
 * screen with its id.
 */
package com.renrato.gosell.ui.modules.booking.service_history.service_history_list;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingListModel;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.ListDividerItemDecoration;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * The buyer's bookings at the shop, newest first, a page at a time as the list is scrolled; a
 * booking opens its detail (BOOKING_ID). Reloaded each time the screen comes back, so a booking
 * cancelled in its detail shows its new status.
 */
public class ServiceBookingHistoryListActivity extends BaseActivity {

    /**
     * Sent as the page size of every request, so each successful later page adds at most this many
     * rows.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Holds the pending list request; cleared on each page-0 reload and on destroy so a stale
     * response cannot land in the list.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Backs the adapter directly: page 0 replaces its contents and later pages append to it.
     */
    private final List<ServiceBookingListModel> bookings = new ArrayList<>();
    private SwipeRefreshLayout srlRefresh;
    private TextView tvEmpty;
    private RecyclerView rlvBookings;
    /**
     * Set to page + 1 after each successful response; after page 0 loads it is 1, so the next
     * scroll asks for page 1.
     */
    private int nextPage;
    /**
     * Comes from the X-Total-Count header or, without that header, from the count already held;
     * the adapter stops paging once bookings.size() reaches it.
     */
    private long totalCount;
    /**
     * True from sending a request until its callback runs; it blocks extra next-page requests but
     * never a page-0 reload.
     */
    private boolean loading;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_booking_history_list;
    }

    @Override
    protected void initView() {
        RelativeLayout rlActionBar = findViewById(R.id.rlActionBar);
        // Top padding equal to the status bar height keeps the bar's content below the status bar.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(colorPrimaryConfig);
        ActionBarBasic actionBar = findViewById(R.id.activity_service_booking_history_list_action_bar);
        actionBar.setBackgroundColor(colorPrimaryConfig);
        actionBar.setTitle(getString(R.string.booking_history_title));
        actionBar.setBackBtnClicked(v -> onBackPressed());
        tvEmpty = findViewById(R.id.activity_service_booking_history_list_tv_empty);
        srlRefresh = findViewById(R.id.activity_service_booking_history_list_srl_refresh);
        srlRefresh.setOnRefreshListener(() -> loadPage(0));
        rlvBookings = findViewById(R.id.activity_service_booking_history_list_rlv_bookings);
        rlvBookings.setLayoutManager(new LinearLayoutManager(this));
        rlvBookings.addItemDecoration(new ListDividerItemDecoration(this, R.drawable.line_devider_grey));
        rlvBookings.setAdapter(new BookingAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume too, so this is also the initial load; returning from the
        // detail screen refetches and resets the list to its first page.
        loadPage(0);
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests keeps their callbacks from touching views after the screen is
        // gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishActivityWithAnimation();
    }

    /**
     * Page 0 replaces the list; later pages add to it.
     */
    private void loadPage(int page) {
        // Only later pages are dropped while a request is out. For example, rebinding the last row
        // while page 2 loads sends nothing more, but page 0 always goes through.
        if (loading && page > 0) {
            return;
        }
        loading = true;
        if (page == 0) {
            // Disposes any request in flight, including a next-page one, so its rows cannot be
            // appended to the list this reload is about to replace.
            disposables.clear();
        }
        disposables.add(GoSellApi.getGoSellService()
                .getServiceBookingList(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), PAGE_SIZE, page)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<ServiceBookingListModel>>>() {
                    @Override
                    public void onSuccess(Response<List<ServiceBookingListModel>> response) {
                        loading = false;
                        srlRefresh.setRefreshing(false);
                        // An HTTP error or empty body leaves the rows and paging state as they
                        // were; only the spinner has been stopped.
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        if (page == 0) {
                            bookings.clear();
                        }
                        bookings.addAll(response.body());
                        nextPage = page + 1;
                        String total = response.headers().get("X-Total-Count");
                        // With a header of "45" and 20 rows per page, pages 0, 1 and 2 are fetched
                        // (20 + 20 + 5). Without the header the total equals the rows held, so no
                        // further page is requested.
                        totalCount = total == null ? bookings.size() : Long.parseLong(total);
                        rlvBookings.getAdapter().notifyDataSetChanged();
                        // The empty message appears only after a successful load returns no rows.
                        tvEmpty.setVisibility(bookings.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        srlRefresh.setRefreshing(false);
                    }
                }));
    }

    private void openBooking(ServiceBookingListModel booking) {
        Intent intent = new Intent(this, ServiceBookingHistoryDetailActivity.class);
        // The booking id travels under the "BOOKING_ID" extra key.
        intent.putExtra("BOOKING_ID", booking.getId());
        openOtherActivityWithAnimation(intent);
    }

    /**
     * Any status other than the three listed, null included, shows the "to confirm" label.
     */
    private int statusText(String status) {
        if ("confirmed".equals(status)) {
            return R.string.service_booking_detail_status_confirmed;
        } else if ("completed".equals(status)) {
            return R.string.service_booking_detail_status_completed;
        } else if ("cancelled".equals(status)) {
            return R.string.service_booking_detail_status_cancelled;
        }
        return R.string.service_booking_detail_status_to_confirm;
    }

    /**
     * Reads the activity's bookings list, so every change to that list must be followed by
     * notifyDataSetChanged, as loadPage does.
     */
    private class BookingAdapter extends RecyclerView.Adapter<BookingHolder> {

        @NonNull
        @Override
        public BookingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BookingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_booking_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BookingHolder holder, int position) {
            ServiceBookingListModel booking = bookings.get(position);
            holder.tvName.setText(booking.getServiceName());
            holder.tvLocation.setText(booking.getLocation());
            // The date is formatted with the at-time pattern and the time slot is appended after a
            // space.
            holder.tvDateTime.setText(DateHelper.formatBookingDate(booking.getBookingDate(), getString(R.string.format_date_at_time))
                    + " " + booking.getTimeSlot());
            holder.tvQuantity.setText(getString(R.string.service_booking_confirmation_quantity, String.valueOf(booking.getQuantity())));
            // The currency follows the formatted price with no space between them.
            holder.tvPrice.setText(BCNumberFormat.formatPrice(booking.getTotalPrice()) + booking.getCurrency());
            holder.tvStatus.setText(statusText(booking.getBookingStatus()));
            // A booking without an image passes an empty string to Glide instead of a URL.
            Glide.with(ServiceBookingHistoryListActivity.this)
                    .load(booking.getImage() == null ? "" : booking.getImage().getFullUrl(200))
                    .placeholder(R.drawable.place_holder_default_image).into(holder.ivImage);
            holder.itemView.setOnClickListener(v -> openBooking(booking));
            // This is the paging trigger. With 20 rows held and a total of 45, binding row 19
            // requests page 1, and the loading flag stops a rebind from sending it twice.
            if (position == bookings.size() - 1 && bookings.size() < totalCount) {
                loadPage(nextPage);
            }
        }

        @Override
        public int getItemCount() {
            return bookings.size();
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their
     * contents.
     */
    private static class BookingHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvName;
        final TextView tvLocation;
        final TextView tvDateTime;
        final TextView tvQuantity;
        final TextView tvPrice;
        final TextView tvStatus;

        BookingHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.item_service_booking_history_iv_image);
            tvName = itemView.findViewById(R.id.item_service_booking_history_tv_name);
            tvLocation = itemView.findViewById(R.id.item_service_booking_history_tv_location);
            tvDateTime = itemView.findViewById(R.id.item_service_booking_history_tv_date_time);
            tvQuantity = itemView.findViewById(R.id.item_service_booking_history_tv_quantity);
            tvPrice = itemView.findViewById(R.id.item_service_booking_history_tv_price);
            tvStatus = itemView.findViewById(R.id.item_service_booking_history_tv_status);
        }
    }
}
