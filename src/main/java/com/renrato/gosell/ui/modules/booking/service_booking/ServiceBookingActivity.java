/*
 * Hosts the first steps of booking a service: choosing a location, then a date and time slot, with
 * confirmation and result steps also available as fragments. Each step is added on top of the
 * previous one in a single container and pushed onto the back stack, so going back pops to the
 * step underneath. onBackPressed decides for each step whether to pop or to close. The product
 * comes in through the static gsServiceModel, and the current choices live in this activity's
 * fields behind its getters and setters. loadServiceBookingInputInformationFragment ends this
 * screen and hands the location, date, slot and action type to a separate activity.
 */
package com.renrato.gosell.ui.modules.booking.service_booking;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.booking.service_booking.booking_result.ServiceBookingResultFragment;
import com.renrato.gosell.ui.modules.booking.service_booking.choose_date_time.ServiceBookingChooseDateTimeFragment;
import com.renrato.gosell.ui.modules.booking.service_booking.choose_location.ServiceBookingChooseLocationFragment;
import com.renrato.gosell.ui.modules.booking.service_booking.confirmation.ServiceBookingConfirmationFragment;
import com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation.ServiceBookingParameterConfirmationActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.utils.AppUtils;

import java.util.Date;
import java.util.List;

public class ServiceBookingActivity extends BaseActivity {
    @BindView(R.id.activity_service_booking_fl_fragment_container)
    FrameLayout flFragmentContainer;
    @BindView(R.id.rlRootView)
    RelativeLayout rlRootView;
    /**
     * Read from the SERVICE_ACTION_TYPE extra and passed on unchanged to the next activity.
     */
    private String actionType;
    /**
     * Static, so the caller must set it before starting this activity. onDestroy clears it when the
     * screen finishes.
     */
    public static GSProductModel gsServiceModel;

    /**
     * Key into the service's location-to-slots map; the time-slot step looks up its slots with
     * this value.
     */
    private String selectedLocation;
    private Date selectedDate;
    private String selectedTimeSlot;
    /**
     * Starting values that later steps may overwrite: one unit, and empty strings rather than null
     * for the contact fields, so their getters return null only if a setter stores it.
     */
    private int quantity = 1;
    private String contactName = "";
    private String phoneNumber = "";
    private String note = "";
    private String email = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_booking;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Padding by the status bar height keeps the content below it; the color comes from the
        // shop's theme configuration.
        rlRootView.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlRootView.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        // With no model, no fragment is loaded and the container stays empty, so back handling
        // falls through to super.onBackPressed.
        if (gsServiceModel == null) return;
        actionType = getIntent().getStringExtra("SERVICE_ACTION_TYPE");
        loadChooseLocationFragment();
    }

    @Override
    protected void onDestroy() {
        // Clearing here keeps the static model from outliving the screen. This also runs after the
        // finish() in loadServiceBookingInputInformationFragment. A screen recreated after a
        // configuration change keeps it.
        if (isFinishing())
            gsServiceModel = null;
        super.onDestroy();
    }

    /**
     * Starts the flow with a location list built from the model's location/time-slot data. Like
     * the later steps, it is added rather than replaced and put on the back stack; onBackPressed
     * closes the screen on this step instead of popping to an empty container.
     */
    public void loadChooseLocationFragment() {
        ServiceBookingChooseLocationFragment serviceBookingChooseLocationFragment = new ServiceBookingChooseLocationFragment();

        serviceBookingChooseLocationFragment.setServiceLocationTimeSlot(gsServiceModel.getServiceLocationTimeSlots());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The first two animations play when moving forward; the last two play when the back stack
        // pops this transaction.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);

        fragmentTransaction.add(R.id.activity_service_booking_fl_fragment_container, serviceBookingChooseLocationFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Does nothing if the date-time step is already on top, so a repeated tap does not stack a
     * second copy.
     */
    public void loadChooseTimeSlotFragment() {
        ServiceBookingChooseDateTimeFragment serviceBookingChooseDateTimeFragment = new ServiceBookingChooseDateTimeFragment();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_service_booking_fl_fragment_container);
        if (!(fragment instanceof ServiceBookingChooseDateTimeFragment)) {
            // The slots are the map entry for selectedLocation: with location "A" chosen, the
            // fragment gets the list stored under "A". If the map is null, no slots are set on the
            // fragment.
            if (gsServiceModel.getServiceLocationTimeSlots() != null)
                serviceBookingChooseDateTimeFragment.setTimeSlots((List) gsServiceModel.getServiceLocationTimeSlots().get(selectedLocation));
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);

            fragmentTransaction.add(R.id.activity_service_booking_fl_fragment_container, serviceBookingChooseDateTimeFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Starts ServiceBookingParameterConfirmationActivity with the chosen location, date, slot and
     * action type; the Date goes in as a Serializable extra. Finishing right afterwards means back
     * from that screen does not return here.
     */
    public void loadServiceBookingInputInformationFragment() {
        Intent intent = new Intent(this, ServiceBookingParameterConfirmationActivity.class);
        intent.putExtra("SELECTED_LOCATION", selectedLocation);
        intent.putExtra("SELECTED_DATE", selectedDate);
        intent.putExtra("SELECTED_TIME_SLOT", selectedTimeSlot);
        intent.putExtra("SERVICE_ACTION_TYPE", actionType);
        openOtherActivityWithAnimation(intent);
        finish();
    }

    /**
     * Uses the same duplicate guard as the date-time step; no data is set on this fragment before
     * it is added.
     */
    public void loadServiceBookingConfirmationFragment() {
        ServiceBookingConfirmationFragment serviceBookingConfirmationFragment = new ServiceBookingConfirmationFragment();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_service_booking_fl_fragment_container);
        if (!(fragment instanceof ServiceBookingConfirmationFragment)) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);

            fragmentTransaction.add(R.id.activity_service_booking_fl_fragment_container, serviceBookingConfirmationFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Passes the outcome in before the transaction; onBackPressed later asks the fragment for it
     * to choose between closing and popping.
     */
    public void loadServiceBookingResultFragment(boolean isSuccessful) {
        ServiceBookingResultFragment serviceBookingResultFragment = new ServiceBookingResultFragment();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_service_booking_fl_fragment_container);
        if (!(fragment instanceof ServiceBookingResultFragment)) {
            serviceBookingResultFragment.setSuccessfulBookingResult(isSuccessful);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);

            fragmentTransaction.add(R.id.activity_service_booking_fl_fragment_container, serviceBookingResultFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    public void setSelectedLocation(String selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public String getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedDay(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public Date getSelectedDay() {
        return selectedDate;
    }

    /**
     * Stores the chosen slot; onBackPressed resets it to an empty string when leaving the
     * date-time step.
     */
    public void setTimeSlot(String text) {
        this.selectedTimeSlot = text;
    }

    public String getSelectedTimeSlot() {
        return selectedTimeSlot;
    }

    /**
     * Returns the shared static model, which is null once a finishing instance has been destroyed.
     */
    public GSProductModel getServiceModel() {
        return gsServiceModel;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Checks the fragment currently found in the container, which with add plus the back stack is
     * the most recently added one.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_service_booking_fl_fragment_container);
        // Leaving the slot step clears the slot, so an earlier choice is not carried over when
        // another location is picked next.
        if (fragment instanceof ServiceBookingChooseDateTimeFragment) {
            selectedTimeSlot = "";
            getSupportFragmentManager().popBackStack();
        } else if (fragment instanceof ServiceBookingConfirmationFragment) {
            getSupportFragmentManager().popBackStack();
        } else if (fragment instanceof ServiceBookingResultFragment) {
            // After a successful booking, back closes the whole screen; after a failed one, it
            // pops back to the previous step.
            if (((ServiceBookingResultFragment)fragment).isBookServiceSuccessfully()){
                finishActivityWithAnimation();
            }else
                getSupportFragmentManager().popBackStack();
        }else if (fragment instanceof ServiceBookingChooseLocationFragment){
            // The first step has nothing beneath it, so back closes the screen instead of popping.
            finishActivityWithAnimation();
        } else {
            // Covers an empty container, for example when initView returned early without a model.
            super.onBackPressed();
        }
    }
}
