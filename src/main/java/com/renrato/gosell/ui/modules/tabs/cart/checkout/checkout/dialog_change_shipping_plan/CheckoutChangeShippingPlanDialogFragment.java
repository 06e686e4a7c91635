/*
 * Flattens the plans of all delivery groups into one list when the dialog is created, marking as
 * selected each plan whose delivery service id matches the current one, and shows that list in a
 * vertical RecyclerView. The plan list and the listener are plain fields filled by newInstance,
 * not fragment arguments. Tapping the background closes the dialog, and picking a row reports the
 * plan before closing.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.dialog_change_shipping_plan;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseDialogFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.ShippingPlanServiceOptionsListAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrderGroup;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the buyer pick another shipping plan for an order: every plan of every group offered, the
 * current one checked. Picking one hands it to the listener and closes the dialog.
 */
public class CheckoutChangeShippingPlanDialogFragment extends BaseDialogFragment {

    /**
     * Receives the very plan object taken from the group lists, not a copy made by this dialog.
     */
    public interface DialogShippingPlanChosenListener {
        void onNewShippingPlanChosen(DeliveryMethodOrder item);
    }

    /**
     * Filled once by newInstance, in group order and then plan order; the adapter displays this
     * list.
     */
    private final List<DeliveryMethodOrder> plans = new ArrayList<>();
    private DialogShippingPlanChosenListener listener;

    public static CheckoutChangeShippingPlanDialogFragment newInstance(List<DeliveryMethodOrderGroup> groups, DeliveryMethodOrder selecting, DialogShippingPlanChosenListener listener) {
        CheckoutChangeShippingPlanDialogFragment fragment = new CheckoutChangeShippingPlanDialogFragment();
        for (DeliveryMethodOrderGroup group : groups) {
            // Groups whose plan list is null add nothing. An empty group list gives an empty
            // dialog.
            if (group.getDeliveryOrders() != null) {
                for (DeliveryMethodOrder plan : group.getDeliveryOrders()) {
                    // Writes the flag on the caller's own plan objects, clearing it on every plan
                    // that does not match. When selecting is null, every plan ends up unselected.
                    plan.setSelected(selecting != null && plan.getDeliveryServiceId() == selecting.getDeliveryServiceId());
                    fragment.plans.add(plan);
                }
            }
        }
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public int getLayoutDialog() {
        return R.layout.fragment_checkout_change_shipping_plan_dialog;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.fragment_checkout_change_shipping_plan_dialog_background).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        RecyclerView rcList = rootView.findViewById(R.id.fragment_checkout_change_shipping_plan_dialog_rc_list);
        rcList.setLayoutManager(new LinearLayoutManager(getContext()));
        ShippingPlanServiceOptionsListAdapter adapter = new ShippingPlanServiceOptionsListAdapter(getContext(), rcList, plans);
        // Reports before dismissing, so the listener runs while the dialog is still shown. With a
        // null listener, a pick just closes the dialog.
        adapter.setListener(selectedOption -> {
            if (listener != null) {
                listener.onNewShippingPlanChosen(selectedOption);
            }
            dismissAllowingStateLoss();
        });
        rcList.setAdapter(adapter);
    }
}
