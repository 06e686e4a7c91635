/*
 * Static factories wrap their string arguments in small immutable NavDirections objects.
 * NavController.navigate reads the action id and a Bundle from them, so whatever receives the
 * arguments has to read them back under the two key constants declared here.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.renrato.gosell.R;

/**
 * The two ways out of the parameter confirmation in its navigation graph
 * (res/xml/nav_service_booking_parameter.xml), with their arguments: change the place
 * (actionType, selectedLocation) and change the day and time (actionType). Written by hand in the
 * form the Navigation safe-args plugin gives.
 */
public class ServiceBookingParameterConfirmationFragmentDirections {

    /**
     * Both actions put the action type under this key.
     */
    public static final String ARG_ACTION_TYPE = "actionType";
    /**
     * Only the location action fills this key.
     */
    public static final String ARG_SELECTED_LOCATION = "selectedLocation";

    /**
     * No instances; callers use the static factories.
     */
    private ServiceBookingParameterConfirmationFragmentDirections() {
    }

    @NonNull
    public static ActionToChooseLocation actionToChooseLocation(String actionType, String selectedLocation) {
        return new ActionToChooseLocation(actionType, selectedLocation);
    }

    @NonNull
    public static ActionToChooseDateTime actionToChooseDateTime(String actionType) {
        return new ActionToChooseDateTime(actionType);
    }

    /**
     * Values are fixed at construction, and the private constructor leaves the factory method
     * above as the only way to build one.
     */
    public static class ActionToChooseLocation implements NavDirections {
        private final String actionType;
        private final String selectedLocation;

        private ActionToChooseLocation(String actionType, String selectedLocation) {
            this.actionType = actionType;
            this.selectedLocation = selectedLocation;
        }

        @Override
        public int getActionId() {
            return R.id.action_to_choose_location;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // A new Bundle is built on every call, so a caller that changes it does not change the
            // next one. A null argument is stored as a null entry.
            Bundle arguments = new Bundle();
            arguments.putString(ARG_ACTION_TYPE, actionType);
            arguments.putString(ARG_SELECTED_LOCATION, selectedLocation);
            return arguments;
        }
    }

    /**
     * Its Bundle holds the action type only, with no location key.
     */
    public static class ActionToChooseDateTime implements NavDirections {
        private final String actionType;

        private ActionToChooseDateTime(String actionType) {
            this.actionType = actionType;
        }

        @Override
        public int getActionId() {
            return R.id.action_to_choose_date_time;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle arguments = new Bundle();
            arguments.putString(ARG_ACTION_TYPE, actionType);
            return arguments;
        }
    }
}
