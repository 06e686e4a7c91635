package com.renrato.gosell.utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date conversions between the server's texts and what the screens show. The server writes
 * instants in UTC ("2026-12-01T07:15:00Z", with or without milliseconds or the "Z"); the screens
 * show them in the device's time zone with a pattern from the resources. A text that cannot be
 * read gives an empty string (or 0 for a timestamp).
 */
public class DateHelper {

    /**
     * The forms the server's UTC instants come in, tried in this order.
     */
    private static final String[] SERVER_UTC_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
    };

    /**
     * The forms a booking day comes in: a day ("2026-12-20") or a local date and time.
     */
    private static final String[] BOOKING_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd",
    };

    private static final String REQUEST_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The date in the device's time zone with the pattern, e.g. "dd/MM/yyyy".
     */
    public static String formatDateFromDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Milliseconds since the epoch of a UTC instant from the server, 0 when it cannot be read.
     */
    public static long convertToTimeStampsFromStringDateUTC(String dateUTC) {
        Date date = parse(dateUTC, SERVER_UTC_FORMATS, TimeZone.getTimeZone("UTC"));
        return date == null ? 0 : date.getTime();
    }

    /**
     * A UTC instant from the server shown in the device's time zone with the pattern.
     */
    public static String formatDateFromStringDateUTC(String dateUTC, String pattern) {
        Date date = parse(dateUTC, SERVER_UTC_FORMATS, TimeZone.getTimeZone("UTC"));
        return date == null ? "" : formatDateFromDate(date, pattern);
    }

    /**
     * The same conversion as formatDateFromStringDateUTC, used by the flash sale screens for a
     * campaign's start time.
     */
    public static String formatDateFromStringDateUTC2(String dateUTC, String pattern) {
        return formatDateFromStringDateUTC(dateUTC, pattern);
    }

    /**
     * A booking day (a local day or date and time, not an instant) shown with the pattern.
     */
    public static String formatBookingDate(String bookingDate, String pattern) {
        Date date = parse(bookingDate, BOOKING_DATE_FORMATS, TimeZone.getDefault());
        return date == null ? "" : formatDateFromDate(date, pattern);
    }

    /**
     * A number of days written with the device's digits and grouping, e.g. 12 -> "12".
     */
    public static String formatDate(int days) {
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(days);
    }

    /**
     * The day whose flash sale campaigns are asked for, "yyyy-MM-dd": the given day when it reads
     * as one (a flash sale link carries "2026-12-20"), else today in the device's time zone.
     */
    public static String formatRequestFlashSaleDate(String date) {
        Date day = parse(date, BOOKING_DATE_FORMATS, TimeZone.getDefault());
        if (day == null) {
            day = Calendar.getInstance().getTime();
        }
        return new SimpleDateFormat(REQUEST_DATE_FORMAT, Locale.US).format(day);
    }

    private static Date parse(String text, String[] formats, TimeZone zone) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        for (String format : formats) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            dateFormat.setTimeZone(zone);
            dateFormat.setLenient(false);
            try {
                return dateFormat.parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
