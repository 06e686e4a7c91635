/*
 * Checks the validation the partner screens run before anything reaches the server: the
 * registration form's name, email and phone rules, and the promotion link sheet's rules for which
 * addresses it accepts. Some errors show as the user types and others only after a button tap, and
 * the tests set text both with and without a tap to tell the two apart. The registration test ends
 * by proving that no registration request was sent.
 */
package com.renrato.gosell.ui.modules.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.partner.bottom_sheet.GeneratePromotionLinkBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The checks the partner screens make before they send or make anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartnerRulesTest {

    @Test
    public void registrationNeedsANameAValidEmailAndAValidPhoneAndSendsNothingUntilThen() {
        MainActivity main = PartnerFlow.startSignedIn(2002);
        PartnerRegistrationActivity screen = (PartnerRegistrationActivity) PartnerFlow.openPartnerRow(main);
        TextView name = screen.findViewById(R.id.activity_partner_registration_et_name);
        TextView email = screen.findViewById(R.id.activity_partner_registration_et_email);
        TextView phone = screen.findViewById(R.id.activity_partner_registration_et_phone);
        View register = screen.findViewById(R.id.activity_partner_registration_btn_register);
        View nameError = screen.findViewById(R.id.activity_partner_registration_tv_name_error);
        TextView emailError = screen.findViewById(R.id.activity_partner_registration_tv_email_error);
        TextView phoneError = screen.findViewById(R.id.activity_partner_registration_tv_phone_error);

        // no name: only the name is reported, the bad email is not looked at
        name.setText("");
        // A malformed email is entered together with the empty name to show that the name check
        // stops the others from running.
        email.setText("binh@");
        register.performClick();
        PartnerFlow.idle();
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals(View.GONE, emailError.getVisibility());

        name.setText("Bình");
        register.performClick();
        PartnerFlow.idle();
        assertEquals(View.GONE, nameError.getVisibility());
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals("Invalid email", emailError.getText().toString());

        // typing: 9 characters is too short, an emptied field must be filled
        email.setText("binh.tran@example.com");
        // Phone errors update as the text changes, without a tap on register: nine digits is too
        // short and an empty field gets its own message.
        phone.setText("091234567");
        assertEquals("Invalid phone number", phoneError.getText().toString());
        phone.setText("");
        assertEquals("This field must not be empty", phoneError.getText().toString());
        // Dashes and letters make the phone invalid; after the tap the email error is gone, so
        // each field is now checked in turn.
        phone.setText("0912-34-56-xy");
        register.performClick();
        PartnerFlow.idle();
        assertEquals(View.GONE, emailError.getVisibility());
        assertEquals(View.VISIBLE, phoneError.getVisibility());

        // None of the failed attempts may post a registration or close the screen.
        assertFalse(PartnerFlow.requested("POST", "/affiliateservice/api/partners/store/1001"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void promotionLinkMustBeAPageOfTheStoreAndAProductWithoutVariationTakesItsBestRate() {
        MainActivity main = PartnerFlow.startSignedIn(2001);
        PartnerInfoActivity screen = (PartnerInfoActivity) PartnerFlow.openPartnerRow(main);
        screen.findViewById(R.id.btnGeneratePromotionLink).performClick();
        View sheet = PartnerFlow.dialog(screen, "GENERATE_PROMOTION_LINK", GeneratePromotionLinkBottomSheet.class).getView();
        TextView storeUrl = sheet.findViewById(R.id.edtStoreUrl);
        TextView error = sheet.findViewById(R.id.tvErrorUrl);
        TextView generated = sheet.findViewById(R.id.edtGenratedUrl);
        TextView rate = sheet.findViewById(R.id.tvCommissionRate);
        View generate = sheet.findViewById(R.id.tvGenerateUrl);
        // The store's address with no trailing slash, so the tests can append both "/..." and
        // "-copy/..." to it.
        String store = ShopServer.ensureStarted() + "theme-engine";

        storeUrl.setText("hoa mai");
        generate.performClick();
        assertEquals("Invalid link", error.getText().toString());
        // The error updates as text is typed, so a well-formed address on another host is reported
        // with no tap.
        storeUrl.setText("https://shop.example/vi/product/bo-hoa-hong-do-p5001");
        assertEquals("The link must be a page of this shop.", error.getText().toString());
        // the store's address only as the start of a longer one
        storeUrl.setText(store + "-copy/vi/product/bo-hoa-hong-do-p5001");
        generate.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("", generated.getText().toString());

        // A product address with no varId gets the ?ref parameter and the product's best rate,
        // 12%, and not the 5% its variation gets.
        storeUrl.setText(store + "/vi/product/bo-hoa-hong-do-p5001");
        assertEquals(View.GONE, error.getVisibility());
        generate.performClick();
        assertEquals(store + "/vi/product/bo-hoa-hong-do-p5001?ref=HMAN7001", generated.getText().toString());
        TestSupport.await(() -> rate.getVisibility() == View.VISIBLE);
        assertEquals("Commission rate for this product: 12%", rate.getText().toString());

        // A query that ends in "?" takes ref directly after it, and a collection page gets a link
        // but no commission rate.
        storeUrl.setText(store + "/vi/collection/hang-moi-ve-c601?");
        generate.performClick();
        assertEquals(store + "/vi/collection/hang-moi-ve-c601?ref=HMAN7001", generated.getText().toString());
        assertEquals(View.GONE, rate.getVisibility());
        assertTrue(store + " is the store's address", error.getVisibility() == View.GONE);
    }
}
