package com.melrerel.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerel.R;
import com.melrerel.utils.PreferenceConnector;
import com.melrerel.utils.Utils;

public class HelpAndSupport_Activity extends AppCompatActivity {

    @BindView(R.id.linearLayoutCall)
    LinearLayout linearLayoutCall;
    @BindView(R.id.linearLayoutEmail)
    LinearLayout linearLayoutEmail;
    @BindView(R.id.linearLayoutWebsite)
    LinearLayout linearLayoutWebsite;
    private String MobileNumber = "", Website = "http://taxi-help.example/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before inflation, so the layout strings and the title use the saved
        // language.
        Utils.setLocale(PreferenceConnector.readString(this,"language",""),this);
        setContentView(R.layout.activity_help_and_support);

        // The three LinearLayout fields stay null until this call, so it must come after
        // setContentView and before the listeners are set.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(getResources().getString(R.string.help_support));

        linearLayoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, the tap only raises the request with code 123. The
                // dialer opens on a later tap, once the permission has been granted.
                if (ContextCompat.checkSelfPermission(HelpAndSupport_Activity.this,
                        android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HelpAndSupport_Activity.this, new String[]{android.Manifest.permission
                            .CALL_PHONE}, 123);

                } else {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.fromParts("tel", MobileNumber, null));
                    startActivity(callIntent);

                }
            }
        });

        linearLayoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // EXTRA_EMAIL must be a String array; the receiving app uses it to fill in the
                // recipient.
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});

                startActivity(sendIntent);
            }
        });

        linearLayoutWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URLUtil.isValidUrl(Website)) {
                    Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Website));
                    startActivity(httpIntent);
                } else {
                    Intent httpIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + Website));
                    startActivity(httpIntent1);
                }

            }
        });

    }

    /**
     * Makes the toolbar up arrow behave exactly like the Back button.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
