/*
 * Checks user input (email, phone, password, code, URL, display name), each rejecting empty text
 * first through StringUtils.isEmpty, which also treats the text "null" as empty.
 */
package com.renrato.gosell.utils;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
    
    public static boolean isValidEmail(String email) {
        if (StringUtils.isEmpty(email)) {
            return false;
        }
        // Trimmed before matching, so surrounding spaces do not fail the check.
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
    
    public static boolean isValidPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        // Trimmed length must be 8 to 15 before the PHONE pattern is tried.
        if (MIN_PHONE_NUMBER <= phone.trim().length() && phone.trim().length() <= MAX_PHONE_NUMBER) {
            return Patterns.PHONE.matcher(phone.trim()).matches();
        }
        
        return false;
    }
    
    public static boolean validatePassword(String password) {
        if (StringUtils.isEmpty(password)) {
            return false;
        }
        if (password.trim().length() < 8) {
            return false;
        }
        // Requires a letter, a digit and a punctuation mark from the listed set, and only those
        // characters; the regex runs on the untrimmed password, so any space fails it.
        Pattern passwordPattern = Pattern
                .compile("^(?=.*[A-Za-z])(?=.*\\d)(?=.*[!\"#$%&'()*+,-./:;<=>?@\\[\\]^_`{|}~])[A-Za-z\\d!\"#$%&'()*+,-./:;<=>?@\\[\\]^_`{|}~]{8,}$");
        Matcher matcherPassword = passwordPattern.matcher(password);
        return matcherPassword.find();
    }
    
    public static boolean validateCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        // Only length is checked: six or more trimmed characters of any kind pass.
        return code.trim().length() < 6 ? false : true;
    }
    
    public static boolean isValidUrl(String urlString) {
        if (StringUtils.isEmpty(urlString)) {
            return false;
        }
        return android.util.Patterns.WEB_URL.matcher(urlString).matches();
    }
    
    private static final int DISPLAY_NAME_EMPTY = 0;
    private static final int DISPLAY_NAME_LONGER_THAN_128_CHARACTERS = 1;
    private static final int DISPLAY_NAME_CONTAINS_SPECIAL_TEXT = 2;
    private static final int DISPLAY_NAME_OK = -1;
    private static final String REGEX_FIND_SPECIAL_TEXT = "[=\\-\\|!@#$%^&*()<>?:\"{}+_/.,\u2019;\\]\\[]";
    private static final int MIN_PHONE_NUMBER = 8;
    private static final int MAX_PHONE_NUMBER = 15;
    
    public static int validateDisplayName(String displayName) {
        if (StringUtils.isEmpty(displayName)) {
            return DISPLAY_NAME_EMPTY;
        }
        Pattern p = Pattern.compile(REGEX_FIND_SPECIAL_TEXT);
        Matcher m = p.matcher(displayName.toString());
        // The special-character check comes before the length check, so an over-long name
        // containing one returns DISPLAY_NAME_CONTAINS_SPECIAL_TEXT.
        if (m.find()) {
            return DISPLAY_NAME_CONTAINS_SPECIAL_TEXT;
        }
        if (displayName.trim().length() > 128) {
            return DISPLAY_NAME_LONGER_THAN_128_CHARACTERS;
        }
        return DISPLAY_NAME_OK;
    }
}
