/*
 * Compares the typed code with the one passed in the intent, locally and with no server call. On a
 * match it reads the stored registration flag to choose the next screen, then finishes so Back
 * does not return to this screen.
 */
package com.melrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melrerel.R;
import com.melrerel.utils.PreferenceConnector;
import com.melrerel.utils.Utils;

/**
 * Checks the code typed against the "otp" extra that the mobile number screen sent, then opens the
 * dashboard for a registered driver, or the document form for a new one.
 */
public class VerifyOtpActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edtOtp;
    Button btnVerify;
    private String otp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLocale(PreferenceConnector.readString(this, "language", ""), this);
        setContentView(R.layout.activity_verify_otp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        // This is read once in onCreate. If the extra is absent, otp is null, and
        // code.equals(null) is false, so every non-empty entry is rejected.
        otp = getIntent().getStringExtra("otp");
        edtOtp = findViewById(R.id.edt_otp);
        btnVerify = findViewById(R.id.btn_verify);
        btnVerify.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves exactly like Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that surrounding spaces don't count; input made only of spaces counts as
        // empty and gets the enter-OTP toast.
        String code = edtOtp.getText().toString().trim();
        if (code.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.pls_enter_otp), Toast.LENGTH_SHORT).show();
        } else if (!code.equals(otp)) {
            Toast.makeText(this, getResources().getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show();
        } else {
            // Only the exact string "1" counts as registered. A flag that was never stored reads
            // as "" and leads to the document form.
            if (PreferenceConnector.readString(this, "is_register", "").equals("1")) {
                startActivity(new Intent(this, DashBoardMapActivity.class));
            } else {
                startActivity(new Intent(this, AddDriverDocumentActivity.class));
            }
            finish();
        }
    }
}
