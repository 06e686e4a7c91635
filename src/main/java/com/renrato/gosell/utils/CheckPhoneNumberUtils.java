package com.renrato.gosell.utils;

/**
 * Phone numbers in international form: the dialling code followed by the national number without
 * its leading 0, e.g. "+84" and "0912 345 678" give "+84912345678".
 */
public class CheckPhoneNumberUtils {

    /**
     * Spaces, dots and dashes are dropped; a number already starting with the code keeps it.
     */
    public static String resolvePhoneNumber(String code, String number) {
        String dialCode = code.replace(" ", "");
        String digits = number.replaceAll("[\\s.\\-()]", "");
        if (digits.startsWith(dialCode)) {
            return digits;
        }
        if (digits.startsWith("+")) {
            return digits;
        }
        while (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        return dialCode + digits;
    }

    /**
     * The number (international form) must start with the code and have a national part of
     * digits only: 9 digits for Vietnam (+84), 6 to 12 elsewhere.
     */
    public static boolean isValidPhoneNumber(String code, String number) {
        String dialCode = code.replace(" ", "");
        if (number == null || !number.startsWith(dialCode)) {
            return false;
        }
        String national = number.substring(dialCode.length());
        if (!national.matches("\\d+")) {
            return false;
        }
        if ("+84".equals(dialCode)) {
            return national.length() == 9;
        }
        return national.length() >= 6 && national.length() <= 12;
    }
}
