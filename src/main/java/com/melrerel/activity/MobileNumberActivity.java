/*
 * Collects the driver's mobile number, generates a four-digit code on the device, and posts both
 * to the OTP endpoint along with the stored hashkey and token values. When the reply status is
 * "true", the returned profile fields are saved in preferences. The app then opens
 * VerifyOtpActivity, passing the number and the generated code as extras. Any other status only
 * shows the server message. The saved language is applied before the layout is inflated so the
 * screen's strings use it.
 */
package com.melrerel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.melrerel.R;
import com.melrerel.utils.PreferenceConnector;
import com.melrerel.utils.Utils;

import java.security.SecureRandom;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class MobileNumberActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    /**
     * Log tag taken from the fully qualified class name.
     */
    private String TAG = MobileNumberActivity.class.getName();

    EditText edtMobileNum;
    Button btnSendOtp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lang = PreferenceConnector.readString(this, "language", "");
        // Must run before setContentView, otherwise the layout's strings are inflated in the
        // previous locale.
        Utils.setLocale(lang, this);
        setContentView(R.layout.activity_mobile_number);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        context = this;
        initView();
    }

    private void initView() {
        edtMobileNum = findViewById(R.id.edt_mobile_num);
        btnSendOtp = findViewById(R.id.btn_send_otp);
        btnSendOtp.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener, so a single case is enough.
        switch (v.getId()) {
            case R.id.btn_send_otp:
                String mobno = edtMobileNum.getText().toString().trim();
                // The trimmed input is checked first for emptiness and then for at least ten
                // characters. Longer input and non-digit characters are not rejected here.
                if (mobno.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.pls_enter_mob), Toast.LENGTH_SHORT).show();
                } else if (mobno.length() < 10) {
                    Toast.makeText(this, getResources().getString(R.string.pls_enter_valid_mob), Toast.LENGTH_SHORT).show();
                } else {
                    // nextInt(9999) returns 0 to 9998, and the pattern pads the result to four
                    // digits. For example, 42 becomes "0042", so the code always has four
                    // characters.
                    DecimalFormat df = new DecimalFormat("0000");
                    SecureRandom randomGenerator = new SecureRandom();
                    int randomInt = randomGenerator.nextInt(9999);
                    String randNumber = df.format(randomInt);
                    // The same code string is sent to the server and later handed to the
                    // verification screen.
                    submitMobileNumApi(mobno, randNumber);

                }
                break;
        }

    }

    /**
     * Posts the form fields asynchronously. AndroidNetworking calls back with either the response
     * text or an ANError.
     */
    private void submitMobileNumApi(final String mobNo, final String otp) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Empty strings are sent for message_id and token when no hashkey or token has been saved.
        AndroidNetworking.post("https://driver-api.example/api/public/otp")
                .addBodyParameter("mobile_number", mobNo)
                .addBodyParameter("otp", otp)
                .addBodyParameter("type", "driver")
                .addBodyParameter("message_id", PreferenceConnector.readString(this, "hashkey", ""))
                .addBodyParameter("token", PreferenceConnector.readString(this, "token", ""))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Logs only that a reply arrived, not its content.
                        Log.e(TAG, "login response received");
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            // The status is compared as text, so both a JSON boolean true and the
                            // string "true" pass, since optString turns the boolean into "true".
                            if (status.equalsIgnoreCase("true")) {

                                // If "data" is absent, optJSONObject returns null and the next
                                // line throws into the catch. That catch only closes the dialog
                                // and shows no message.
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                String id = dataObject.optString("id");
                                String first_name = dataObject.optString("first_name");
                                String profile = dataObject.optString("profile");
                                String mobile_number = dataObject.optString("mobile_number");
                                String api_key = dataObject.optString("api_key");
                                String is_verify = dataObject.optString("is_verify");
                                String typeName = dataObject.optString("type_name");
                                String typeSub = dataObject.optString("sub_name");
                                String is_register = dataObject.optString("is_register");
                                String vehicle_number = dataObject.optString("vehicle_number");


                                // Absent fields are stored as empty strings because optString
                                // returns "" for missing keys. The Api_key and user_id saved here
                                // are what later screens send with each API request.
                                PreferenceConnector.writeString(MobileNumberActivity.this, "is_register", is_register);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "Api_key", api_key);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "user_id", id);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "UR_MOBILE_NUMBER", mobile_number);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "UR_FIRST_NAME", first_name);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "COMPLETE_PROFILE", profile);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "Is_Varify", is_verify);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "TYPE_NAME", typeName);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "SUB_TYPE_NAME", typeSub);
                                PreferenceConnector.writeString(MobileNumberActivity.this, "VEHICLE_NUMBER", vehicle_number);


                                // The dialog was already dismissed at the top of onResponse, so
                                // this second dismiss has no visible effect.
                                progressDialog.dismiss();
                                Intent intent = new Intent(MobileNumberActivity.this, VerifyOtpActivity.class);
                                // The verification screen receives the number and the generated
                                // code through these extras. This activity is not finished, so
                                // Back returns to it.
                                intent.putExtra("mob", mobNo);
                                intent.putExtra("otp", otp);
                                startActivity(intent);
                                Toast.makeText(MobileNumberActivity.this, message, Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(MobileNumberActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Parse errors are only printed, so the user sees the dialog close
                            // with no message.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Up to three toasts appear one after another. String concatenation turns
                        // any null part into the text "null".
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        Toast.makeText(context, "" + error.getErrorBody(), Toast.LENGTH_SHORT).show();
                        Toast.makeText(context, "" + error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
