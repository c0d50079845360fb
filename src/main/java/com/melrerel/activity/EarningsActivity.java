/*
 * Shows the driver's earnings. On creation it applies the saved language, inflates the layout and
 * binds the views, then posts the earnings request with the stored API key and user id. The reply
 * is parsed by hand. Status "1" maps the data object onto EarningsModel, which fills a seven-bar
 * weekday chart and the today, week, month and total labels. Status "2" opens a session dialog
 * whose OK hands preferences to Utils and restarts at the mobile number screen, and any other
 * status toasts the server message. A non-cancelable progress dialog covers the request and is
 * dismissed first in both callbacks.
 */
package com.melrerel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.melrerel.ApiClient;
import com.melrerel.ApiInterface;
import com.melrerel.R;
import com.melrerel.model.EarningsModel;
import com.melrerel.utils.PreferenceConnector;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarningsActivity extends AppCompatActivity {

    private Context context;
    private BarChart barChart;

    private TextView tvTodayEarning, tvWeekEarning, tvMonthEarning, tvTotalEarnings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale has to be applied before setContentView, so that strings resolved during
        // inflation use the saved language.
        Utils.setLocale(PreferenceConnector.readString(this,"language",""),this);
        setContentView(R.layout.activity_earnings);
        // The callbacks toast through context, so it is assigned before getEarnings starts the
        // request.
        context = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        // initView has to run before the request, because setData writes into the views that it
        // looks up.
        initView();
        getEarnings();
    }

    private void getEarnings() {
        // Non-cancelable, so the user cannot interact with the screen until one of the callbacks
        // dismisses the dialog.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
        pDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Missing preferences fall back to empty strings, so the request is still sent, with an
        // empty header and id.
        Call<ResponseBody> myEarningsResponseCall = apiService.myEarningsApi(PreferenceConnector.readString(context,
                "Api_key",""),PreferenceConnector.readString(context, "user_id",""));

        myEarningsResponseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pDialog.dismiss();
                if (response != null) {

                    try {
                        // A null body, malformed JSON or a bad number in setData throws inside
                        // this try. The screen stays unchanged and the user is asked to try again.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // optString returns "" for a missing key, so a reply without status falls
                        // through to the final branch.
                        String success = jsonObject.optString("status");
                        String message = jsonObject.optString("message");
                        if (success.equalsIgnoreCase("1")) {
                            // A missing "data" object yields null, and toString on it throws
                            // inside the try, which ends in the "Try Again" toast.
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            EarningsModel earningsModel = new Gson().fromJson(dataObject.toString(),
                                    EarningsModel.class);

                            setData(earningsModel);

                        } else if (success.equalsIgnoreCase("2")) {
                            showSessionDialog(message);
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one bar per weekday at x-index 0 (Monday) to 6 (Sunday), each parsed with
     * Float.parseFloat, so "250.5" becomes a bar of height 250.5. A null field throws
     * NullPointerException and a non-numeric one throws NumberFormatException, and getEarnings
     * catches both.
     */
    private void setData(EarningsModel earningsModel) {
        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        BarEntry v1e1 = new BarEntry(Float.parseFloat(earningsModel.getMonday()), 0); // Mon
        valueSet1.add(v1e1);
        BarEntry v1e2 = new BarEntry(Float.parseFloat(earningsModel.getTuesday()), 1); // Tue
        valueSet1.add(v1e2);
        BarEntry v1e3 = new BarEntry(Float.parseFloat(earningsModel.getWednesday()), 2); // Wed
        valueSet1.add(v1e3);
        BarEntry v1e4 = new BarEntry(Float.parseFloat(earningsModel.getThusday()), 3); // Thu
        valueSet1.add(v1e4);
        BarEntry v1e5 = new BarEntry(Float.parseFloat(earningsModel.getFriday()), 4); // Fri
        valueSet1.add(v1e5);
        BarEntry v1e6 = new BarEntry(Float.parseFloat(earningsModel.getSaturday()), 5); // Sat
        valueSet1.add(v1e6);
        BarEntry v1e7 = new BarEntry(Float.parseFloat(earningsModel.getSunday()), 6); // Sun
        valueSet1.add(v1e7);

        // The label order must match the entry indices above, because label i is drawn under the
        // bar at x-index i.
        ArrayList<String> xAxis = new ArrayList<>();
        xAxis.add(getResources().getString(R.string.mon));
        xAxis.add(getResources().getString(R.string.tue));
        xAxis.add(getResources().getString(R.string.wed));
        xAxis.add(getResources().getString(R.string.thu));
        xAxis.add(getResources().getString(R.string.fri));
        xAxis.add(getResources().getString(R.string.sat));
        xAxis.add(getResources().getString(R.string.sun));

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, getResources().getString(R.string.days_earning_chart));

        // Animates the bars rising along the Y axis over 5000 milliseconds.
        barChart.animateY(5000);

        // This BarData constructor takes the x labels together with the data set, so the labels
        // travel with the data rather than through an axis formatter.
        BarData data = new BarData(xAxis, barDataSet1);
        barDataSet1.setColors(ColorTemplate.COLORFUL_COLORS);

        barChart.setData(data); // set the data and list of lables into chart

        // The summary values are shown exactly as received after the rupee sign, with no parsing
        // or rounding.
        tvTodayEarning.setText("₹ " + earningsModel.getToday());

        tvWeekEarning.setText("₹ " + earningsModel.getWeek());

        tvMonthEarning.setText("₹ " + earningsModel.getMonth());

        tvTotalEarnings.setText("₹ " + earningsModel.getTotal());
    }

    /**
     * Shows the server message in a custom dialog. Because it is non-cancelable, back presses and
     * outside taps leave it open, and tvOk is the only view given a listener here.
     */
    private void showSessionDialog(String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View dialogLayout = getLayoutInflater().inflate(R.layout.layout_session_dialog, null);

        builder.setView(dialogLayout);
        final AlertDialog dialogForConfirm = builder.create();
        // A transparent window background lets the shape drawn by the custom layout show instead
        // of the default dialog frame.
        dialogForConfirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogForConfirm.setCancelable(false);
        dialogForConfirm.show();

        TextView tvCancel = dialogLayout.findViewById(R.id.tv_cancel);
        TextView tvTitle = dialogLayout.findViewById(R.id.tv_title);
        TextView tvOk = dialogLayout.findViewById(R.id.tv_ok);

        tvTitle.setText(message);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForConfirm.dismiss();
                logout();
            }
        });

    }

    /**
     * Utils.manageSharePrefData receives the preferences first. FLAG_ACTIVITY_CLEAR_TOP and
     * finishAffinity then close this screen and those below it in the task, so Back cannot return
     * to the earnings screen.
     */
    private void logout() {

        Utils.manageSharePrefData(this);

        Intent intent = new Intent(context, MobileNumberActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Makes the toolbar up arrow behave exactly like the Back button.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Each id must exist in activity_earnings, or findViewById returns null and setData throws
     * when it writes the text.
     */
    private void initView() {
        barChart = findViewById(R.id.barchart);
        tvTodayEarning = findViewById(R.id.tv_today_earning);
        tvWeekEarning = findViewById(R.id.tv_week_earning);
        tvMonthEarning = findViewById(R.id.tv_month_earning);
        tvTotalEarnings = findViewById(R.id.tv_total_earning);
    }
}
