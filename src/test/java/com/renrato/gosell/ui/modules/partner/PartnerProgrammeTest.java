/*
 * Runs the partner programme end to end in Robolectric, starting each test from a signed-in main
 * screen and letting PartnerFlow open whatever screen the account tab's partner row leads to for
 * that user and server state. Each test drives real views (buttons, dialogs, bottom sheets, list
 * rows) and then checks both the screen and what the stub shop server stored or was asked for.
 * Server state is changed through TestSupport.setShopState before the row is opened, because the
 * row picks its screen from the state it reads at that moment. Downloaded XLSX reports are
 * captured by registering an output stream for a Downloads URI, then unzipped with sheet to look
 * for order ids.
 */
package com.renrato.gosell.ui.modules.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.address.SelectRegionDialogFragment;
import com.renrato.gosell.ui.modules.partner.bottom_sheet.GeneratePromotionLinkBottomSheet;
import com.renrato.gosell.ui.modules.partner.bottom_sheet.PartnerCommissionRateBottomSheet;
import com.renrato.gosell.ui.modules.partner.bottom_sheet.SelectDateRangeBottomSheet;
import com.savvi.rangedatepicker.CalendarPickerView;
import com.renrato.gosell.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import shopserver.ShopServer;

/**
 * The partner programme's jobs, each reached as the account tab's partner row reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartnerProgrammeTest {

    @Test
    public void registrationStoresAPendingPartnerAndTheStatusScreenShowsIt() {
        // User 2002 has no partner record yet, so the partner row opens the registration screen;
        // the name, email and phone fields come prefilled from the account.
        MainActivity main = PartnerFlow.startSignedIn(2002);
        PartnerRegistrationActivity screen = (PartnerRegistrationActivity) PartnerFlow.openPartnerRow(main);
        assertEquals("Become a partner", text(screen, R.id.activity_partner_registration_toolbar_title));
        assertEquals("Trần Thị Bình", text(screen, R.id.activity_partner_registration_et_name));
        assertEquals("binh.tran@example.com", text(screen, R.id.activity_partner_registration_et_email));
        assertEquals("0912345678", text(screen, R.id.activity_partner_registration_et_phone));

        ((TextView) screen.findViewById(R.id.activity_partner_registration_et_address)).setText("8 Hàng Bài");
        // The region lists label their rows in the local language when AppUtils.isInCountry() is
        // true and in English otherwise, so the row text to tap is chosen to match whichever the
        // test machine gets.
        boolean own = AppUtils.isInCountry();
        // City, district and ward must be picked in this order, since each list is loaded for the
        // region picked before it.
        pickRegion(screen, R.id.activity_partner_registration_btn_choose_city, own ? "Hà Nội" : "Hanoi");
        pickRegion(screen, R.id.activity_partner_registration_btn_choose_district, own ? "Quận Hoàn Kiếm" : "Hoan Kiem District");
        pickRegion(screen, R.id.activity_partner_registration_btn_choose_ward, own ? "Phường Tràng Tiền" : "Trang Tien Ward");
        // the field shows the server's name in the user's language (English for this user)
        assertEquals("Trang Tien Ward", text(screen, R.id.activity_partner_registration_et_ward));

        screen.findViewById(R.id.activity_partner_registration_btn_select_bank).performClick();
        // The bank list opens as a dialog fragment tagged "BaseDialogFragment"; tapping a row
        // closes it and fills the bank fields.
        SelectBankDialogFragment banks = PartnerFlow.dialog(screen, "BaseDialogFragment", SelectBankDialogFragment.class);
        PartnerFlow.tapRow(banks.getView().findViewById(R.id.fragment_select_bank_recycler_view),
                "Ngân hàng TMCP Kỹ thương Việt Nam (Techcombank)");
        ((TextView) screen.findViewById(R.id.activity_partner_registration_et_bank_account_name)).setText("TRAN THI BINH");
        ((TextView) screen.findViewById(R.id.activity_partner_registration_et_bank_account_number)).setText("19034567890");

        screen.findViewById(R.id.activity_partner_registration_btn_register).performClick();
        // Registering is an asynchronous server call and the screen finishes only once it
        // succeeds, so the server record can be read only after this wait.
        TestSupport.await(screen::isFinishing);

        JsonObject partner = PartnerFlow.serverPartner(2002);
        assertEquals("PENDING", partner.get("partnerStatus").getAsString());
        assertEquals("8 Hàng Bài", partner.get("address").getAsString());
        // The server keeps the picked ward as its code, not the name the field shows.
        assertEquals("VN-HN-HK-TT", partner.get("wardCode").getAsString());
        assertEquals("5", partner.getAsJsonObject("payment").get("bankName").getAsString());
        assertEquals("19034567890", partner.getAsJsonObject("payment").get("accountNumber").getAsString());

        // Opening the row again from the same main screen now leads to the status screen, because
        // the server holds a pending partner for this user.
        PartnerStatusActivity status = (PartnerStatusActivity) PartnerFlow.openPartnerRow(main);
        TextView value = status.findViewById(R.id.tvStatusValue);
        assertEquals("Pending approval", value.getText().toString());
        assertEquals(Color.parseColor("#92CD59"), value.getCurrentTextColor());
        // A pending partner has no report to download, so the button is hidden.
        assertEquals(View.GONE, status.findViewById(R.id.btnDownloadReport).getVisibility());
    }

    @Test
    public void deactivatedPartnerSeesTheStatusContactsTheStoreAndDownloadsTheReport() throws IOException {
        MainActivity main = PartnerFlow.startSignedIn(2001);
        // Partner 0 in the seed is user 2001's; its status is changed before the row is opened so
        // the row leads to the status screen and not the info screen.
        TestSupport.setShopState("partners.0.partnerStatus", "\"DEACTIVATED\"");
        PartnerStatusActivity screen = (PartnerStatusActivity) PartnerFlow.openPartnerRow(main);
        assertEquals("Your partner registration was", text(screen, R.id.tvStatusLabel));
        TextView value = screen.findViewById(R.id.tvStatusValue);
        assertEquals("Deactivated", value.getText().toString());
        assertEquals(Color.parseColor("#FFB45D"), value.getCurrentTextColor());
        assertEquals("Email: hello@hoamai.example", text(screen, R.id.tvStoreEmail));

        screen.findViewById(R.id.tvStoreEmail).performClick();
        // The email row starts a chooser, so the SENDTO intent is read from the chooser's
        // EXTRA_INTENT rather than from the started intent itself.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:hello@hoamai.example", mail.getData().toString());
        screen.findViewById(R.id.tvStorePhone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02831234567", dial.getData().toString());

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Whatever the app writes to the Downloads entry with id 1 goes into this stream; it must
        // be registered before the click, or the write would not be captured.
        shadowOf(screen.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), file);
        View download = screen.findViewById(R.id.btnDownloadReport);
        download.performClick();
        // The button stays disabled while the export runs and comes back once the success toast is
        // shown, which stops a second download from being started at the same time.
        assertTrue(!download.isEnabled());
        TestSupport.await(() -> "The report is in your Downloads.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(download.isEnabled());
        assertEquals("Download report", text(screen, R.id.tvDownloadReportTitle));
        JsonObject export = PartnerFlow.lastRequest("GET", "/order-payout/store/1001/partner/7001/export/XLSX");
        // No date range was picked on this screen, so the export request carries no fromDate and
        // the report holds all the partner's orders, 9101 to 9103.
        assertTrue(!export.getAsJsonObject("query").has("fromDate"));
        String sheet = sheet(file.toByteArray());
        assertTrue(sheet, sheet.contains("<v>9101</v>") && sheet.contains("<v>9102</v>") && sheet.contains("<v>9103</v>"));
    }

    @Test
    public void activatedPartnerSeesTheirInfoAndIsSentAwayWhenTheProgrammeHasEnded() {
        MainActivity main = PartnerFlow.startSignedIn(2001);
        // With user 2001 activated, the row opens the info screen with the partner's code, order
        // count and commission totals as the server computes them.
        PartnerInfoActivity screen = (PartnerInfoActivity) PartnerFlow.openPartnerRow(main);
        assertEquals("HMAN7001", text(screen, R.id.tvPartnerCode));
        assertEquals("3", text(screen, R.id.tvPartnerTotalOrders));
        assertEquals("158.600", text(screen, R.id.tvPartnerTotalCommission));
        assertEquals("146.700", text(screen, R.id.tvPartnerApprovedCommission));
        assertEquals("31.500", text(screen, R.id.tvPartnerPaidCommission));
        assertEquals("2 assignments", text(screen, R.id.tvAssignmentValue));

        screen.findViewById(R.id.btnCommissionRate).performClick();
        PartnerCommissionRateBottomSheet rates = PartnerFlow.dialog(screen, "PartnerCommissionRateBottomSheet", PartnerCommissionRateBottomSheet.class);
        RecyclerView list = rates.getView().findViewById(R.id.rcPartnerCommission);
        // Tapping waits until the row is shown; the first row is the product-specific rate (12%)
        // and the second the general rate (5%).
        PartnerFlow.tapRow(list, "Hoa cao cấp");
        assertEquals("Specific products", ((TextView) list.getChildAt(0).findViewById(R.id.item_partner_commission_tv_type)).getText().toString());
        assertEquals("12%", ((TextView) list.getChildAt(0).findViewById(R.id.item_partner_commission_tv_rate)).getText().toString());
        assertEquals("5%", ((TextView) list.getChildAt(1).findViewById(R.id.item_partner_commission_tv_rate)).getText().toString());
        TestSupport.await(() -> PartnerFlow.requested("GET", "/partners/package/DROP_SHIP/1001"));
        // The programme check is a separate request; idling after it lets its answer be handled,
        // so the loop below sees any dialog it would raise.
        PartnerFlow.idle();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue("no dialog while the programme runs", !(shown instanceof AlertDialog));
        }

        // Without a package plan the programme counts as ended, and the info screen, opened
        // afresh, shows a dialog that cannot be dismissed and only lets the user leave.
        TestSupport.setShopState("partnerPackages.0.hasPackagePlan", "false");
        PartnerInfoActivity again = (PartnerInfoActivity) PartnerFlow.openPartnerRow(main);
        // The lambda gives null until the latest dialog is a showing AlertDialog, so the wait ends
        // only when the ended-programme dialog is up.
        AlertDialog expired = (AlertDialog) TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        assertEquals("The shop's partner programme has ended. Please contact the shop at hello@hoamai.example or 02831234567.",
                message(expired));
        assertTrue(!shadowOf(expired).isCancelable());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(again::isFinishing);
    }

    @Test
    public void editingAsksBeforeDroppingChangesAndSavesThemOnTheServer() {
        MainActivity main = PartnerFlow.startSignedIn(2001);
        PartnerInfoActivity info = (PartnerInfoActivity) PartnerFlow.openPartnerRow(main);
        info.findViewById(R.id.activity_partner_info_btn_edit).performClick();
        // The edit button starts the registration screen in edit mode; PartnerFlow.start builds
        // that activity from the recorded intent.
        PartnerRegistrationActivity edit = (PartnerRegistrationActivity) PartnerFlow.start(shadowOf(info).getNextStartedActivity());
        assertEquals("Edit partner information", text(edit, R.id.activity_partner_registration_toolbar_title));
        assertEquals("Save", text(edit, R.id.activity_partner_registration_btn_register));
        assertEquals("25 Nguyễn Huệ", text(edit, R.id.activity_partner_registration_et_address));
        assertEquals("Ngân hàng TMCP Đầu tư và Phát triển Việt Nam (BIDV)", text(edit, R.id.activity_partner_registration_et_bank_name));
        // The ward field is filled only after the saved ward code has been resolved through the
        // region lists, so the test waits for it before it goes on.
        TestSupport.await(() -> text(edit, R.id.activity_partner_registration_et_ward).length() > 0);
        edit.findViewById(R.id.activity_partner_registration_btn_select_bank).performClick();
        SelectBankDialogFragment banks = PartnerFlow.dialog(edit, "BaseDialogFragment", SelectBankDialogFragment.class);
        View current = PartnerFlow.row(banks.getView().findViewById(R.id.fragment_select_bank_recycler_view),
                "Ngân hàng TMCP Đầu tư và Phát triển Việt Nam (BIDV)");
        // The bank list marks the partner's current bank as selected; closing the dialog without a
        // tap keeps it.
        assertEquals(View.VISIBLE, current.findViewById(R.id.item_select_list_iv_selected).getVisibility());
        banks.getView().findViewById(R.id.fragment_select_bank_btn_close).performClick();
        PartnerFlow.idle();

        ((TextView) edit.findViewById(R.id.activity_partner_registration_et_phone)).setText("0987654321");
        // After a field is changed, the toolbar's back arrow asks before leaving; the negative
        // button keeps the user on the screen with the edit intact.
        navigationButton(edit.findViewById(R.id.activity_partner_registration_toolbar)).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your changes have not been saved. Leave anyway?", message(prompt));
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(!edit.isFinishing());

        edit.findViewById(R.id.activity_partner_registration_btn_register).performClick();
        // Saving finishes the screen once the server has taken the update; the status stays
        // activated and the bank is unchanged, since only the phone was edited.
        TestSupport.await(edit::isFinishing);
        JsonObject partner = PartnerFlow.serverPartner(2001);
        assertEquals("0987654321", partner.get("phoneNumber").getAsString());
        assertEquals("ACTIVATED", partner.get("partnerStatus").getAsString());
        assertEquals("3", partner.getAsJsonObject("payment").get("bankName").getAsString());
    }

    @Test
    public void reportOfAPickedDateRangeHoldsTheOrdersOfThoseDays() throws IOException {
        MainActivity main = PartnerFlow.startSignedIn(2001);
        PartnerInfoActivity screen = (PartnerInfoActivity) PartnerFlow.openPartnerRow(main);
        screen.findViewById(R.id.btnSelectDateRange).performClick();
        SelectDateRangeBottomSheet sheet = PartnerFlow.dialog(screen, "SelectDateRangeBottomSheet", SelectDateRangeBottomSheet.class);
        CalendarPickerView calendar = sheet.getView().findViewById(R.id.cpvCalendarRangePicker);
        // The calendar only creates cells for months it has shown, so it is scrolled to November
        // before its day cells are looked up by their Date tags.
        calendar.scrollToDate(day(2026, Calendar.NOVEMBER, 10));
        // The first tap sets the start of the range and the second its end; the sheet shows both
        // in dd/MM/yyyy.
        calendar.findViewWithTag(day(2026, Calendar.NOVEMBER, 1)).performClick();
        calendar.findViewWithTag(day(2026, Calendar.NOVEMBER, 15)).performClick();
        assertEquals("From: 01/11/2026", ((TextView) sheet.getView().findViewById(R.id.tvFromDate)).getText().toString());
        assertEquals("To: 15/11/2026", ((TextView) sheet.getView().findViewById(R.id.tvToDate)).getText().toString());
        sheet.getView().findViewById(R.id.btnConfirm).performClick();
        assertEquals("01/11/2026 - 15/11/2026", text(screen, R.id.tvDateRangeValue));

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), file);
        screen.findViewById(R.id.btnDownloadReport).performClick();
        TestSupport.await(() -> "The report is in your Downloads.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject export = PartnerFlow.lastRequest("GET", "/order-payout/store/1001/partner/7001/export/XLSX");
        // With a range picked, the export request carries fromDate and toDate, and of the three
        // orders only 9102 falls between 1 and 15 November.
        assertTrue(export.getAsJsonObject("query").has("fromDate") && export.getAsJsonObject("query").has("toDate"));
        String sheetXml = sheet(file.toByteArray());
        assertTrue(sheetXml, sheetXml.contains("<v>9102</v>"));
        assertTrue(sheetXml, !sheetXml.contains("<v>9101</v>") && !sheetXml.contains("<v>9103</v>"));
    }

    @Test
    public void promotionLinkOfAStoreProductCarriesThePartnerCodeAndShowsItsCommission() {
        MainActivity main = PartnerFlow.startSignedIn(2001);
        PartnerInfoActivity screen = (PartnerInfoActivity) PartnerFlow.openPartnerRow(main);
        screen.findViewById(R.id.btnGeneratePromotionLink).performClick();
        GeneratePromotionLinkBottomSheet sheet = PartnerFlow.dialog(screen, "GENERATE_PROMOTION_LINK", GeneratePromotionLinkBottomSheet.class);
        View view = sheet.getView();
        // The product address already has a query (varId), so the partner code must be appended
        // with & rather than ?.
        String product = ShopServer.ensureStarted() + "theme-engine/vi/product/bo-hoa-hong-do-p5001?varId=50011";

        ((TextView) view.findViewById(R.id.edtStoreUrl)).setText(product);
        view.findViewById(R.id.tvGenerateUrl).performClick();
        assertEquals(product + "&ref=HMAN7001", ((TextView) view.findViewById(R.id.edtGenratedUrl)).getText().toString());
        TextView rate = view.findViewById(R.id.tvCommissionRate);
        TestSupport.await(() -> rate.getVisibility() == View.VISIBLE);
        assertEquals("Commission rate for this product: 5%", rate.getText().toString());
        // The commission is looked up for item 5001, the number after "-p" in the product path,
        // and the variation's rate (5%) is shown.
        assertTrue(PartnerFlow.requested("GET", "/commissions/store/1001/dropship-partner/7001/item/5001"));

        view.findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the generated link, not the typed one, on the clipboard and confirms it with a
        // toast.
        assertEquals(product + "&ref=HMAN7001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens one region list from its button and taps the named row; the same dialog fragment
     * serves city, district and ward.
     */
    private static void pickRegion(PartnerRegistrationActivity screen, int button, String name) {
        screen.findViewById(button).performClick();
        SelectRegionDialogFragment dialog = PartnerFlow.dialog(screen, "BaseDialogFragment", SelectRegionDialogFragment.class);
        RecyclerView list = dialog.getView().findViewById(R.id.fragment_select_region_recycler_view);
        PartnerFlow.tapRow(list, name);
    }

    /**
     * clear() zeroes the hour, minute, second and millisecond, so the Date is midnight in the
     * default time zone and can match a calendar cell's tag; month is zero-based, as
     * Calendar.NOVEMBER is.
     */
    private static Date day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A toolbar's navigation icon is an ImageButton among its children; the first one found is
     * returned, and an AssertionError is thrown if there is none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The worksheet of a downloaded XLSX file.
     */
    static String sheet(byte[] xlsx) throws IOException {
        // An XLSX file is a zip archive, and the rows of its first worksheet are in
        // xl/worksheets/sheet1.xml, whose cell values appear as <v> elements.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xlsx))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals("xl/worksheets/sheet1.xml")) {
                    return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // A file with no first worksheet gives an empty string, so the contains checks fail and
        // print it.
        return "";
    }
}
