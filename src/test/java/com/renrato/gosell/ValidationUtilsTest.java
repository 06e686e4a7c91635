/*
 * Pins the static checks of ValidationUtils, one test per check, each pairing an input that passes
 * with the inputs that break its rules.
 */
package com.renrato.gosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrato.gosell.utils.ValidationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks the sign-up, profile and partner forms make before they send anything.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {

    @Test
    public void emailsAreCheckedTrimmedAndNullTextIsEmpty() {
        // Surrounding spaces pass, so the address is trimmed first; the text null counts as empty
        // and fails.
        assertTrue(ValidationUtils.isValidEmail(" an.nguyen@example.com "));
        assertFalse(ValidationUtils.isValidEmail("an.nguyen@"));
        assertFalse(ValidationUtils.isValidEmail("null"));
    }

    @Test
    public void phonesNeedEightToFifteenCharacters() {
        // Ten digits pass while seven or sixteen fail, and letters fail even at a valid length of
        // ten.
        assertTrue(ValidationUtils.isValidPhone("0901234567"));
        assertFalse(ValidationUtils.isValidPhone("0901234"));
        assertFalse(ValidationUtils.isValidPhone("0901234567890123"));
        assertFalse(ValidationUtils.isValidPhone("09012abc45"));
    }

    @Test
    public void passwordsNeedALetterADigitAndAPunctuationMark() {
        assertTrue(ValidationUtils.validatePassword("HoaMai#2001"));
        assertFalse(ValidationUtils.validatePassword("HoaMai2001"));
        // Adding a space makes an otherwise valid password fail.
        assertFalse(ValidationUtils.validatePassword("Hoa Mai#2001"));
    }

    @Test
    public void displayNameChecksReportEmptyThenSymbolThenLength() {
        // Codes are 0 for empty, 2 for a symbol, 1 for too long and -1 for valid; the second input
        // is both symbolic and 203 long yet gives 2, so symbols are checked before length, and 129
        // is already over the limit.
        assertEquals(0, ValidationUtils.validateDisplayName(""));
        assertEquals(2, ValidationUtils.validateDisplayName("An@" + "x".repeat(200)));
        assertEquals(1, ValidationUtils.validateDisplayName("x".repeat(129)));
        assertEquals(-1, ValidationUtils.validateDisplayName("Nguyễn An"));
    }
}
