/*
 * Robolectric tests that drive the driver document form against a mock HTTP server, plus tests of
 * the image picker on its own. server and context come from TestServer. Each form test starts the
 * server with JSON replies in the order the form asks for them: vehicle types, then sub types,
 * then either the upload or the super types. The helpers open the form and wait for the first
 * reply, select spinner items, write image files, feed a gallery pick back as the picker's result,
 * and press submit and then the dialog's confirm button, idling the main looper so that posted
 * callbacks run before the asserts.
 */
package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.melrerel.activity.AddDriverDocumentActivity;
import com.melrerel.activity.DashBoardMapActivity;
import com.melrerel.utils.ImagePickerActivity;
import com.melrerel.utils.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends TestServer {
    /**
     * Two types. The spinner lists them after a prompt at position 0, so Car (id 1) is position 1
     * and Auto is position 2.
     */
    private static final String TYPES = "{\"status\":1,\"data\":[{\"id\":\"1\",\"name\":\"Car\"},{\"id\":\"2\",\"name\":\"Auto\"}]}";
    /**
     * Sedan (id 11, super_id 1) shows the super type row when chosen. Hatchback (id 12, super_id
     * 0) leaves it hidden.
     */
    private static final String SUB_TYPES = "{\"status\":1,\"data\":[{\"id\":\"11\",\"name\":\"Sedan\",\"super_id\":\"1\"},"
            + "{\"id\":\"12\",\"name\":\"Hatchback\",\"super_id\":\"0\"}]}";
    /**
     * The seven upload slots, in the order the submit checks demand them, matching the messages in
     * the third test. OVERLAYS[i] is the view that a pick in slot i hides.
     */
    private static final int[] SLOTS = {R.id.insurance_upload, R.id.reg_upload, R.id.permit_upload, R.id.tax_upload,
            R.id.puc_upload, R.id.iv_aadhar, R.id.iv_license};
    private static final int[] OVERLAYS = {R.id.img2, R.id.img1, R.id.img3, R.id.img4, R.id.img7, R.id.img5, R.id.img6};

    /**
     * setup runs the lifecycle up to resume, which sends the types request. The adapter appears
     * only once that reply is applied, so the test waits for it.
     */
    private AddDriverDocumentActivity open() throws Exception {
        AddDriverDocumentActivity activity = Robolectric.buildActivity(AddDriverDocumentActivity.class).setup().get();
        Spinner types = activity.findViewById(R.id.select_vehicle_spinner);
        TestServer.await(() -> types.getAdapter() != null);
        return activity;
    }

    /** Selects once the server's reply has filled the spinner, then idles so that its listener runs. */
    private void select(Activity activity, int spinnerId, int position) throws Exception {
        Spinner spinner = activity.findViewById(spinnerId);
        // The count must be greater than position so that the index exists; for example, position
        // 2 needs the prompt plus two items.
        TestServer.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Uri image(int width, int height) throws Exception {
        // The file is named by its size so that different sizes don't overwrite each other. It
        // holds a blank image saved as PNG.
        File file = new File(context.getCacheDir(), "doc" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the slot, chooses the gallery and feeds the picker's result back. */
    private void pick(Activity activity, int slot, Uri picked) {
        activity.findViewById(slot).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 is the gallery item, which makes the form start the picker with option 1.
        options.getListView().performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("image_picker_option", -1));
        // The picker never runs here; its success result carrying the file's Uri is delivered
        // straight to the form.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("path", picked));
    }

    private void confirm(Activity activity) {
        activity.findViewById(R.id.next_btn_submit_vecles_car).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Idling lets whatever the submit and confirm clicks posted run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passing "" clears a field, which is how the check-order test leaves the later fields empty.
     */
    private void fill(Activity activity, String first, String last, String vehicle) {
        ((EditText) activity.findViewById(R.id.edt_first_name)).setText(first);
        ((EditText) activity.findViewById(R.id.edt_last_name)).setText(last);
        ((EditText) activity.findViewById(R.id.edt_vehicle_number)).setText(vehicle);
    }

    @Test
    public void registersTheVehicleAndUploadsTheDocuments() throws Exception {
        // The third reply is the upload's success, carrying the new api key and the names that the
        // form stores.
        server = TestServer.start(TYPES, SUB_TYPES, "{\"status\":1,\"message\":\"Documents stored\",\"data\":{\"id\":\"7\","
                + "\"first_name\":\"Ravi\",\"profile\":\"1\",\"mobile_number\":\"9876543210\",\"api_key\":\"k2\",\"is_verify\":\"1\","
                + "\"type_name\":\"Car\",\"sub_name\":\"Hatchback\",\"vehicle_number\":\"GJ01AB1234\"}}");
        AddDriverDocumentActivity activity = open();
        // takeRequest returns requests in the order they arrived, so this is the types call.
        RecordedRequest types = server.takeRequest();
        assertEquals("GET", types.getMethod());
        assertEquals("/api/public/vendor/vehicle/type?limit=3", types.getPath());
        // Authorization carries the stored key "k1" as it is, with no scheme in front.
        assertEquals("k1", types.getHeader("Authorization"));
        Spinner typeSpinner = activity.findViewById(R.id.select_vehicle_spinner);
        // Position 0 is a prompt taken from the select_vehicle_type string.
        assertEquals(context.getString(R.string.select_vehicle_type), typeSpinner.getAdapter().getItem(0).toString());
        assertEquals("Auto", typeSpinner.getAdapter().getItem(2).toString());

        select(activity, R.id.select_vehicle_spinner, 1);
        // Choosing Car posts its id, form-encoded, to load the sub types.
        assertEquals("vehicle_type_id=1", server.takeRequest().getBody().readUtf8());
        select(activity, R.id.select_type_spinner, 2);
        // Hatchback's row stays hidden and no super type request is made; otherwise the next
        // takeRequest would not be the upload.
        assertEquals(View.GONE, activity.findViewById(R.id.til_sub_type).getVisibility());

        fill(activity, "Ravi", "Shah", "gj01ab1234");
        // The form upper-cases the vehicle number kept in the field.
        assertEquals("GJ01AB1234", ((EditText) activity.findViewById(R.id.edt_vehicle_number)).getText().toString());
        Uri picked = image(64, 64);
        // Every slot gets the same 64x64 file, and each pick hides that slot's overlay.
        for (int i = 0; i < SLOTS.length; i++) {
            pick(activity, SLOTS[i], picked);
            assertEquals(View.GONE, activity.findViewById(OVERLAYS[i]).getVisibility());
        }
        confirm(activity);
        // The upload finishes asynchronously, so the test waits until the form has started an
        // activity.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RecordedRequest upload = server.takeRequest();
        assertEquals("/api/web/public/driver/vehicle/store", upload.getPath());
        assertEquals("k1", upload.getHeader("Authorization"));
        String body = upload.getBody().readUtf8();
        // Each document goes as a multipart file part and each field as a form part. Matching
        // name="..." checks only that the part exists, not its value.
        for (String part : new String[]{"rc_image\"; filename=", "insurance_image\"; filename=", "permit_image\"; filename=",
                "tax_image\"; filename=", "puc_image\"; filename=", "adharcard\"; filename=", "licensecard\"; filename=",
                "driver_id\"", "parent_id\"", "sub_id\"", "super_id\"", "first_name\"", "last_name\"", "vehicle_number\""}) {
            assertTrue(part, body.contains("name=\"" + part));
        }
        // Values are checked by where they sit, between a part's blank header line and the next
        // CRLF: sub id 12 (Hatchback) and the upper-cased number.
        assertTrue(body.contains("\r\n\r\n12\r\n") && body.contains("\r\n\r\nGJ01AB1234\r\n"));
        assertEquals(DashBoardMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Documents stored", ShadowToast.getTextOfLatestToast());
        // On success the form stores the reply's api_key and sub_name, and "1" under
        // Latlong_status.
        assertEquals("k2", PreferenceConnector.readString(context, "Api_key", ""));
        assertEquals("Hatchback", PreferenceConnector.readString(context, "SUB_TYPE_NAME", ""));
        assertEquals("1", PreferenceConnector.readString(context, "Latlong_status", ""));
    }

    @Test
    public void aSubTypeWithSuperTypesShowsAndFillsTheirRow() throws Exception {
        // Here the third reply is the super type list for the chosen sub type.
        server = TestServer.start(TYPES, SUB_TYPES, "{\"status\":1,\"data\":[{\"id\":\"21\",\"name\":\"AC\"}]}");
        AddDriverDocumentActivity activity = open();
        select(activity, R.id.select_vehicle_spinner, 1);
        select(activity, R.id.select_type_spinner, 1);
        server.takeRequest();
        // Skips the types and sub types requests.
        server.takeRequest();
        // Choosing Sedan, whose super_id is 1, sends a super type request carrying Sedan's id.
        assertEquals("sub_id=11", server.takeRequest().getBody().readUtf8());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.til_sub_type).getVisibility());
        Spinner superTypes = activity.findViewById(R.id.select_sub_type_spinner);
        TestServer.await(() -> superTypes.getAdapter() != null);
        // This spinner also starts with an entry ahead of the server's items, so the single item,
        // AC, is at position 1.
        assertEquals("AC", superTypes.getAdapter().getItem(1).toString());

        // Switching to Hatchback, whose super_id is 0, hides the row again.
        select(activity, R.id.select_type_spinner, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.til_sub_type).getVisibility());
    }

    @Test
    public void theChecksRunInOrderAndARefusedOrFailedUploadShowsAMessage() throws Exception {
        // The upload reply refuses with status 0 and a message.
        server = TestServer.start(TYPES, SUB_TYPES, "{\"status\":0,\"message\":\"Vehicle number already registered\"}");
        AddDriverDocumentActivity activity = open();
        int[] messages = {R.string.pls_upload_ins, R.string.pls_upload_rc, R.string.pls_upload_permit, R.string.pls_upload_tax_doc,
                R.string.pls_upload_ac_no, R.string.pls_upload_aadhar, R.string.pls_upload_license};
        // The first failing check wins; with everything empty, the first name is what gets
        // reported.
        confirm(activity);
        assertEquals(context.getString(R.string.pls_enter_fname), ShadowToast.getTextOfLatestToast());
        fill(activity, "Ravi", "", "");
        confirm(activity);
        assertEquals(context.getString(R.string.pls_enter_lname), ShadowToast.getTextOfLatestToast());
        fill(activity, "Ravi", "Shah", "");
        confirm(activity);
        assertEquals(context.getString(R.string.pls_enter_veh_no), ShadowToast.getTextOfLatestToast());
        fill(activity, "Ravi", "Shah", "GJ01AB1234");
        confirm(activity);
        // With the text fields valid, the unselected type spinner fails next and is reported with
        // the prompt's string.
        assertEquals(context.getString(R.string.select_vehicle_type), ShadowToast.getTextOfLatestToast());
        select(activity, R.id.select_vehicle_spinner, 1);
        select(activity, R.id.select_type_spinner, 2);
        Uri picked = image(64, 64);
        // Each round submits with slot i still empty, expects its message, then fills the slot.
        // This proves both the order of the checks and that a filled slot passes.
        for (int i = 0; i < SLOTS.length; i++) {
            confirm(activity);
            assertEquals(context.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            pick(activity, SLOTS[i], picked);
        }
        // Only the types and sub types requests were made, so no failing check reached the server.
        assertEquals(2, server.getRequestCount());

        confirm(activity);
        // With status 0, the form shows the server's message and stays open.
        TestServer.await(() -> "Vehicle number already registered".equals(ShadowToast.getTextOfLatestToast()));
        // A 500 reply is queued for the second attempt, and the form answers it with a fixed "Try
        // Again" toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        confirm(activity);
        TestServer.await(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the refusal nor the failure opened a screen or finished the form.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * The extras go into the intent that builds the picker, and setup runs onCreate, which at once
     * starts the camera or gallery intent.
     */
    private ActivityController<ImagePickerActivity> picker(Intent extras) {
        return Robolectric.buildActivity(ImagePickerActivity.class,
                extras.setClass(context, ImagePickerActivity.class)).setup();
    }

    /**
     * Checks that the picker succeeded and that its file is in the app cache, then decodes the
     * file so the test can check its size.
     */
    private Bitmap returned(ImagePickerActivity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri path = shadowOf(activity).getResultIntent().getParcelableExtra("path");
        assertTrue(path.getPath().startsWith(context.getCacheDir().getPath()));
        return BitmapFactory.decodeFile(path.getPath());
    }

    @Test
    public void thePickerCropsTheGalleryImageAndReturnsItsFile() throws Exception {
        ImagePickerActivity activity = picker(new Intent().putExtra("image_picker_option", 1)
                .putExtra("lock_aspect_ratio", true).putExtra("aspect_ratio_x", 1).putExtra("aspect_ratio_Y", 1)).get();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 200x100 gallery image with a 1:1 lock has its width cut to 100, so the saved file is
        // 100x100.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(200, 100)));
        Bitmap saved = returned(activity);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePickerScalesACameraPhotoDownAndCancelsWhenNothingIsTaken() {
        // A 4:3 crop and then a 100x100 cap: 400x400 crops to 400x300, and a scale of 0.25 gives
        // 100x75.
        Intent extras = new Intent().putExtra("image_picker_option", 0).putExtra("lock_aspect_ratio", true)
                .putExtra("aspect_ratio_x", 4).putExtra("aspect_ratio_Y", 3)
                .putExtra("set_bitmap_max_width_height", true).putExtra("max_width", 100).putExtra("max_height", 100);
        ImagePickerActivity activity = picker(extras).get();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // A camera result carries the bitmap itself in the "data" extra.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Bitmap saved = returned(activity);
        assertEquals(100, saved.getWidth());
        assertEquals(75, saved.getHeight());

        ImagePickerActivity cancelled = picker(extras).get();
        // A cancelled capture with null data skips saving; finishing without setResult leaves
        // RESULT_CANCELED.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }
}
