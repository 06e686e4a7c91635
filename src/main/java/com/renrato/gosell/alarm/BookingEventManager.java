package com.renrato.gosell.alarm;

import com.renrato.gosell.ui.modules.booking.model.ServiceBookingListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the user's upcoming bookings, the events the app reminds of.
 */
public class BookingEventManager {

    private static BookingEventManager instance;
    private final List<ServiceBookingListModel> upcomingBookings = new ArrayList<>();

    public static synchronized BookingEventManager getInstance() {
        if (instance == null) {
            instance = new BookingEventManager();
        }
        return instance;
    }

    /**
     * A null list counts as empty.
     */
    public void updateLatestUpcomingBookingEvents(List<ServiceBookingListModel> bookings) {
        upcomingBookings.clear();
        if (bookings != null) {
            upcomingBookings.addAll(bookings);
        }
    }

    /**
     * A cancelled booking is no longer an upcoming event.
     */
    public void cancelBookingEvent(long bookingId) {
        for (int i = upcomingBookings.size() - 1; i >= 0; i--) {
            if (upcomingBookings.get(i).getId() == bookingId) {
                upcomingBookings.remove(i);
            }
        }
    }
}
