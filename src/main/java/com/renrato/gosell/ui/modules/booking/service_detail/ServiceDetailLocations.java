/*
 * Lists a service's places as rows, each with a place name and its time slots joined into one
 * line. Each bindData call rebuilds all rows from the map it is given.
 */
package com.renrato.gosell.ui.modules.booking.service_detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;

import java.util.List;
import java.util.Map;

/**
 * The places a service is offered at on its detail screen, each with its time slots.
 */
public class ServiceDetailLocations extends LinearLayout {

    /**
     * The inner container that the rows go into, inside the inflated layout.
     */
    private final LinearLayout llLocations;

    public ServiceDetailLocations(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.service_detail_content_locations, this, true);
        llLocations = findViewById(R.id.service_detail_content_locations_ll_list);
    }

    /**
     * One row per place (in the map's order) with its time slots, e.g. "09:00 · 14:00".
     */
    public void bindData(Map<String, List<String>> locationTimeSlots) {
        // Rows are cleared first, so binding again after another service loads replaces the rows
        // instead of adding to them. A null map leaves the list empty.
        llLocations.removeAllViews();
        if (locationTimeSlots == null) {
            return;
        }
        for (Map.Entry<String, List<String>> location : locationTimeSlots.entrySet()) {
            // With attachToRoot false the row is only created here and is added explicitly below.
            // A place with an empty slot list gets empty slot text.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_service_detail_location, llLocations, false);
            ((TextView) row.findViewById(R.id.item_service_detail_location_tv_name)).setText(location.getKey());
            ((TextView) row.findViewById(R.id.item_service_detail_location_tv_time_slots)).setText(TextUtils.join(" · ", location.getValue()));
            llLocations.addView(row);
        }
    }
}
