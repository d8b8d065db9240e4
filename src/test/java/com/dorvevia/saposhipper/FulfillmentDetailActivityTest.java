/*
 * Tests the shipment detail screen against the StubServer: the shown fields and line items, the
 * status spinner with its confirm, success and error dialogs, the call button, tracking alarms and
 * failed loads. A driver signs in before each test so that requests carry a session; open builds
 * the screen from the extras the list would pass, pauses Glide and waits until the variant card
 * shows. dialog waits for a showing SweetAlertDialog of one type, and choose uses it to answer the
 * confirm that a spinner selection raises. Several tests point api.url at an unreachable port to
 * make requests fail and set it back by hand where they need the server again.
 */
package com.dorvevia.saposhipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.dorvevia.saposhipper.activity.FulfillmentDetailActivity;
import com.dorvevia.saposhipper.model.Fulfillment;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Properties;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A fixed screen size, so ListView rows are laid out and getChildAt finds them.
 */
@Config(qualifiers = "w360dp-h640dp")
public class FulfillmentDetailActivityTest extends AppTestBase {

    @Before
    public void signInAsDriver() {
        // Waits until sign-in has started the next screen, so the session is stored before any
        // shipment is opened.
        waitForStarted(signIn("hoamai", "taixe.an", "An@12345"));
    }

    /** Opens a shipment with the extras the list puts; image requests are held, not fetched. */
    private static FulfillmentDetailActivity open(int id, String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FulfillmentDetailActivity.class)
                .putExtra("SHIPMENT_ID", id).putExtra("SHIPMENT_STATUS", status).putExtra("POSITION", 3);
        FulfillmentDetailActivity detail = Robolectric.buildActivity(FulfillmentDetailActivity.class, intent).setup().get();
        // With Glide paused, image loads are queued but not fetched, and a queued load leaves its
        // Request as the image view's tag.
        Glide.with(detail).pauseRequests();
        // The variant card turning visible marks a loaded shipment.
        waitFor(() -> detail.findViewById(R.id.cardViewVariant).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(FulfillmentDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static SweetAlertDialog dialog(int type) {
        // All three conditions are needed: an older dialog that is still the latest, or one of
        // another type, must not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == type);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a spinner entry and answers the confirm dialog with the given button. */
    private static SweetAlertDialog choose(FulfillmentDetailActivity detail, int item, int button) {
        ((Spinner) detail.findViewById(R.id.spinner_status)).setSelection(item);
        // Selecting an entry raises a NORMAL_TYPE confirm, answered with the confirm or cancel
        // button id.
        SweetAlertDialog confirm = dialog(SweetAlertDialog.NORMAL_TYPE);
        confirm.findViewById(button).performClick();
        return confirm;
    }

    @Test
    public void showsTheShipmentAndBackReturnsIt() {
        FulfillmentDetailActivity detail = open(5025, "packed");
        assertEquals("HM00025", detail.getTitle().toString());
        assertEquals("Giao giờ hành chính", text(detail, R.id.tvNote));
        assertEquals("Giao nhanh nội thành", text(detail, R.id.tvServiceName));
        assertEquals("0 đ", text(detail, R.id.tvCodAmount));
        assertEquals("15,000 đ", text(detail, R.id.tvFreightAmount));
        // Sent as tomorrow 08:00-11:00 marked Z; the app reads it as UTC and shows it in its default zone.
        ZonedDateTime from = LocalDate.now().plusDays(1).atTime(8, 0).atZone(ZoneOffset.UTC)
                .withZoneSameInstant(ZoneId.of(DateTimeZone.getDefault().getID()));
        // Expected form is day, start time, then the end three hours later, e.g. "dd/MM/yyyy,
        // 08:00 - 11:00" in a UTC default zone.
        assertEquals(from.format(DateTimeFormatter.ofPattern("dd/MM/yyyy, HH:mm - "))
                + from.plusHours(3).format(DateTimeFormatter.ofPattern("HH:mm")), text(detail, R.id.tvShipOn));
        assertEquals("Hoàng Minh Châu", text(detail, R.id.tvCustomerName));
        assertEquals("0912345601", text(detail, R.id.tvPhone));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgPhone).getVisibility());
        assertEquals("chau.hm@example.vn", text(detail, R.id.tvEmail));
        assertEquals("12 Trần Duy Hưng", text(detail, R.id.tvShippingAdd));
        assertEquals("Cầu Giấy", text(detail, R.id.tvCountries));
        assertEquals("Hà Nội", text(detail, R.id.tvCity));
        // A packed shipment's status cannot be changed here.
        assertFalse(detail.findViewById(R.id.spinner_status).isEnabled());

        detail.onBackPressed();
        // Back press sets result code 1234 with the shipment, as a serialized Fulfillment, and the
        // same POSITION.
        assertEquals(1234, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        Fulfillment shipment = (Fulfillment) result.getSerializableExtra("SHIPMENT");
        assertEquals(5025, (int) shipment.getId());
        assertEquals("packed", shipment.getStatus());
        assertEquals(3, result.getIntExtra("POSITION", 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void lineItemsShowNamePriceQuantityImageAndTooltip() {
        FulfillmentDetailActivity detail = open(5025, "packed");
        ListView lines = detail.findViewById(R.id.lvProduct);
        // Waits until both line rows are laid out.
        waitFor(() -> lines.getChildCount() == 2);
        String[][] expected = {{"Hoa hồng đỏ - Bó 20 bông", "350,000 đ"}, {"Gói quà và thiệp", "20,000 đ"}};
        for (int i = 0; i < 2; i++) {
            View row = lines.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.txtVariantname)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.txtAmount)).getText().toString());
            assertEquals("Số lượng: 1", ((TextView) row.findViewById(R.id.txtQuantity)).getText().toString());
            // Tapping a row shows a popup with the line's full name.
            row.findViewById(R.id.layout_item).performClick();
            PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(tooltip.isShowing());
            assertEquals(expected[i][0], ((TextView) tooltip.getContentView().findViewById(R.id.tv_name)).getText().toString());
        }
        // The first line has a queued image request; the second carries no tag, so no image was
        // asked for it.
        assertTrue(lines.getChildAt(0).findViewById(R.id.imgVariant).getTag() instanceof Request);
        assertNull(lines.getChildAt(1).findViewById(R.id.imgVariant).getTag());
    }

    @Test
    public void confirmingReceivedChangesTheStatusAndReloads() {
        FulfillmentDetailActivity detail = open(5001, "fulfilled");
        Spinner spinner = detail.findViewById(R.id.spinner_status);
        assertTrue(spinner.isEnabled());
        // The spinner shows a label while its items are status codes, as getSelectedItem returning
        // "received" later shows; three entries are offered.
        assertEquals("Đang giao hàng", ((TextView) spinner.getSelectedView().findViewById(R.id.txtStatus)).getText().toString());
        assertEquals(3, spinner.getCount());

        SweetAlertDialog confirm = choose(detail, 1, cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("Bạn muốn đổi trạng thái đơn giao hàng thành Đã giao hàng?", confirm.getContentText());
        // After success the screen reloads: the spinner shows "received" and is disabled.
        assertEquals("Đổi trạng thái thành công!", dialog(SweetAlertDialog.SUCCESS_TYPE).getTitleText());
        waitFor(() -> "received".equals(spinner.getSelectedItem()) && !spinner.isEnabled());
    }

    @Test
    public void cancellingTheConfirmPutsTheSpinnerBack() {
        FulfillmentDetailActivity detail = open(5003, "fulfilled");
        choose(detail, 2, cn.pedant.SweetAlert.R.id.cancel_button);
        Spinner spinner = detail.findViewById(R.id.spinner_status);
        // Cancelling returns the spinner to position 0, leaves it enabled and sends no request for
        // cancel.json.
        waitFor(() -> spinner.getSelectedItemPosition() == 0);
        assertEquals("fulfilled", spinner.getSelectedItem());
        assertTrue(spinner.isEnabled());
        assertTrue(ShadowLog.getLogsForTag("OkHttp").stream().noneMatch(l -> l.msg.contains("cancel.json")));
    }

    @Test
    public void failedAndRefusedChangesShowAnErrorAndPutTheSpinnerBack() {
        FulfillmentDetailActivity detail = open(5019, "fulfilled");
        Spinner spinner = detail.findViewById(R.id.spinner_status);
        // From now on requests fail, so the confirmed change gets the generic error and the
        // spinner is put back at once.
        System.setProperty("api.url", "http://127.0.0.1:1");
        choose(detail, 1, cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("Đổi trạng thái không thành công, vui lòng thử lại", dialog(SweetAlertDialog.ERROR_TYPE).getContentText());
        assertEquals(0, spinner.getSelectedItemPosition());
        ShadowDialog.getLatestDialog().dismiss();

        System.setProperty("api.url", server.url());
        // With the server back, a second screen changes shipment 5019 first; the first screen
        // still shows fulfilled, so its change is refused with the server's message, and the
        // spinner goes back to fulfilled.
        choose(open(5019, "fulfilled"), 1, cn.pedant.SweetAlert.R.id.confirm_button);
        dialog(SweetAlertDialog.SUCCESS_TYPE).dismiss();
        choose(detail, 2, cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(dialog(SweetAlertDialog.ERROR_TYPE).getContentText()
                .contains("Chỉ đổi được đơn Đang giao hàng, đơn này đang ở trạng thái Đã giao hàng"));
        assertEquals("fulfilled", spinner.getSelectedItem());
    }

    @Test
    public void tappingThePhoneCallsTheCustomerOnlyWithPermission() {
        FulfillmentDetailActivity detail = open(5001, "fulfilled");
        detail.findViewById(R.id.layoutPhone).performClick();
        // Without CALL_PHONE nothing starts; once granted, the tap starts ACTION_CALL with the
        // customer's number.
        assertNull(shadowOf(detail).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.layoutPhone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912345601", call.getDataString());

        // Shipment 5008 has no phone: the icon is hidden, and a tap starts nothing even with the
        // permission granted.
        FulfillmentDetailActivity noPhone = open(5008, "fulfilled");
        assertEquals(View.GONE, noPhone.findViewById(R.id.imgPhone).getVisibility());
        noPhone.findViewById(R.id.layoutPhone).performClick();
        assertNull(shadowOf(noPhone).getNextStartedActivity());
    }

    @Test
    public void trackFollowsTheOpenShipmentAndUntrackStopsItFromAnotherScreen() {
        // Untrack with nothing tracked must not fail; tracking 5025 then 5001 leaves the next
        // alarm for 5001, and untrack from the 5003 screen removes all scheduled alarms.
        open(5003, "fulfilled").findViewById(R.id.btnUnTrack).performClick();
        open(5025, "packed").findViewById(R.id.btnTrack).performClick();
        open(5001, "fulfilled").findViewById(R.id.btnTrack).performClick();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(5001, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("SHIPMENT_ID", 0));
        open(5003, "fulfilled").findViewById(R.id.btnUnTrack).performClick();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void failedLoadHidesTheOverlayAndSaysSo() {
        System.setProperty("api.url", "http://127.0.0.1:1");
        // Built with no extras while requests fail, the screen shows error_connect and hides the
        // loading overlay.
        FulfillmentDetailActivity detail = Robolectric.buildActivity(FulfillmentDetailActivity.class).setup().get();
        assertEquals(detail.getString(R.string.error_connect), dialog(SweetAlertDialog.ERROR_TYPE).getContentText());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void aRecycledLineRowDropsTheImageOfItsLastItem() {
        ListView lines = open(5025, "packed").findViewById(R.id.lvProduct);
        // A row made for the first line, which has a queued image request, is reused for the
        // second, whose image view must then lose that tag.
        View row = lines.getAdapter().getView(0, null, lines);
        assertNull(lines.getAdapter().getView(1, row, lines).findViewById(R.id.imgVariant).getTag());
    }

    @Test
    public void lineItemsShowWhenTheirImagesCannotBeAsked() {
        Properties saved = System.getProperties();
        // Once the shipment has come, every later request finds no server.
        System.setProperties(new Properties(saved) {
            @Override
            public String getProperty(String key) {
                return "api.url".equals(key) && logged("<-- 200", "shipments/5025.json") > 0 ? "http://127.0.0.1:1" : super.getProperty(key);
            }
        });
        try {
            ListView lines = open(5025, "packed").findViewById(R.id.lvProduct);
            // Both lines are still listed even though their images cannot be fetched; the finally
            // block puts the saved properties back.
            assertEquals(2, lines.getCount());
        } finally {
            System.setProperties(saved);
        }
    }
}
