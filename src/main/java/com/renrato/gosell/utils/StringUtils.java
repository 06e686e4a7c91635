/*
 * Static helpers for the app's text handling: emptiness checks, asset loading, hex digests, date
 * parsing and formatting between server and on-screen patterns, language-code and label mapping,
 * word casing and space cleanup, phone-number normalisation, free-shipping messages, JWT expiry
 * reading and span styling of TextView text. No state is shared between calls, and each method
 * builds its own SimpleDateFormat, MessageDigest or builder. Several methods chain: countWord and
 * capitalizeString clean input through removeExessSpace, reformatDateString goes through
 * createCalendarFromString and getDateStringFromCalendar, getProviderNameLocalized falls back to
 * capitalizedFirst, and ValidationUtils relies on isEmpty.
 */
package com.renrato.gosell.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.FreeShippingModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StringUtils {
    
    /**
     * Server patterns quote T and Z as literal text, so neither carries a zone; parsing with them
     * uses whatever time zone the formatter has.
     */
    public static final String SERVER_BEECOW_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String SERVER_BEECOW_DATE_FORMAT_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * XXX reads or writes an ISO 8601 offset such as +07:00, or Z for UTC.
     */
    public static final String SERVER_FULL_DATE_FORMAT_WITH_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ssXXX";
    public static final String SERVER_BEEFRIEND_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Client patterns put the day before the month, for on-screen display.
     */
    public static final String CLIENT_BEECOW_DATE_FORMAT = "dd/MM/yyyy";
    public static final String CLIENT_BEECOW_DATE_TIME_FORMAT = "HH:mm:ss dd/MM/yyyy";
    
    public static boolean isEmpty(String strCheck) {
        // The literal text "null" counts as empty too, so a value stringified from a null
        // reference is treated like a missing one; whitespace-only input is empty as well.
        if (strCheck == null || strCheck.trim().length() == 0 || strCheck.equals("null")) {
            return true;
        }
        return false;
    }
    
    public static String loadAssetTextAsString(Context context, String name) {
        // A null context falls back to the application instance so assets can still be opened.
        if (context == null) {
            context = GoSellApplication.getInstance();
        }
        
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            // Opening throws IOException when the asset is missing, which ends in the null return
            // below; the reader decodes with the platform default charset.
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));
            String str;
            // Lines are joined with '\n' only between them, so the result has no trailing newline
            // and CRLF endings become plain '\n'; lines "a" and "b" give "a\nb".
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            // Unreadable asset: fall through and return null
        } finally {
            // Closing the reader also closes the asset stream beneath it; a failure while closing
            // is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
    
    public static final String md5(String stringToMd5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, unlike sha256 which fixes UTF-8.
            md.update(stringToMd5.getBytes());
            
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                // Masking with 0xFF turns the signed byte into 0..255 so negative bytes don't
                // print as ffffff..; the pad loop turns 0x0a from "a" into "0a", giving 32
                // lowercase hex characters for the 16 digest bytes.
                String h = Integer.toHexString(0xFF & aDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
            
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when no MD5 provider exists.
        return "";
    }
    
    public static String sha256(String stringToSha256) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Hashing the UTF-8 bytes keeps the digest the same on every device; the 32 hash bytes
            // become 64 lowercase hex characters, with single-digit values padded by a leading
            // '0'.
            byte[] hash = digest.digest(stringToSha256.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();
            
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception ex) {
            // Any failure, including a null input, is logged through LogUtils and yields null,
            // whereas md5 returns an empty string.
            LogUtils.e(ex.getMessage());
            return null;
        }
    }
    
    public static String createLocalDateString(Calendar calendar, String formatStr) {
        // Uses the device's default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr);
        return dateFormat.format(calendar.getTime());
    }
    
    public static String getCurrentDateString() {
        // The English locale keeps Latin digits whatever the device language; the date is today's
        // in the device time zone.
        SimpleDateFormat firstDateFormat = new SimpleDateFormat(
                SERVER_BEEFRIEND_DATE_FORMAT, Locale.ENGLISH);
        return firstDateFormat.format(Calendar.getInstance().getTime());
    }
    
    public static Spanned getSpannedText(String text) {
        Spanned spannedText = null;
        // On Android N and later the flagged overload is used, where compact mode separates block
        // elements with single line breaks; older versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedText = Html.fromHtml(text,
                    Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                            | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                            | Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
        } else {
            spannedText = Html.fromHtml(text);
        }
        return spannedText;
    }
    
    public static Calendar createCalendarFromString(String dateStr, String formatStr) {
        // Text is parsed in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // If dateStr is null or does not match formatStr the exception is only printed and the
            // calendar keeps the current time, so callers cannot tell a failure from "now".
            calendar.setTime(dateFormat.parse(dateStr));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
    
    public static Calendar createCalendarFromStringUTC(String dateStr, String formatStr) {
        // Set UTC time zone.
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());
        // UTC on the formatter makes the text read as a UTC wall time; the returned calendar still
        // uses the device zone, so its fields show the converted local time.
        dateFormat.setTimeZone(utcTimeZone);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(dateStr));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
    
    public static Date createDateFromString(String dateStr) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_BEECOW_DATE_FORMAT, Locale.ENGLISH);
        try {
            Date date = sdf.parse(dateStr);
            cal.setTime(date);
            // getTimezoneOffset() is minutes behind UTC, negative east of it; the string was
            // parsed as local time, so this shift reinterprets it as UTC. On a UTC+7 device, 10:00
            // parses to 03:00 UTC, the offset is -420, adding 420 minutes gives 10:00 UTC.
            cal.add(Calendar.MINUTE, - date.getTimezoneOffset());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On failure the current time is returned.
        return cal.getTime();
    }
    
    public static String createServerDateBeefriendTypeString(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(SERVER_BEEFRIEND_DATE_FORMAT,
                Locale.ENGLISH);
        return dateFormat.format(calendar.getTime());
    }
    
    public static String getServerFormatDate(Calendar currentTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_BEECOW_DATE_FORMAT, Locale.ENGLISH);
        // The suffix is always +07:00 and is not derived from the calendar; the digits are the
        // formatter's default-zone wall time.
        return sdf.format(currentTime.getTime()) + "+07:00";
    }
    
    /**
     * Formatted in the device's default locale and zone.
     */
    public static String getDateStringFromCalendar(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                CLIENT_BEECOW_DATE_FORMAT, Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }
    
    public static String getDateTimeStringFromCalendar(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                CLIENT_BEECOW_DATE_TIME_FORMAT, Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }
    
    public static String androidLang2IsoLang(String language) {
        // Matching ignores case and unknown or null input falls back to "en"; isoLang2AndroidLang
        // below is the exact inverse for these five pairs, so a round trip returns the lowercase
        // key.
        if ("vi".equalsIgnoreCase(language)) {
            return "vi";
        } else if ("my".equalsIgnoreCase(language)) {
            return "my-zawgyi";
        } else if ("un".equalsIgnoreCase(language)) {
            return "my";
        } else if ("tw".equalsIgnoreCase(language)) {
            return "zh-tw";
        } else if ("zh".equalsIgnoreCase(language)) {
            return "zh-cn";
        }
        return "en";
    }
    
    public static String isoLang2AndroidLang(String language) {
        if ("vi".equalsIgnoreCase(language)) {
            return "vi";
        } else if ("my-zawgyi".equalsIgnoreCase(language)) {
            return "my";
        } else if ("my".equalsIgnoreCase(language)) {
            return "un";
        } else if ("zh-tw".equalsIgnoreCase(language)) {
            return "tw";
        } else if ("zh-cn".equalsIgnoreCase(language)) {
            return "zh";
        }
        return "en";
    }
    
    public static String getGenderLocalizeString(Context context, String genderName) {
        // Matching ignores case; any other value, including null, is returned unchanged rather
        // than localised.
        if ("MALE".equalsIgnoreCase(genderName)) {
            return context.getString(R.string.beefriend_gender_man);
        } else if ("FEMALE".equalsIgnoreCase(genderName)) {
            return context.getString(R.string.beefriend_gender_woman);
        }
        return genderName;
    }
    
    public static String toUpperCaseFirstLetter(String str) {
        // toUpperCase uses the default locale and the rest is left as is, so "hELLO" becomes
        // "HELLO".
        if (str != null && str.length() > 0) {
            str = str.substring(0, 1).toUpperCase()
                    + str.substring(1);
        }
        return str;
    }
    
    public static int countWord(String s) {
        if (s == null || "".equals(s))
            return 0;
        else {
            // After removeExessSpace, words are separated by single spaces, so split gives one
            // entry per word: "a  b\tc" gives 3. Whitespace-only input trims to "", which splits
            // into one empty entry and counts 1.
            String trimStr = removeExessSpace(s);
            String[] list = trimStr.split(" ");
            return list.length;
        }
    }
    
    public static String capitalizeString(String s) {
        if (s == null || "".equals(s))
            return s;
        else {
            String trimStr = removeExessSpace(s);
            String[] list = trimStr.split(" ");
            int size = list.length;
            
            // A single word keeps capitalized form if it already is capitalized or contains a
            // hyphen, otherwise it is fully upper-cased: "Paris" stays "Paris", "paris" and
            // "PARIS" become "PARIS", "jean-LUC" becomes "Jean-luc"; a one-letter word is
            // upper-cased.
            if (size == 1) {
                if (trimStr.length() > 1) {
                    s = trimStr.toLowerCase();
                    s = ("" + s.charAt(0)).toUpperCase()
                            + s.substring(1);
                    if (trimStr.equals(s) || s.contains("-"))
                        return s;
                    else
                        return trimStr.toUpperCase();
                } else
                    return trimStr.toUpperCase();
            } else {
                // Several words: each is lower-cased with its first letter upper-cased, one-letter
                // words are upper-cased, and all are joined with single spaces; the leading space
                // before the first word is trimmed at the end, so "hELLO big wORLD" gives "Hello
                // Big World".
                s = "";
                int i = 0;
                // Only the first 10 words are kept
                for (String word : list) {
                    String str = word;
                    i++;
                    if (i > 10)
                        break;
                    str = str.toLowerCase();
                    if (str.length() > 1) {
                        str = ("" + str.charAt(0)).toUpperCase()
                                + str.substring(1);
                        s += " " + str;
                    } else
                        s += " " + str.toUpperCase();
                }
                s = s.trim();
                return s;
            }
        }
    }
    
    public static String removeExessSpace(String inputStr) {
        if (inputStr == null || "".equals(inputStr))
            return inputStr;
        
        // Carriage returns, newlines and tabs become spaces first so they collapse together with
        // ordinary spaces below.
        inputStr = inputStr.trim().replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
        String result = inputStr.trim();
        StringBuilder sb = new StringBuilder(result);
        
        // Walks backwards so deleting position i never shifts characters not yet checked; each run
        // of spaces or of hyphens shrinks to one, so "a   --b" gives "a -b", while mixed runs such
        // as " - " are kept.
        for (int i = sb.length() - 1; i >= 1; --i) {
            if (sb.charAt(i) == ' ' && sb.charAt(i - 1) == ' '
                    || sb.charAt(i) == '-' && sb.charAt(i - 1) == '-')
                sb.deleteCharAt(i);
        }
        result = sb.toString();
        
        return result;
    }
    
    public static String reformatDateString(String dateString) {
        // An unparseable string yields today's date, because createCalendarFromString falls back
        // to the current time.
        Calendar calendar = StringUtils
                .createCalendarFromString(dateString, SERVER_BEECOW_DATE_FORMAT);
        return StringUtils.getDateStringFromCalendar(calendar);
    }
    
    public static String reformatDateTimeShoppingCartString(String dateString) {
        // Convert string to local date
        try {
            SimpleDateFormat serverFirstFormat = new SimpleDateFormat(SERVER_BEECOW_DATE_FORMAT,
                    Locale.ENGLISH);
            Date iDate = serverFirstFormat.parse(dateString);

            Calendar cal = Calendar.getInstance();
            cal.setTime(iDate);
            // Same shift as createDateFromString: the server time is taken as UTC and shown in
            // device local time.
            cal.add(Calendar.MINUTE, - iDate.getTimezoneOffset());
            Date clientFormatDate = cal.getTime();

            // Format as HH:mm:ss dd/MM/yyyy
            SimpleDateFormat clientFormatDateTimeFormat = new SimpleDateFormat(
                    CLIENT_BEECOW_DATE_TIME_FORMAT, Locale.ENGLISH);
            String clientFormatDateString = clientFormatDateTimeFormat.format(clientFormatDate);
            return clientFormatDateString;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null or unparseable input is returned as given.
        return dateString;
    }
    
    public static int getDaysBetween2Dates(Date start, Date end) {
        // The values are copied into new Dates so the arguments stay unchanged, then hours,
        // minutes and seconds are zeroed in the device zone; milliseconds are kept but cancel out
        // or vanish in the rounding below.
        Date sDate = new Date();
        sDate.setTime(start.getTime());
        sDate.setHours(0);
        sDate.setMinutes(0);
        sDate.setSeconds(0);
        
        Date eDate = new Date();
        eDate.setTime(end.getTime());
        eDate.setHours(0);
        eDate.setMinutes(0);
        eDate.setSeconds(0);
        
        // Rounding also absorbs a 23- or 25-hour day across a daylight-saving change.
        long diffTime = eDate.getTime() - sDate.getTime();
        // A day is 86,400,000 ms, and the quotient is rounded to the nearest whole day. An end
        // date one day before the start gives 0.
        int diffDay = (int) Math.round((double) diffTime
                / (24 * 60 * 60 * 1000));
        // Adding one makes the count include both ends: the same day gives 1, an end two days
        // after the start gives 3.
        return diffDay + 1;
    }
    
    public static String capitalizedFirst(String inputStr) {
        if (inputStr == null || "".equals(inputStr))
            return inputStr;
        
        if (inputStr.length() == 1)
            return inputStr.toUpperCase();
        inputStr = inputStr.substring(0, 1).toUpperCase()
                + inputStr.substring(1);
        return inputStr;
    }
    
    public static String getFreeShippingContent(Context context, FreeShippingModel freeShippingModel, boolean isProductDeal) {
        if (context == null)
            return "";
        
        String freeShippingContent;
        
        // Defaults used when no model is given: the đ symbol and zero amounts, which select the
        // first pair of messages.
        String currency = "đ";
        int totalAmount = 0;
        int maxDiscount = 0;
        boolean hasProductDeal = false;
        
        if (freeShippingModel != null) {
            currency = freeShippingModel.getCurrency();
            totalAmount = freeShippingModel.getTotalAmount();
            maxDiscount = freeShippingModel.getMaxDiscount();
            hasProductDeal = freeShippingModel.hasProductDeal();
        }
        
        // Messages are picked by whether totalAmount and maxDiscount are zero, each with a
        // product-deal variant used when either the caller's flag or the model's flag is set;
        // totalAmount 200000 with maxDiscount 0 picks the _3 string, filled with the formatted
        // total, a space and the currency.
        if (totalAmount == 0 && maxDiscount == 0) {
            if (isProductDeal || hasProductDeal) {
                freeShippingContent = context.getString(
                        R.string.market_text_free_shipping_for_product_deal_1);
            } else {
                freeShippingContent = context.getString(
                        R.string.market_text_free_shipping_for_deal_and_normal_product_1);
            }
        } else if (totalAmount == 0 && maxDiscount > 0) {
            if (isProductDeal || hasProductDeal) {
                freeShippingContent = String.format(
                        context.getString(R.string.market_text_free_shipping_for_product_deal_2),
                        BCNumberFormat.formatPrice(maxDiscount) + " " + currency);
            } else {
                freeShippingContent = String.format(
                        context.getString(R.string.market_text_free_shipping_for_deal_and_normal_product_2),
                        BCNumberFormat.formatPrice(maxDiscount) + " " + currency);
            }
            
        } else if (totalAmount > 0 && maxDiscount == 0) {
            if (isProductDeal || hasProductDeal) {
                freeShippingContent = String.format(
                        context.getString(R.string.market_text_free_shipping_for_product_deal_3),
                        BCNumberFormat.formatPrice(totalAmount) + " " + currency);
            } else {
                freeShippingContent = String.format(
                        context.getString(R.string.market_text_free_shipping_for_deal_and_normal_product_3),
                        BCNumberFormat.formatPrice(totalAmount) + " " + currency);
            }
            
        } else {
            // Reached when both amounts are positive or either is negative; these strings take
            // maxDiscount first, then totalAmount.
            if (isProductDeal || hasProductDeal) {
                freeShippingContent = String.format(
                        context.getString(R.string.market_text_free_shipping_for_product_deal_4),
                        BCNumberFormat.formatPrice(maxDiscount) + " " + currency,
                        BCNumberFormat.formatPrice(totalAmount) + " " + currency);
            } else {
                freeShippingContent = String.format(
                        context.getString(R.string.market_text_free_shipping_for_deal_and_normal_product_4),
                        BCNumberFormat.formatPrice(maxDiscount) + " " + currency,
                        BCNumberFormat.formatPrice(totalAmount) + " " + currency);
            }
        }
        return freeShippingContent;
    }
    
    public static String trimString(String value) {
        // Null becomes the empty string so callers can chain string calls.
        return value != null ? value.trim() : "";
    }
    
    public static String removePhoneCountryCode(String userNumber) {
        if (userNumber != null && userNumber != "") {
            String countryCode = "";
            // Drop a country code given in parentheses, e.g. "(+84) 912..."
            int arrowIndex = userNumber.lastIndexOf(")");
            // With text after a closing parenthesis, that text is trimmed and given a leading 0 if
            // missing, so "(+1)555" becomes "0555"; a ")" at the very end falls through to the
            // checks below.
            if (arrowIndex >= 0 && arrowIndex + 1 < userNumber.length()) {
                countryCode = userNumber
                        .substring(arrowIndex + 1).trim();
                if (!countryCode.startsWith("0")) {
                    countryCode = "0" + countryCode;
                }
                return countryCode;
            }
            
            String trimmedNumber = userNumber.trim();
            if (trimmedNumber.length() > 0) {
                // Every "+84" becomes "0" and any other "+" is dropped, so "+84912345678" gives
                // "0912345678" while "+1555" gives "1555" with no leading 0.
                if (trimmedNumber.startsWith("+")) {
                    return trimmedNumber.replace("+84", "0").replace("+", "");
                } else if (!trimmedNumber.startsWith("0")) {
                    userNumber = "0" + trimmedNumber;
                }
            }
            return userNumber;
        }
        return userNumber;
    }
    
    public static String getProviderNameLocalized(Context mContext, String name) {
        // Known provider keys match ignoring case and map to resource labels or fixed short names;
        // any other name, including null, goes through capitalizedFirst.
        if ("selfdelivery".equalsIgnoreCase(name)) {
            return AppUtils.getString(R.string.label_checkout_shipping_plan_shop_self_delivery);
        } else if ("ahamove_bike".equalsIgnoreCase(name)) {
            return AppUtils.getString(R.string.ahamove_bike);
        } else if ("ahamove_truck".equalsIgnoreCase(name)) {
            return AppUtils.getString(R.string.ahamove_truck);
        } else if ("giaohangnhanh".equalsIgnoreCase(name)) {
            return "GHN";
        } else if ("giaohangtietkiem".equalsIgnoreCase(name)) {
            return "GHTK";
        } else if ("vnpost".equalsIgnoreCase(name)) {
            return "VNPost";
        }
        return StringUtils.capitalizedFirst(name);
    }

    public static long extractJwtTokenExpireDate(String tokenValue) {
        if(tokenValue != null) {
            // The token is only decoded to read its payload claims; a malformed string makes this
            // constructor throw.
            JWT jwt = new JWT(tokenValue);
            Claim clExpireDate = (Claim) jwt.getClaims().get("exp"); // The expire time is the time in seconds.
            // The value stays in seconds, so comparing it with System.currentTimeMillis() needs a
            // factor of 1000; a null token returns 0.
            return clExpireDate.asLong();
        }

        return 0;
    }
    
    public static SpannableStringBuilder makeHighlightText(SpannableStringBuilder lastBuilder, final String content, final String partText, int style, String color, OnOneClickListener onClick) {
        // Only the first occurrence of partText is styled, and indexOf gives -1 when it is absent,
        // which the start >= 0 checks skip; content must be the builder's own text for the indices
        // to land on the right characters.
        int start = content.indexOf(partText);
        int end = start + partText.length();
        
        if (start >= 0 && end <= content.length()) {
            SpannableStringBuilder spanBuilder = lastBuilder;
            spanBuilder.setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it cannot parse.
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        if (onClick != null && start >= 0 && end <= content.length()) {
            SpannableStringBuilder spanBuilder = lastBuilder;
            // The span keeps the default link drawing but turns off the underline; clicks reach it
            // only when the TextView has a movement method such as LinkMovementMethod.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
                
                @Override
                public void onClick(View view) {
                    onClick.onOneClick(view);
                }
            };
            spanBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // The passed builder is changed in place and returned, so calls can be chained to mark
        // several parts.
        return lastBuilder;
    }
    
    public static void makeHighlightTextEx(TextView textView, final String partText, int style, String color, OnOneClickListener onClick) {
        if (textView == null || isEmpty(partText)) {
            return;
        }
        
        final String content = textView.getText().toString();
        int start = content.indexOf(partText);
        int end = start + partText.length();
        
        // Building from getText() keeps spans already on the text, so repeated calls add
        // highlights instead of replacing earlier ones.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(textView.getText());
        
        if (start >= 0 && end <= content.length()) {
            // Style applies only for Typeface.NORMAL through BOLD_ITALIC (0 to 3), so -1 skips it;
            // an empty or "null" color skips the colour span.
            if (style >= Typeface.NORMAL && style <= Typeface.BOLD_ITALIC) {
                spanBuilder.setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            if(!isEmpty(color)) {
                spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
            if (onClick != null) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
        
                    @Override
                    public void onClick(View view) {
                        onClick.onOneClick(view);
                    }
                };
                spanBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        
        // The view's text is replaced even when partText is not found, with its old spans copied
        // over.
        textView.setText(spanBuilder);
    }
    
    
    public static String encodeUrl(String url) {
        try {
            // Form encoding turns spaces into "+" and percent-escapes reserved characters such as
            // ":" and "/", so a whole URL comes out as a single query value.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }
    
    /**
     * Checks if the specified string is a number.
     *
     * @param str the string to check, may be null
     * @return {@code true} if the string is a number, or {@code false} if not or it is null
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        } else {
            try {
                // parseDouble also accepts forms such as "1e3", "NaN", "Infinity", "1.5f" and
                // surrounding whitespace, so these count as numeric.
                Double.parseDouble(str);
            } catch (NumberFormatException nfe) {
                return false;
            }
            return true;
        }
    }
    
}
