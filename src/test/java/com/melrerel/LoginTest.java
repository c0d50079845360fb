package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;


import com.melrerel.activity.AddDriverDocumentActivity;
import com.melrerel.activity.DashBoardMapActivity;
import com.melrerel.activity.MobileNumberActivity;
import com.melrerel.activity.VerifyOtpActivity;
import com.melrerel.utils.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestServer {

    private Activity launch() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    private void send(Activity activity, String number) {
        ((EditText) activity.findViewById(R.id.edt_mobile_num)).setText(number);
        activity.findViewById(R.id.btn_send_otp).performClick();
    }

    @Test
    public void launcherShowsTheMobileNumberForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof MobileNumberActivity);
        assertNotNull(activity.findViewById(R.id.edt_mobile_num));
        assertTrue(activity.findViewById(R.id.btn_send_otp) instanceof Button);
        assertNotNull(((MobileNumberActivity) activity).getSupportActionBar());
    }

    @Test
    public void loginSendsTheOtpRequestStoresTheSessionAndOpensVerify() throws Exception {
        server = TestServer.start("{\"status\":true,\"message\":\"OTP sent\",\"data\":{\"id\":\"7\",\"first_name\":\"Ravi\","
                + "\"profile\":\"1\",\"mobile_number\":\"9876543210\",\"api_key\":\"k7\",\"is_verify\":\"1\",\"type_name\":\"Car\","
                + "\"sub_name\":\"Sedan\",\"is_register\":\"1\",\"vehicle_number\":\"GJ01AB1234\"}}");
        Activity activity = launch();
        send(activity, "9876543210");
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/api/public/otp", request.getPath());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("mob"));
        String otp = next.getStringExtra("otp");
        assertTrue(otp.matches("\\d{4}"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("mobile_number=9876543210") && body.contains("otp=" + otp) && body.contains("type=driver"));
        assertEquals("OTP sent", ShadowToast.getTextOfLatestToast());
        String[][] stored = {{"is_register", "1"}, {"Api_key", "k7"}, {"user_id", "7"}, {"UR_MOBILE_NUMBER", "9876543210"},
                {"UR_FIRST_NAME", "Ravi"}, {"COMPLETE_PROFILE", "1"}, {"Is_Varify", "1"}, {"TYPE_NAME", "Car"},
                {"SUB_TYPE_NAME", "Sedan"}, {"VEHICLE_NUMBER", "GJ01AB1234"}};
        for (String[] pair : stored) {
            assertEquals(pair[0], pair[1], PreferenceConnector.readString(context, pair[0], null));
        }
    }

    @Test
    public void invalidNumbersAndARefusalOpenNothing() throws Exception {
        server = TestServer.start("{\"status\":false,\"message\":\"Blocked number\"}");
        Activity activity = launch();
        send(activity, "");
        assertEquals(context.getString(R.string.pls_enter_mob), ShadowToast.getTextOfLatestToast());
        send(activity, "98765");
        assertEquals(context.getString(R.string.pls_enter_valid_mob), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        send(activity, "9876543210");
        TestServer.await(() -> "Blocked number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private VerifyOtpActivity verify(String typed) {
        VerifyOtpActivity activity = Robolectric.buildActivity(VerifyOtpActivity.class,
                new Intent(context, VerifyOtpActivity.class).putExtra("mob", "9876543210").putExtra("otp", "0420")).setup().get();
        ((EditText) activity.findViewById(R.id.edt_otp)).setText(typed);
        activity.findViewById(R.id.btn_verify).performClick();
        return activity;
    }

    @Test
    public void theRightCodeOpensTheDashboardForARegisteredDriver() {
        PreferenceConnector.writeString(context, "is_register", "1");
        VerifyOtpActivity activity = verify("0420");
        assertEquals(DashBoardMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verifyChecksTheCodeAndSendsANewDriverToTheDocuments() {
        assertEquals(context.getString(R.string.pls_enter_otp), textAfter(verify("")));
        assertEquals(context.getString(R.string.invalid_otp), textAfter(verify("1234")));
        PreferenceConnector.writeString(context, "is_register", "0");
        VerifyOtpActivity activity = verify("0420");
        assertEquals(AddDriverDocumentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private String textAfter(VerifyOtpActivity activity) {
        assertNull(shadowOf(activity).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }
}
