package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.activity.DashBoardMapActivity;
import com.melrerel.activity.EarningsActivity;
import com.melrerel.activity.HelpAndSupport_Activity;
import com.melrerel.activity.LanguageActivity;
import com.melrerel.activity.MobileNumberActivity;
import com.melrerel.activity.MyBookingsActivity;
import com.melrerel.utils.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends TestServer {
    private static final String EXPIRED = "{\"status\":2,\"message\":\"Session expired\"}";

    @Test
    public void theDashboardOpensEachScreen() {
        DashBoardMapActivity activity = Robolectric.buildActivity(DashBoardMapActivity.class).setup().get();
        int[] entries = {R.id.btn_my_bookings, R.id.btn_earnings, R.id.btn_language, R.id.btn_help_support};
        Class<?>[] screens = {MyBookingsActivity.class, EarningsActivity.class, LanguageActivity.class, HelpAndSupport_Activity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private LanguageActivity chooseHindi() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_show_category);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        View hindi = grid.getChildAt(1);
        assertEquals(context.getString(R.string.hindi), ((TextView) hindi.findViewById(R.id.tv_language_name)).getText().toString());
        float x = hindi.getX() + hindi.getWidth() / 2f, y = hindi.getY() + hindi.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void choosingALanguageStoresItAndShowsTheDashboardInIt() throws Exception {
        server = TestServer.start("{\"status\":\"1\",\"message\":\"Language changed\"}");
        String english = context.getString(R.string.my_bookings);
        LanguageActivity activity = chooseHindi();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/web/public/user_lang?id=7&language=hi", request.getPath());
        assertEquals("k1", request.getHeader("Authorization"));
        assertEquals("hi", PreferenceConnector.readString(context, "language", ""));
        assertEquals("Language changed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashBoardMapActivity.class.getName(), next.getComponent().getClassName());

        DashBoardMapActivity dashboard = Robolectric.buildActivity(DashBoardMapActivity.class, next).setup().get();
        Configuration hindi = new Configuration();
        hindi.setLocale(new Locale("hi"));
        String expected = context.createConfigurationContext(hindi).getString(R.string.my_bookings);
        assertNotEquals(english, expected);
        assertEquals(expected, ((Button) dashboard.findViewById(R.id.btn_my_bookings)).getText().toString());
    }

    @Test
    public void aRefusedLanguageOnlyShowsTheMessage() throws Exception {
        server = TestServer.start("{\"status\":\"0\",\"message\":\"Unknown language\"}");
        LanguageActivity activity = chooseHindi();
        TestServer.await(() -> "Unknown language".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", PreferenceConnector.readString(context, "language", ""));
    }

    private static Dialog sessionDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_ok) != null) return dialog;
        }
        return null;
    }

    private void assertLogsOut(Activity activity) throws Exception {
        TestServer.await(() -> sessionDialog() != null);
        Dialog dialog = sessionDialog();
        assertEquals("Session expired", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileNumberActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertEquals("", PreferenceConnector.readString(context, "Api_key", ""));
        assertEquals("", PreferenceConnector.readString(context, "user_id", ""));
        assertEquals("fcm", PreferenceConnector.readString(context, "token", ""));
        assertEquals("gu", PreferenceConnector.readString(context, "language", ""));
        assertEquals("0", PreferenceConnector.readString(context, "Latlong_status", ""));
        ShadowDialog.reset();
        login();
    }

    @Test
    public void anExpiredSessionLogsOutKeepingTokenAndLanguage() throws Exception {
        // My bookings asks twice on opening: once itself, once as its filter shows the first choice.
        server = TestServer.start(EXPIRED, EXPIRED, EXPIRED, EXPIRED);
        PreferenceConnector.writeString(context, "token", "fcm");
        PreferenceConnector.writeString(context, "language", "gu");
        PreferenceConnector.writeString(context, "Latlong_status", "1");
        assertLogsOut(chooseHindi());
        assertLogsOut(Robolectric.buildActivity(EarningsActivity.class).setup().get());
        assertLogsOut(Robolectric.buildActivity(MyBookingsActivity.class).setup().get());
    }
}
