package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.melrerel.utils.GetDirectionsData;
import com.melrerel.utils.LatLngInterpolator;
import com.melrerel.utils.LoadingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final List<LatLng> FIRST = Arrays.asList(new LatLng(23.02, 72.57), new LatLng(23.03, 72.58));
    private static final List<LatLng> SECOND = Arrays.asList(new LatLng(23.03, 72.58), new LatLng(23.05, 72.6));

    private GoogleMap route(String reply, int polylines) throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(reply));
        server.start();
        GoogleMap map = mock(GoogleMap.class);
        new GetDirectionsData().execute(map, server.url("/directions").toString(), new LatLng(23.05, 72.6));
        TestServer.await(() -> mockingDetails(map).getInvocations().stream().anyMatch(i -> i.getMethod().getName().equals("addMarker")));
        server.shutdown();
        verify(map, times(polylines)).addPolyline(any());
        return map;
    }

    private MarkerOptions marker(GoogleMap map) {
        ArgumentCaptor<MarkerOptions> marker = ArgumentCaptor.forClass(MarkerOptions.class);
        verify(map).addMarker(marker.capture());
        return marker.getValue();
    }

    @Test
    public void aRouteDrawsOneRedLinePerStepAndItsMarker() throws Exception {
        String reply = "{\"routes\":[{\"legs\":[{\"duration\":{\"text\":\"6 mins\"},\"distance\":{\"text\":\"4.1 km\"},"
                + "\"steps\":[{\"polyline\":{\"points\":\"" + PolyUtil.encode(FIRST).replace("\\", "\\\\") + "\"}},"
                + "{\"polyline\":{\"points\":\"" + PolyUtil.encode(SECOND).replace("\\", "\\\\") + "\"}}]}]}]}";
        GoogleMap map = route(reply, 2);
        ArgumentCaptor<PolylineOptions> lines = ArgumentCaptor.forClass(PolylineOptions.class);
        verify(map, times(2)).addPolyline(lines.capture());
        List<LatLng> first = lines.getAllValues().get(0).getPoints();
        assertEquals(FIRST.get(1).latitude, first.get(1).latitude, 1e-5);
        assertEquals(SECOND.get(1).longitude, lines.getAllValues().get(1).getPoints().get(1).longitude, 1e-5);
        assertEquals(Color.RED, lines.getAllValues().get(1).getColor());
        assertEquals(10f, lines.getAllValues().get(0).getWidth(), 0);
        MarkerOptions marker = marker(map);
        assertEquals("Duration :6 mins", marker.getTitle());
        assertEquals("Distance 4.1 km", marker.getSnippet());
        assertEquals(72.6, marker.getPosition().longitude, 0);
    }

    @Test
    public void aReplyThatIsNotJsonDrawsNoLineButStillTheMarker() throws Exception {
        GoogleMap map = route("<html>Service unavailable</html>", 0);
        verify(map, never()).addPolyline(any());
        assertEquals("Duration :null", marker(map).getTitle());
        assertEquals("Distance null", marker(map).getSnippet());
    }

    @Test
    public void theInterpolatorFollowsTheGreatCircle() {
        LatLngInterpolator interpolator = new LatLngInterpolator.Spherical();
        LatLng a = new LatLng(0, 0), b = new LatLng(0, 90);
        assertEquals(0, interpolator.interpolate(0, a, b).longitude, 1e-9);
        assertEquals(90, interpolator.interpolate(1, a, b).longitude, 1e-9);
        LatLng middle = interpolator.interpolate(0.5f, a, b);
        assertEquals(45, middle.longitude, 1e-9);
        assertEquals(0, middle.latitude, 1e-9);
        LatLng north = interpolator.interpolate(0.5f, new LatLng(0, 0), new LatLng(90, 0));
        assertEquals(45, north.latitude, 1e-9);
        assertSame(a, interpolator.interpolate(0.5f, a, new LatLng(0, 0)));
    }

    @Test
    public void theLoadingBarShowsReplacesItsMessageAndDismisses() {
        LoadingBar bar = new LoadingBar(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        bar.show("Uploading");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        bar.show("Almost done");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Almost done", shadowOf(dialog).getMessage().toString());
        bar.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theOtherServerCallsSendTheirKeyAndParameters() throws Exception {
        MockWebServer server = TestServer.start("{}", "{}", "{}", "{}", "{}");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.getProfileData("k1", "7").execute();
        api.statusOnOff("k1", "7", "1").execute();
        api.showStatusOnOff("k1", "7").execute();
        api.startEndTimerApi("k1", "7", "33", "10:15", "2026-12-14", "1").execute();
        api.upDateProfile("k1", MultipartBody.Part.createFormData("id", "7"), MultipartBody.Part.createFormData("first_name", "Ravi"),
                MultipartBody.Part.createFormData("email", "ravi@mail.example"), MultipartBody.Part.createFormData("profile_image", "")).execute();
        String base = "/api/web/public/";
        String[] paths = {"driver/profile/show?driver_id=7", "lat-lng/on-off?user_id=7&is_available=1", "lat-lng/show/on-off?user_id=7",
                "driver/timer?driver_id=7&booking_id=33&time=10%3A15&date=2026-12-14&status=1", "profile/update"};
        for (String path : paths) {
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals(base + path, request.getPath());
            assertEquals("k1", request.getHeader("Authorization"));
            if (path.equals("profile/update")) {
                String body = request.getBody().readUtf8();
                assertTrue(body.contains("name=\"first_name\"\r\nContent-Length: 4\r\n\r\nRavi"));
                assertTrue(body.contains("name=\"email\""));
            }
        }
        server.shutdown();
    }
}
