package com.melrerel;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.melrerel.activity.EarningsActivity;
import com.melrerel.activity.MyBookingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EarningsBookingsTest extends TestServer {
    private static final String BOOKINGS = "{\"status\":1,\"message\":\"ok\",\"data\":[{\"id\":\"1\",\"pickup_address\":\"MG Road\","
            + "\"drop_address\":\"Airport\",\"booking_date\":\"2026-12-14\",\"amount\":\"350\"},{\"id\":\"2\","
            + "\"pickup_address\":\"Paldi\",\"drop_address\":\"Bopal\",\"booking_date\":\"2026-12-10\",\"amount\":\"120\"}]}";

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void earningsShowTheWeekChartAndTheFigures() throws Exception {
        server = TestServer.start("{\"status\":\"1\",\"data\":{\"monday\":\"100\",\"tuesday\":\"0\",\"wednesday\":\"250.5\","
                + "\"thusday\":\"40\",\"friday\":\"0\",\"saturday\":\"75\",\"sunday\":\"10\",\"today\":\"10\",\"week\":\"475.5\","
                + "\"month\":\"1200\",\"total\":\"5400\"}}");
        EarningsActivity activity = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        BarChart chart = activity.findViewById(R.id.barchart);
        TestServer.await(() -> chart.getData() != null);

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/web/public/driver/my-earning?driver_id=7", request.getPath());
        assertEquals("k1", request.getHeader("Authorization"));
        BarData data = chart.getData();
        assertEquals(7, data.getDataSet().getEntries().size());
        float[] values = {100, 0, 250.5f, 40, 0, 75, 10};
        int[] days = {R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat, R.string.sun};
        for (int i = 0; i < 7; i++) {
            assertEquals(values[i], data.getDataSet().getEntries().get(i).getVal(), 0);
            assertEquals(i, data.getDataSet().getEntries().get(i).getXIndex());
            assertEquals(context.getString(days[i]), data.getXVals().get(i));
        }
        View root = activity.getWindow().getDecorView();
        assertEquals("₹ 10", text(root, R.id.tv_today_earning));
        assertEquals("₹ 475.5", text(root, R.id.tv_week_earning));
        assertEquals("₹ 1200", text(root, R.id.tv_month_earning));
        assertEquals("₹ 5400", text(root, R.id.tv_total_earning));
    }

    @Test
    public void earningsRefusedShowTheMessage() throws Exception {
        server = TestServer.start("{\"status\":\"0\",\"message\":\"No earnings yet\"}");
        EarningsActivity activity = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        TestServer.await(() -> "No earnings yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((BarChart) activity.findViewById(R.id.barchart)).getData());
    }

    @Test
    public void myBookingsListsTheFilteredBookings() throws Exception {
        // The screen asks once itself and once as its filter shows the first choice.
        server = TestServer.start(BOOKINGS, BOOKINGS, "{\"status\":0,\"message\":\"No bookings\"}");
        MyBookingsActivity activity = Robolectric.buildActivity(MyBookingsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 2);

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/web/public/driver/my-booking?driver_id=7&status=2&search=0", request.getPath());
        assertEquals("k1", request.getHeader("Authorization"));
        View row = list.getChildAt(0);
        assertEquals("MG Road", text(row, R.id.tv_pickup));
        assertEquals("Airport", text(row, R.id.tv_drop));
        assertEquals("2026-12-14", text(row, R.id.tv_date));
        assertEquals("₹ 350", text(row, R.id.tv_amount));
        assertEquals(View.GONE, activity.findViewById(R.id.norecords_found).getVisibility());

        Spinner filter = activity.findViewById(R.id.spinner_option);
        assertEquals(4, filter.getAdapter().getCount());
        assertEquals(context.getString(R.string.weekly), filter.getAdapter().getItem(2));
        // Each reply closes the progress dialog its request opened.
        TestServer.await(() -> ShadowDialog.getShownDialogs().size() == 2
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        filter.setSelection(2, false);
        TestServer.await(() -> activity.findViewById(R.id.norecords_found).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount());
        server.takeRequest();
        assertEquals("/api/web/public/driver/my-booking?driver_id=7&status=2&search=2", server.takeRequest().getPath());
    }
}
