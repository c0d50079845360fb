/*
 * Sets the saved language, then sends each of four buttons to its own screen through one shared
 * click handler.
 */
package com.melrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melrerel.R;
import com.melrerel.utils.PreferenceConnector;
import com.melrerel.utils.Utils;

/**
 * Where login, registration and a language change land: one entry for each of the driver's
 * screens.
 */
public class DashBoardMapActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the layout is inflated with it.
        Utils.setLocale(PreferenceConnector.readString(this, "language", ""), this);
        setContentView(R.layout.activity_dash_board_map);
        findViewById(R.id.btn_my_bookings).setOnClickListener(this);
        findViewById(R.id.btn_earnings).setOnClickListener(this);
        findViewById(R.id.btn_language).setOnClickListener(this);
        findViewById(R.id.btn_help_support).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, and an unmatched id does nothing. Each screen opens
        // on top without finishing this one, so Back returns here.
        switch (v.getId()) {
            case R.id.btn_my_bookings:
                startActivity(new Intent(this, MyBookingsActivity.class));
                break;
            case R.id.btn_earnings:
                startActivity(new Intent(this, EarningsActivity.class));
                break;
            case R.id.btn_language:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.btn_help_support:
                startActivity(new Intent(this, HelpAndSupport_Activity.class));
                break;
        }
    }
}
