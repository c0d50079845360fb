/*
 * Lists the driver's bookings, with a spinner filter of All, Today, Weekly and Monthly. Each
 * selection calls the bookings API with the stored credentials, a fixed "2", and the spinner
 * position as the filter. Status 1 fills the list, status 2 opens a session dialog that logs out,
 * and any other status shows the no-records text. The stored language is applied before inflating
 * the layout so the labels and spinner entries use it.
 */
package com.melrerel.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.ApiClient;
import com.melrerel.ApiInterface;
import com.melrerel.R;
import com.melrerel.adapter.BookingConfirm_Adapter;
import com.melrerel.model.BookingConfirmResponse;
import com.melrerel.utils.PreferenceConnector;
import com.melrerel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBookingsActivity extends AppCompatActivity {
    private Context context;
    private Spinner spinnerOption;
    private RecyclerView rvBookings;
    /**
     * Spinner labels, read from resources after the locale is set. Their order fixes the filter
     * number sent for each one.
     */
    private List<String> filter_arraylist;
    private TextView tvNoRecord;
    private LinearLayout llFound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mLang = PreferenceConnector.readString(this, "language", "");
        Utils.setLocale(mLang, this);
        setContentView(R.layout.activity_my_bookings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        context = this;
        filter_arraylist = new ArrayList<>();
        filter_arraylist.add(getResources().getString(R.string.all));
        filter_arraylist.add(getResources().getString(R.string.today));
        filter_arraylist.add(getResources().getString(R.string.weekly));
        filter_arraylist.add(getResources().getString(R.string.monthly));
        spinnerOption = findViewById(R.id.spinner_option);
        llFound = findViewById(R.id.ll_found);
        // The closed spinner uses a custom item layout, and the dropdown uses the platform layout.
        ArrayAdapter<String> filterAdapter = new ArrayAdapter<String>(getApplication(), R.layout.spinner_item, filter_arraylist);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOption.setAdapter(filterAdapter);
        rvBookings = findViewById(R.id.recyclerView);
        tvNoRecord = findViewById(R.id.norecords_found);
        // Loads the unfiltered list at once. A Spinner also reports its initial selection to the
        // listener on first layout, which requests position 0 again.
        getMyBookings(0);
        spinnerOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to the filter value: choosing Weekly at position 2
                // sends "2". Positions beyond 3 send no request.
                if (position == 0) {
                    getMyBookings(0);
                } else if (position == 1) {
                    getMyBookings(1);
                } else if (position == 2) {
                    getMyBookings(2);
                } else if (position == 3) {
                    getMyBookings(3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Each call shows its own blocking progress dialog and, on success, builds a fresh adapter
     * from the returned data.
     */
    private void getMyBookings(int filter) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        ApiClient.getClient().create(ApiInterface.class)
                .myBookingsApi(
                        PreferenceConnector.readString(getApplicationContext(), "Api_key", ""),
                        PreferenceConnector.readString(getApplicationContext(), "user_id", ""),
                        "2",
                        "" + filter)
                .enqueue(new Callback<BookingConfirmResponse>() {
                    @Override
                    public void onResponse(Call<BookingConfirmResponse> call, Response<BookingConfirmResponse> response) {
                        // Dismissed before any branch, so every outcome, including HTTP errors,
                        // releases the screen.
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            BookingConfirmResponse bookingConfirmResponse = response.body();
                            // The status is compared as a number here, unlike the string status
                            // checks in the other screens.
                            if (bookingConfirmResponse.getStatus() == 1) {
                                rvBookings.setLayoutManager(new LinearLayoutManager(MyBookingsActivity.this, RecyclerView.VERTICAL, false));
                                BookingConfirm_Adapter bookingConfirm_adapter = new BookingConfirm_Adapter(context, bookingConfirmResponse.getData());
                                rvBookings.setAdapter(bookingConfirm_adapter);
                                // Hides the empty-state text left visible by an earlier filter
                                // that returned nothing.
                                tvNoRecord.setVisibility(View.GONE);
                            } else if (bookingConfirmResponse.getStatus() == 2) {
                                showSessionDialog(bookingConfirmResponse.getMessage());
                            } else {
                                // Clearing the adapter removes rows left over from the previous
                                // filter before the empty message is shown.
                                rvBookings.setAdapter(null);
                                tvNoRecord.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On a non-2xx HTTP reply, the list already on screen is left as it
                            // was.
                            Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BookingConfirmResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

//Display session expired dialog

    private void showSessionDialog(String message) {

        // Non-cancelable custom dialog showing the server message. Only OK has a listener, so
        // logging out is the only way to continue.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.layout_session_dialog, null);
        dialog.setView(dialogView);

        AlertDialog dialogForConfirm = dialog.create();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialogForConfirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogForConfirm.setCancelable(false);
        dialogForConfirm.show();

        final TextView cancelView = dialogView.findViewById(R.id.tv_cancel);
        final TextView titleView = dialogView.findViewById(R.id.tv_title);
        final TextView okView = dialogView.findViewById(R.id.tv_ok);


        titleView.setText(message);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForConfirm.dismiss();
                logout();
            }
        });
    }

    private void logout() {
        Utils.manageSharePrefData(MyBookingsActivity.this);
        Intent intent = new Intent(context, MobileNumberActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Closes every activity of this task, so Back from the login screen cannot return to the
        // bookings list.
        finishAffinity();
    }
}
