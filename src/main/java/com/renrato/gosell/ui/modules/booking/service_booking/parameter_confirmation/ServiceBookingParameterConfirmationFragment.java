/*
 * Confirms a service booking: it shows the chosen date, time slot and location, lets the user set
 * a quantity with optional bulk (wholesale) pricing, and submits the result as a new cart booking
 * or as an edit of an existing cart item. Inputs come from an activity-scoped view model that the
 * date, time and location screens also write to; each observer copies its value into a field, and
 * updateTotalPrice recomputes the total from those fields. Submissions go through a
 * fragment-scoped ServiceBookingViewModel, whose status LiveData decides whether to open the
 * booking cart, return a result and finish, or finish and post a cart-count event. Before
 * navigating to a picker, the current quantity is written into the shared model so the quantity
 * observer can restore it on return.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.event.UpdateBookingCartNumberEvent;
import com.renrato.gosell.ui.general.item_details.including.adapter.WholesaleAdapter;
import com.renrato.gosell.ui.modules.booking.model.EditServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.booking.service_booking.ServiceBookingViewModel;
import com.renrato.gosell.ui.modules.booking.service_booking_cart.ServiceBookingCartActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.VerticalSpaceItemDecoration;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceBookingParameterConfirmationFragment extends BaseFragment {

    @BindView(R.id.fragment_service_booking_parameter_action_bar)
    ActionBarBasic actionBar;

    @BindView(R.id.fragment_service_booking_parameter_ll_wholesale_container)
    LinearLayout llWholesaleContainer;

    @BindView(R.id.fragment_service_booking_parameter_scv_container)
    ScrollView scvContainer;

    @BindView(R.id.fragment_service_booking_parameter_rl_container)
    RelativeLayout rlContainer;

    @BindView(R.id.fragment_service_booking_parameter_rlv_bulk_price)
    RecyclerView rlvBulkPrices;

    @BindView(R.id.fragment_service_booking_parameter_iv_decrease_quantity)
    ImageView ivDecreaseQuantity;

    @BindView(R.id.fragment_service_booking_parameter_iv_increase_quantity)
    ImageView ivIncreaseQuantity;

    @BindView(R.id.fragment_service_booking_parameter_iv_check_buy_in_bulk)
    ImageView ivCheckBuyInBulk;

    @BindView(R.id.fragment_service_booking_parameter_edt_quantity)
    EditText edtQuantity;

    @BindView(R.id.fragment_service_booking_parameter_tv_time)
    TextView tvTime;

    @BindView(R.id.fragment_service_booking_parameter_tv_date)
    TextView tvDate;

    @BindView(R.id.fragment_service_booking_parameter_tv_location)
    TextView tvLocation;

    @BindView(R.id.fragment_service_booking_parameter_tv_change_time)
    TextView tvChangeTime;

    @BindView(R.id.fragment_service_booking_parameter_tv_change_date)
    TextView tvChangeDate;

    @BindView(R.id.fragment_service_booking_parameter_tv_change_location)
    TextView tvChangeLocation;

    @BindView(R.id.fragment_service_booking_parameter_tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.fragment_service_booking_parameter_tv_book_now)
    TextView tvBookNow;

    /**
     * Scoped to this fragment and used only to send add-to-cart and edit requests and to observe
     * their outcomes; shared screen state lives in the activity-scoped model created in initView.
     */
    private ServiceBookingViewModel serviceViewModel;
    /**
     * Wholesale tiers set by bindingBulkPriceList; updateTotalPrice scans them from the last index
     * down, so with tiers in ascending minimum order it applies the largest tier the quantity
     * reaches.
     */
    private List<GSWholeSale> wholeSales;

    private String selectedDate;
    private String selectedTimeSlot;
    private String selectedLocation;
    private GSProductModel selectedService;
    private ShoppingCartItem selectedServiceCartItem;

    /**
     * Floor enforced by the decrease button, focus loss and submit: 1 normally, or
     * wholeSaleMinQuantity while buy-in-bulk is checked.
     */
    private long minimumQuantity = 1;
    private long quantity = 1;
    /**
     * Smallest tier minimum found by findWholeSaleMinQuantity; it keeps its value across calls
     * rather than being reset.
     */
    private long wholeSaleMinQuantity = 1;

    /**
     * Drives the button label and the submit path; the shared view model overwrites it with
     * "BOOK_NOW", "ADD_TO_CART" or "EDIT_SERVICE_CART_ITEM".
     */
    private String actionType = "ADD_TO_CART";

    /**
     * Toggled by clickBuyInBulk and reapplied through handleBuyInBulk whenever service or
     * wholesale data arrives, so the floor and quantity text are rebuilt after the view is
     * recreated.
     */
    private boolean checkBuyInBulk = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_service_booking_parameter_confirmation;
    }

    @Override
    protected void initView(View view) {
        serviceViewModel = ViewModelProviders.of(this).get(ServiceBookingViewModel.class);
        // Activity scope lets the date, time, location and quantity values set by the other
        // booking screens survive navigation between fragments.
        ServiceBookingParameterConfirmationViewModel viewModel = ViewModelProviders.of(requireActivity()).get(ServiceBookingParameterConfirmationViewModel.class);

        actionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        // Goes through the activity's back handling, where the callback registered below can
        // intercept it.
        actionBar.setBackBtnClicked(v -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });

        actionBar.setRightButtonIcon(R.mipmap.ic_home, v -> {
            if (getActivity() instanceof BaseActivity) {
                Intent shopNowIntent = new Intent(getContext(), MainActivity.class);
                // The static flag is set before launch; with CLEAR_TOP, any MainActivity already
                // in the task is brought forward and the activities above it are removed.
                MainActivity.backToHome = true;
                shopNowIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((BaseActivity) getActivity()).openOtherActivityWithAnimation(shopNowIntent);
            }
        });

        ivIncreaseQuantity.setColorFilter(Color.parseColor("#1693FF"), PorterDuff.Mode.SRC_ATOP);
        ivDecreaseQuantity.setColorFilter(Color.parseColor("#1693FF"), PorterDuff.Mode.SRC_ATOP);
        // The quantity buttons use a fixed tint, while the submit button background follows the
        // theme's primary colour.
        tvBookNow.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

        // Registered against this fragment's lifecycle, so it intercepts back only while the
        // fragment is started; it finishes the whole activity instead of popping the navigation
        // stack.
        OnBackPressedCallback backPress = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).finishActivityWithAnimation();
                }
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPress);

        edtQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field resets the quantity to the floor but leaves the text and price
                // alone, so the user can keep typing; the field is refilled on focus loss or
                // submit.
                if (StringUtils.isEmpty(s.toString())) {
                    quantity = minimumQuantity;
                    return;
                }

                // Values at or below the floor are taken as typed, even when below it: with a
                // floor of 5, typing "3" prices 3 units until focus loss or submit clamps the
                // value to 5.
                if (Integer.parseInt(s.toString()) <= minimumQuantity) {
                    quantity = Integer.parseInt(s.toString());
                    updateTotalPrice();
                    return;
                }

                // Only reached when the value is above the floor, so leading zeros are stripped
                // only in that case; "007" with a floor of 10 stays as typed.
                int number = Integer.parseInt(s.toString());

                // strip leading zeros
                if (s.toString().startsWith("0")) {
                    // setText re-enters this watcher with "5" for "05", and that second pass sets
                    // the quantity and price; the cursor is moved because setText places it at the
                    // start.
                    edtQuantity.setText(String.valueOf(number));
                    AppUtils.moveCursorToLast(edtQuantity);
                }
                else {
                    quantity = number;
                    updateTotalPrice();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On focus loss, the typed value is normalised to a valid quantity and the total is
        // refreshed.
        edtQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    AppUtils.hideKeyboard(edtQuantity);

                    // An empty field is refilled with the floor; returning here skips the price
                    // update because the refill runs the watcher, which updates it.
                    if (StringUtils.isEmpty(edtQuantity.getText().toString())) {
                        quantity = minimumQuantity;
                        edtQuantity.setText(String.valueOf(minimumQuantity));
                        AppUtils.moveCursorToLast(edtQuantity);
                        return;
                    }

                    int number = Integer.parseInt(edtQuantity.getText().toString());

                    // Below the floor, the text is replaced with the floor; the watcher then sees
                    // a value equal to the floor and updates the quantity to match.
                    if (number < minimumQuantity) {
                        edtQuantity.setText(String.valueOf(minimumQuantity));
                    }
                    else if (edtQuantity.getText().toString().startsWith("0")) {
                        edtQuantity.setText(String.valueOf(number));
                    }
                    else {
                        quantity = number;
                    }

                    AppUtils.moveCursorToLast(edtQuantity);
                    updateTotalPrice();
                }

            }
        });
        // Keeps the quantity field from starting out focused when the screen opens.
        edtQuantity.clearFocus();

        viewModel.getActionType().observe(this, s -> {
            actionType = s;
            // Any type other than book-now or add-to-cart, including the edit type, shows the save
            // label.
            if (actionType.equals("BOOK_NOW")) {
                tvBookNow.setText(R.string.service_detail_book_now);
            } else if (actionType.equals("ADD_TO_CART")) {
                tvBookNow.setText(R.string.market_footer_add_to_card);
            } else {
                tvBookNow.setText(getString(R.string.market_save));
            }
            // close icon when editing a service cart item
            if (s.equals("EDIT_SERVICE_CART_ITEM")) {
                actionBar.setBackIcon(R.mipmap.ic_close_edit);
            }
            else {
                actionBar.setBackIcon(R.drawable.ic_back);
            }
        });

        // Fires on first load and again when the view is rebuilt after returning from a picker.
        viewModel.getService().observe(this, gsProductModel -> {
            selectedService = gsProductModel;
            actionBar.setTitle(selectedService.getName());

            // Wholesale tiers are fetched only while none are cached; otherwise the cached bulk
            // state is reapplied to restore the floor and the quantity text.
            if (wholeSales == null || wholeSales.size() == 0) {
                viewModel.getServiceWholesale(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                        AppUtils.getGoSellUserCache().getId(), selectedService.getId());
            } else {
                handleBuyInBulk(checkBuyInBulk);
            }

            updateTotalPrice();
        });

        viewModel.getSelectedDate().observe(this, s -> {
            selectedDate = s;
            // The date string from the shared model is reformatted using a pattern taken from
            // resources.
            tvDate.setText(DateHelper.formatBookingDate(s, getContext().getString(R.string.format_date_at_time)));
        });

        viewModel.getSelectedLocation().observe(this, s -> {
            selectedLocation = s;
            tvLocation.setText(s);
        });

        viewModel.getSelectedTimeSlot().observe(this, s -> {
            selectedTimeSlot = s;
            tvTime.setText(s);
        });

        // Set only for edits; onBookNowClick builds the edited item from it, and the edit-success
        // observer returns it.
        viewModel.getLiveDataServiceCartItem().observe(this, shoppingCartItem -> {
            selectedServiceCartItem = shoppingCartItem;
        });

        // Restores the quantity saved before a picker opened; setText also runs the watcher, which
        // updates the price once a service is known.
        viewModel.getLiveDataQuantity().observe(this, integer -> {
            quantity = integer;
            edtQuantity.setText(String.valueOf(integer));
            AppUtils.moveCursorToLast(edtQuantity);
        });

        // Only the first element's wholesale list is used; an empty or null result hides the bulk
        // section.
        viewModel.getLiveDataServiceWholesale().observe(this, wholeSales -> {
            if (wholeSales != null && wholeSales.size() > 0 && wholeSales.get(0).getWholesales() != null &&
                    wholeSales.get(0).getWholesales().size() > 0){
                showHideWholesale(true, wholeSales.get(0).getWholesales());
                handleBuyInBulk(checkBuyInBulk);
            } else {
                showHideWholesale(false, null);
            }
        });

        // The edit succeeded: the activity returns selectedServiceCartItem under
        // "SERVICE_CART_ITEM" with RESULT_OK and closes.
        serviceViewModel.getEditServiceCartItemStatus().observe(this, listEvent -> {
            if (!listEvent.isHasBeenHandled()) {
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("SERVICE_CART_ITEM", selectedServiceCartItem);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });

        serviceViewModel.getEditServiceCartItemError().observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                // The content is consumed so the duplicate-item toast shows once and not again
                // when the LiveData is redelivered.
                event.getContentIfNotHandled();
                if (getActivity() != null) {
                    GoSellToast.shortMessage(R.string.error_edit_booking_cart_item_duplicate);
                }
            }
        });

        // The quantity is saved first so the quantity observer can restore it when this view is
        // recreated; it is cast to int for the shared model.
        tvChangeLocation.setOnClickListener(v -> {
            ServiceBookingParameterConfirmationFragmentDirections.ActionToChooseLocation location =
                    ServiceBookingParameterConfirmationFragmentDirections
                            .actionToChooseLocation("CHANGE_LOCATION", selectedLocation);

            viewModel.setQuantity((int) quantity);
            Navigation.findNavController(view).navigate(location);
            AppUtils.hideKeyboard(edtQuantity);
        });

        // The date and time links open the same date-time picker with the same "CHANGE_DATE_TIME"
        // mode.
        tvChangeDate.setOnClickListener(v -> {
            ServiceBookingParameterConfirmationFragmentDirections.ActionToChooseDateTime chooseDateTime =
                    ServiceBookingParameterConfirmationFragmentDirections
                            .actionToChooseDateTime("CHANGE_DATE_TIME");

            viewModel.setQuantity((int) quantity);
            Navigation.findNavController(view).navigate(chooseDateTime);
            AppUtils.hideKeyboard(edtQuantity);
        });

        tvChangeTime.setOnClickListener(v -> {
            ServiceBookingParameterConfirmationFragmentDirections.ActionToChooseDateTime chooseDateTime =
                    ServiceBookingParameterConfirmationFragmentDirections
                            .actionToChooseDateTime("CHANGE_DATE_TIME");

            viewModel.setQuantity((int) quantity);
            Navigation.findNavController(view).navigate(chooseDateTime);
            AppUtils.hideKeyboard(edtQuantity);
        });

        // Null content means the add request failed; any content counts as success and shows the
        // add-to-cart toast.
        serviceViewModel.getMakeServiceBookingStatus().observe(this, listEvent -> {
            if (!listEvent.isHasBeenHandled()) {
                MyShoppingCartModel myShoppingCartModel = listEvent.getContentIfNotHandled();
                if (myShoppingCartModel != null) {
                    GoSellToast.shortMessage(getString(R.string.add_to_cart_success));

                    // Book-now opens the booking cart for this service, passing the model id
                    // resolved from the selected location and time slot.
                    if ("BOOK_NOW".equals(actionType)) {
                        try {
                            Intent intent = new Intent(getContext(), ServiceBookingCartActivity.class);
                            intent.putExtra("SERVICE_ACTION_TYPE", "BOOK_NOW");
                            if (selectedService != null) {
                                intent.putExtra("SERVICE_ID", selectedService.getId());
                                intent.putExtra("Detail_VariationModeId",selectedService.getModelId(selectedLocation,selectedTimeSlot));
                            }
                            if (getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).openOtherActivityWithAnimation(intent);
                            }
                        } catch (Exception e) {
                            LogUtils.d("Open Shopping Cart Failed: " + e.getMessage());
                        }
                    }
                    else {
                        // Add-to-cart closes the screen and posts an event so the booking cart
                        // count can refresh.
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).finishActivityWithAnimation();

                            EventBus.getDefault().post(new UpdateBookingCartNumberEvent("UpdateBookingCartNumber"));
                        }

                    }
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });
    }

    /**
     * Example: tiers with minimums 5 and 10 and a quantity of 7 fail at index 1 and match at index
     * 0; a quantity of 3 matches neither and gets the undiscounted price. A tier applies whenever
     * the quantity reaches it, whether or not the bulk checkbox is checked.
     */
    private void updateTotalPrice() {
        if (selectedService == null) {
            return;
        }

        if (wholeSales != null && wholeSales.size() > 0) {
            for (int i = wholeSales.size() - 1; i >= 0; i--) {
                if (quantity >= wholeSales.get(i).getMinQuantity().intValue()) {
                    updateTotalPriceWithWholesale(wholeSales.get(i));
                    return;
                }
            }
        }

        updateTotalPriceWithWholesale(null);
    }

    /**
     * The discount is per unit. For a percentage tier, a price of 200 at 10 gives 20 off, so 180
     * per unit and 540 for 3 units. For a fixed tier, 50 off gives 150 per unit. Tier values are
     * truncated with intValue, and unknown tier types give no discount.
     */
    private void updateTotalPriceWithWholesale(GSWholeSale wholesale) {
        if (selectedService != null) {
            double wholeSaleDiscountPrice = 0;
            if (wholesale != null) {
                if ("PERCENTAGE".equals(wholesale.getType())) {
                    double priceValue = selectedService.getServicePrice(selectedLocation, selectedTimeSlot);
                    double percentageValue = wholesale.getWholesaleValue().intValue();

                    wholeSaleDiscountPrice = (priceValue * percentageValue) / 100; // amount of discount
                } else if ("FIXED_AMOUNT".equals(wholesale.getType())) {
                    wholeSaleDiscountPrice = wholesale.getWholesaleValue().intValue();
                }
            }
            double finalPrice = selectedService.getServicePrice(selectedLocation, selectedTimeSlot) - wholeSaleDiscountPrice;
            // Keeps a fixed discount larger than the price from producing a negative total: 250
            // off a price of 200 gives 0.
            if (finalPrice < 0) finalPrice = 0;
            tvTotalPrice.setText(BCNumberFormat.formatPrice(finalPrice * quantity) + selectedService.getCurrency());
        }
    }

    @OnClick(R.id.fragment_service_booking_parameter_tv_book_now)
    void onBookNowClick() {
        // Clamps an empty or below-floor entry to the floor before the request is built, so a
        // typed value under the minimum is never submitted.
        checkEdtQuantity(false);

        // In edit mode, nothing is sent if no cart item has been received yet; the new item keeps
        // the existing item's id.
        if ("EDIT_SERVICE_CART_ITEM".equals(actionType)) {
            if (selectedServiceCartItem != null) {
                ShoppingCartItem newItem = new ShoppingCartItem();
                newItem.setModelId(selectedService.getModelId(selectedLocation, selectedTimeSlot));
                newItem.setLocation(selectedLocation);
                newItem.setDate(selectedDate);
                newItem.setBookingTime(selectedTimeSlot);
                newItem.setItemId(selectedServiceCartItem.getItemId());
                newItem.setQuantity(quantity);
                editServiceCartItem(selectedServiceCartItem, newItem);
            }
        } else {
            // The location and time slot reach this request only through the model id resolved
            // from them.
            ServiceBookingRequestModel bookingRequestModel = new ServiceBookingRequestModel();
            bookingRequestModel.setDate(selectedDate);
            bookingRequestModel.setItemId(selectedService.getId());
            bookingRequestModel.setQuantity(quantity);

            bookingRequestModel.setModelId(selectedService.getModelId(selectedLocation,selectedTimeSlot));

            serviceViewModel.addServiceBookingToCart(bookingRequestModel);

        }
    }

    /**
     * When the model and date are unchanged, only a quantity update is sent. Otherwise the old
     * item (without a quantity) and the new item are sent together, so the server can treat it as
     * a replacement.
     */
    public void editServiceCartItem(ShoppingCartItem oldItem, ShoppingCartItem newItem) {
        // same model and date: only the quantity changes
        if (oldItem.getModelId().equals(newItem.getModelId()) && oldItem.getDate().equals(newItem.getDate())) {
            ServiceBookingRequestModel newBookingItem = new ServiceBookingRequestModel();
            newBookingItem.setItemId(oldItem.getItemId());
            newBookingItem.setModelId(oldItem.getModelId());
            newBookingItem.setQuantity(newItem.getQuantity().intValue());
            newBookingItem.setDate(oldItem.getDate());
            serviceViewModel.editServiceCartItemWithOnlyChangeQuantity(newBookingItem);
        }
        else {
            EditServiceBookingRequestModel editServiceBookingRequestModel = new EditServiceBookingRequestModel();
            ServiceBookingRequestModel lastItem = new ServiceBookingRequestModel();
            lastItem.setItemId(oldItem.getItemId());
            lastItem.setModelId(oldItem.getModelId());
            lastItem.setDate(oldItem.getDate());

            editServiceBookingRequestModel.oldItem = lastItem;

            ServiceBookingRequestModel nowNewItem = new ServiceBookingRequestModel();
            nowNewItem.setItemId(newItem.getItemId());
            nowNewItem.setModelId(newItem.getModelId());
            nowNewItem.setDate(newItem.getDate());
            nowNewItem.setQuantity(newItem.getQuantity().intValue());

            editServiceBookingRequestModel.newItem = nowNewItem;
            serviceViewModel.editServiceCartItem(editServiceBookingRequestModel);
        }
    }

    /**
     * The adapter and layout are set up only the first time; later calls replace the tier list
     * used for pricing but do not call setData again.
     */
    private void bindingBulkPriceList(List<GSWholeSale> wholeSales, String currency) {
        this.wholeSales = wholeSales;
        if (rlvBulkPrices.getAdapter() == null) {
            WholesaleAdapter adapter = new WholesaleAdapter();
            adapter.setData(wholeSales);
            adapter.setCurrency(currency);
            rlvBulkPrices.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rlvBulkPrices.setLayoutManager(layoutManager);
            rlvBulkPrices.setHasFixedSize(true);
            // The 4 dp spacing is converted to pixels for the current screen density.
            rlvBulkPrices.addItemDecoration(new VerticalSpaceItemDecoration(AppUtils.dpToPixel(4.0F, getContext()), true));
        }
    }

    /**
     * Checking raises the floor to the smallest tier minimum and lifts a lower quantity to it, so
     * 2 becomes 5 when the smallest tier is 5. Unchecking lowers the floor to 1 but never lowers
     * the quantity. The text rewrite runs the watcher, which recalculates the price.
     */
    private void handleBuyInBulk(boolean checked) {
        if (checked) {
            ivCheckBuyInBulk.setImageResource(R.mipmap.ic_selected_buy_in_bulk);
            rlvBulkPrices.setVisibility(View.VISIBLE);

            minimumQuantity = wholeSaleMinQuantity;

            if (quantity < minimumQuantity) {
                quantity = minimumQuantity;
            }
        } else {
            ivCheckBuyInBulk.setImageResource(R.mipmap.ic_blank);
            rlvBulkPrices.setVisibility(View.GONE);

            minimumQuantity = 1;

            if (quantity < minimumQuantity) {
                quantity = minimumQuantity;
            }
        }

        edtQuantity.setText(String.valueOf(quantity));
        AppUtils.moveCursorToLast(edtQuantity);
    }

    /**
     * When the service is not known yet, the bulk price list is bound with a fixed fallback
     * currency string.
     */
    public void showHideWholesale(boolean showHide, List<GSWholeSale> wholeSales) {
        if (showHide) {
            findWholeSaleMinQuantity(wholeSales);

            llWholesaleContainer.setVisibility(View.VISIBLE);

            if (selectedService != null) {
                bindingBulkPriceList(wholeSales, selectedService.getCurrency());
            } else {
                bindingBulkPriceList(wholeSales, "\u0111");
            }
        } else {
            llWholesaleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * While the running value is 1 or less, the next tier's minimum is taken outright; after that,
     * only smaller minimums replace it. For minimums 10, 5, 20 the result is 5, and for 1, 8 it is
     * 8.
     */
    public void findWholeSaleMinQuantity(List<GSWholeSale> wholeSales) {
        for (GSWholeSale wholeSale: wholeSales) {
            if (wholeSaleMinQuantity <= 1) {
                wholeSaleMinQuantity = wholeSale.getMinQuantity().intValue();
            }
            else if (wholeSaleMinQuantity > wholeSale.getMinQuantity().intValue()) {
                wholeSaleMinQuantity = wholeSale.getMinQuantity().intValue();
            }
        }
    }

    /**
     * With checkEmpty true, only an empty field is refilled. With false, a value below the floor
     * is also clamped; the submit path in this class uses false.
     */
    public void checkEdtQuantity(boolean checkEmpty) {
        if (checkEmpty) {
            if (StringUtils.isEmpty(edtQuantity.getText().toString())) {
                edtQuantity.setText(String.valueOf(minimumQuantity));
                quantity = minimumQuantity;
            }
        }
        else if (StringUtils.isEmpty(edtQuantity.getText().toString()) || Integer.parseInt(edtQuantity.getText().toString()) < minimumQuantity){
            edtQuantity.setText(String.valueOf(minimumQuantity));
            quantity = minimumQuantity;
        }

        AppUtils.moveCursorToLast(edtQuantity);
    }

    /**
     * Stops at the floor; the text update also runs the watcher before the explicit price update.
     */
    @OnClick(R.id.fragment_service_booking_parameter_iv_decrease_quantity)
    void decreaseQuantity() {
        if (quantity > minimumQuantity) {
            quantity--;
            edtQuantity.setText(String.valueOf(quantity));
            AppUtils.moveCursorToLast(edtQuantity);

            updateTotalPrice();
        }
    }

    /**
     * Has no upper limit; each step rewrites the text and recalculates the total.
     */
    @OnClick(R.id.fragment_service_booking_parameter_iv_increase_quantity)
    void increaseQuantity() {
        quantity++;
        edtQuantity.setText(String.valueOf(quantity));
        AppUtils.moveCursorToLast(edtQuantity);

        updateTotalPrice();
    }

    /**
     * Flips the checkbox state, reapplies the floor and quantity, then reprices for the new
     * quantity.
     */
    @OnClick(R.id.fragment_service_booking_parameter_cl_bulk_checkbox)
    public void clickBuyInBulk() {
        if (checkBuyInBulk){
            checkBuyInBulk = false;
            handleBuyInBulk(false);
        } else {
            checkBuyInBulk = true;
            handleBuyInBulk(true);
        }
        updateTotalPrice();
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.moveCursorToLast(edtQuantity);
    }
}
