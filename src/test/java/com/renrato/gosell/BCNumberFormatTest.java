/*
 * Checks BCNumberFormat's outputs: dot-grouped whole prices, parsing them back, counts shortened
 * with K and M, and ratings kept to one decimal with a comma.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;

import com.renrato.gosell.utils.BCNumberFormat;

import org.junit.Test;

/** Prices and counts as every price label shows them. */
public class BCNumberFormatTest {

    @Test
    public void pricesGroupThousandsWithDots() {
        assertEquals("1.234.567", BCNumberFormat.formatPrice(1234567L));
        // A null price prints as "0" rather than failing.
        assertEquals("0", BCNumberFormat.formatPrice((Long) null));
        // A fractional price is rounded to the nearest whole unit: 12.6 gives 13.
        assertEquals("13", BCNumberFormat.formatPrice(12.6d));
    }

    @Test
    public void formattedPricesParseBack() {
        assertEquals(1234567L, BCNumberFormat.reFormatPriceLong("1.234.567"));
        // Text that does not parse yields 0 instead of an exception.
        assertEquals(0L, BCNumberFormat.reFormatPriceLong("abc"));
    }

    @Test
    public void countsShortenToKMB() {
        // Zero prints as an empty string, not "0".
        assertEquals("", BCNumberFormat.formatNumber(0));
        assertEquals("999", BCNumberFormat.formatNumber(999));
        assertEquals("1.5K", BCNumberFormat.formatNumber(1500));
        // An exact thousand drops the decimal: 2000 gives "2K", while 1500 gives "1.5K".
        assertEquals("2K", BCNumberFormat.formatNumber(2000));
        assertEquals("3M", BCNumberFormat.formatNumber(3_000_000));
    }

    @Test
    public void ratingsKeepTheirTenths() {
        assertEquals("4,3", BCNumberFormat.formatRoundFloatRating(4.3));
        // Half a tenth rounds up: 4.25 gives "4,3", with a comma as the decimal separator.
        assertEquals("4,3", BCNumberFormat.formatRoundFloatRating(4.25));
    }
}
