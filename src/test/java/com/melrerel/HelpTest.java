package com.melrerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.melrerel.activity.HelpAndSupport_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void eachRowOpensItsChannelAndCallingAsksForThePermissionFirst() {
        HelpAndSupport_Activity activity = Robolectric.buildActivity(HelpAndSupport_Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.linearLayoutCall).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.linearLayoutCall).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        activity.findViewById(R.id.linearLayoutEmail).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.linearLayoutWebsite).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://taxi-help.example/", web.getDataString());
    }
}
