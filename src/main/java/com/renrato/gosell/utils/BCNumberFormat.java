/*
 * Formats numbers for display with '.' as the grouping separator and ',' as the decimal separator,
 * reads such price strings back into numbers, and shortens large counts with K/M/B/T suffixes.
 * Every method is static and stands alone. The Double price formatter first rounds to a whole
 * number through roundDouble. The two parsers strip all separators before parsing.
 */
package com.renrato.gosell.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BCNumberFormat {

    public static String formatPrice(Integer number_input) {
        if (number_input == null) {
            number_input = 0;
        }
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,###.##", otherSymbols);
        // Integers format with grouping only, so 1234567 gives "1.234.567".
        return df.format(number_input).replace(",00", "");
    }

    public static String formatPrice(Long number_input) {
        if (number_input == null) {
            number_input = 0l;
        }
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,###.##", otherSymbols);
        return df.format(number_input).replace(",00", "");
    }

    public static String formatPrice(Double number_input) {
        if (number_input == null) {
            number_input = 0d;
        }
        // Rounding to a whole number first means no decimal part is shown: 1234.6 becomes 1235 and
        // prints "1.235".
        double d = BCNumberFormat.roundDouble(number_input);
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,###.##", otherSymbols);
        return df.format(d).replace(",00", "");
    }

    public static double roundDouble(Double double_input) {
        // %f rounds half up to zero decimals, so 2.5 becomes 3.0.
        return Double.valueOf(String.format("%1.0f", double_input));
    }

    public static double reFormatPriceDouble(String str_input) {
        // Every comma, dot and whitespace is removed, so "1.234.567 " parses as 1234567 and any
        // decimal digits join the integer digits.
        String re_format = str_input.replaceAll("["+",.\\s"+"]", "");
        double double_return = 0;
        try {
            double_return = Double.parseDouble(re_format);
        } catch (NumberFormatException e) {
        }
        // Input that still fails to parse, such as empty or lettered text, returns 0.
        return double_return;
    }

    public static long reFormatPriceLong(String str_input) {
        String re_format = str_input.replaceAll("["+",.\\s"+"]", "");
        long long_return = 0;
        try {
            long_return = Long.parseLong(re_format);
        } catch (NumberFormatException e) {
        }
        return long_return;
    }

    public static String formatNumber(double count) {
        // Zero gives an empty string, and counts below 1000 print truncated with no suffix.
        if (count == 0) {
            return "";
        }
        String[] s = new String[]{"", "K", "M", "B", "T"};
        if (count < 1000)
            return "" + (int)count;
        int index = 0;
        // Each division moves one suffix up: 1250000 becomes 1250, then 1.25, with index 2 for
        // "M".
        while (count >= 1000) {
            count = count/1000;
            index++;
        }
        if (index >= s.length) {
            index = s.length - 1;
        }
        BigDecimal rounded = new BigDecimal(count).setScale(1, BigDecimal.ROUND_HALF_EVEN);
        // One-decimal rounding can reach 1000, as in 999960 giving 999.96 and then 1000.0. In that
        // case the next suffix is used, giving 1.0 and "M".
        if (rounded.compareTo(BigDecimal.valueOf(1000)) >= 0 && index < s.length - 1) {
            rounded = new BigDecimal(count / 1000).setScale(1, BigDecimal.ROUND_HALF_EVEN);
            index++;
        }
        String total = rounded + s[index];
        // rounded always has scale 1, so the split gives two parts. A ".0" before the suffix is
        // dropped, turning "1.0M" into "1M".
        String[] trimTotal = total.split("\\.");
        if (trimTotal[1].equalsIgnoreCase("0K") || trimTotal[1].equalsIgnoreCase("0M") || trimTotal[1].equalsIgnoreCase("0B") || trimTotal[1].equalsIgnoreCase("0T")) {
            return trimTotal[0] + s[index];
        } else {
            return total;
        }
    }

    public static String formatRoundFloatRating(double number) {
        double nearestNumber = number * 10;
        double residuaryNumber = nearestNumber - (int)nearestNumber;
        // One decimal is kept. The nudge makes a hundredths 5 round up, so 4.25 gives "4,3".
        if (residuaryNumber == 0.5) {
            number += 0.01;
        }
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setDecimalSeparator(',');
        // A whole rating prints without a decimal, so 4.0 gives "4".
        return new DecimalFormat("#.#", otherSymbols).format(number);
    }

    public static double round(double value, int places) {

        // BigDecimal.valueOf rounds the double's decimal string, so round(2.345, 2) gives 2.35.
        return BigDecimal.valueOf(value).setScale(places, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().doubleValue();
    }
}
