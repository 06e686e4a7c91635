package com.renrato.gosell.ui.modules.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrato.gosell.R;
import com.renrato.gosell.TestSupport;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.modules.address.SelectRegionDialogFragment;
import com.renrato.gosell.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The partner programme's jobs, each reached as the account tab's partner row reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartnerProgrammeTest {

    @Test
    public void registrationStoresAPendingPartnerAndTheStatusScreenShowsIt() {
        MainActivity main = PartnerFlow.startSignedIn(2002);
        PartnerRegistrationActivity screen = (PartnerRegistrationActivity) PartnerFlow.openPartnerRow(main);
        assertEquals("Become a partner", text(screen, R.id.activity_partner_registration_toolbar_title));
        assertEquals("Trần Thị Bình", text(screen, R.id.activity_partner_registration_et_name));
        assertEquals("binh.tran@example.com", text(screen, R.id.activity_partner_registration_et_email));
        assertEquals("0912345678", text(screen, R.id.activity_partner_registration_et_phone));

        ((TextView) screen.findViewById(R.id.activity_partner_registration_et_address)).setText("8 Hàng Bài");
        boolean own = AppUtils.isInCountry();
        pickRegion(screen, R.id.activity_partner_registration_btn_choose_city, own ? "Hà Nội" : "Hanoi");
        pickRegion(screen, R.id.activity_partner_registration_btn_choose_district, own ? "Quận Hoàn Kiếm" : "Hoan Kiem District");
        pickRegion(screen, R.id.activity_partner_registration_btn_choose_ward, own ? "Phường Tràng Tiền" : "Trang Tien Ward");
        // the field shows the server's name in the user's language (English for this user)
        assertEquals("Trang Tien Ward", text(screen, R.id.activity_partner_registration_et_ward));

        screen.findViewById(R.id.activity_partner_registration_btn_select_bank).performClick();
        SelectBankDialogFragment banks = PartnerFlow.dialog(screen, "BaseDialogFragment", SelectBankDialogFragment.class);
        PartnerFlow.tapRow(banks.getView().findViewById(R.id.fragment_select_bank_recycler_view),
                "Ngân hàng TMCP Kỹ thương Việt Nam (Techcombank)");
        ((TextView) screen.findViewById(R.id.activity_partner_registration_et_bank_account_name)).setText("TRAN THI BINH");
        ((TextView) screen.findViewById(R.id.activity_partner_registration_et_bank_account_number)).setText("19034567890");

        screen.findViewById(R.id.activity_partner_registration_btn_register).performClick();
        TestSupport.await(screen::isFinishing);

        JsonObject partner = PartnerFlow.serverPartner(2002);
        assertEquals("PENDING", partner.get("partnerStatus").getAsString());
        assertEquals("8 Hàng Bài", partner.get("address").getAsString());
        assertEquals("VN-HN-HK-TT", partner.get("wardCode").getAsString());
        assertEquals("5", partner.getAsJsonObject("payment").get("bankName").getAsString());
        assertEquals("19034567890", partner.getAsJsonObject("payment").get("accountNumber").getAsString());

        PartnerStatusActivity status = (PartnerStatusActivity) PartnerFlow.openPartnerRow(main);
        TextView value = status.findViewById(R.id.tvStatusValue);
        assertEquals("Pending approval", value.getText().toString());
        assertEquals(Color.parseColor("#92CD59"), value.getCurrentTextColor());
        assertEquals(View.GONE, status.findViewById(R.id.btnDownloadReport).getVisibility());
    }

    @Test
    public void deactivatedPartnerSeesTheStatusContactsTheStoreAndDownloadsTheReport() throws IOException {
        MainActivity main = PartnerFlow.startSignedIn(2001);
        TestSupport.setShopState("partners.0.partnerStatus", "\"DEACTIVATED\"");
        PartnerStatusActivity screen = (PartnerStatusActivity) PartnerFlow.openPartnerRow(main);
        assertEquals("Your partner registration was", text(screen, R.id.tvStatusLabel));
        TextView value = screen.findViewById(R.id.tvStatusValue);
        assertEquals("Deactivated", value.getText().toString());
        assertEquals(Color.parseColor("#FFB45D"), value.getCurrentTextColor());
        assertEquals("Email: hello@hoamai.example", text(screen, R.id.tvStoreEmail));

        screen.findViewById(R.id.tvStoreEmail).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:hello@hoamai.example", mail.getData().toString());
        screen.findViewById(R.id.tvStorePhone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02831234567", dial.getData().toString());

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), file);
        View download = screen.findViewById(R.id.btnDownloadReport);
        download.performClick();
        assertTrue(!download.isEnabled());
        TestSupport.await(() -> "The report is in your Downloads.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(download.isEnabled());
        assertEquals("Download report", text(screen, R.id.tvDownloadReportTitle));
        JsonObject export = PartnerFlow.lastRequest("GET", "/order-payout/store/1001/partner/7001/export/XLSX");
        assertTrue(!export.getAsJsonObject("query").has("fromDate"));
        String sheet = sheet(file.toByteArray());
        assertTrue(sheet, sheet.contains("<v>9101</v>") && sheet.contains("<v>9102</v>") && sheet.contains("<v>9103</v>"));
    }

    private static void pickRegion(PartnerRegistrationActivity screen, int button, String name) {
        screen.findViewById(button).performClick();
        SelectRegionDialogFragment dialog = PartnerFlow.dialog(screen, "BaseDialogFragment", SelectRegionDialogFragment.class);
        RecyclerView list = dialog.getView().findViewById(R.id.fragment_select_region_recycler_view);
        PartnerFlow.tapRow(list, name);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The worksheet of a downloaded XLSX file.
     */
    static String sheet(byte[] xlsx) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xlsx))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals("xl/worksheets/sheet1.xml")) {
                    return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
