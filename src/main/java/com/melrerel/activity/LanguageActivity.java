/*
 * Lets the user pick the app language from a two-column grid of three fixed options, confirm the
 * choice in a dialog, and send it to the server. The request carries the stored API key and user
 * id. A reply status of "1" saves the code under the "language" preference and reopens the
 * dashboard. A status of "2" opens a session dialog whose OK button logs out to mobile number
 * entry. The steps always run in order: tap, confirmation, network call, then handling of the
 * reply in the callback.
 */
package com.melrerel.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.ApiClient;
import com.melrerel.ApiInterface;
import com.melrerel.R;
import com.melrerel.adapter.LanguageAdapter;
import com.melrerel.listner.RecyclerItemClickListener;
import com.melrerel.model.Language_Model;
import com.melrerel.utils.PreferenceConnector;
import com.melrerel.utils.Utils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageActivity extends AppCompatActivity {
    /**
     * Kept so the anonymous dialog and network callbacks can build dialogs, toasts and intents
     * from this activity.
     */
    private Context mContext;
    /**
     * Backing list for the grid. The click listener reads it by adapter position, so its order
     * must match what LanguageAdapter shows.
     */
    ArrayList<Language_Model> arrayList;
    RecyclerView recyclerView_show_category;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Language Preference");
        mContext = this;
        arrayList = new ArrayList<>();
        recyclerView_show_category = findViewById(R.id.recyclerView_show_category);
        // Each entry pairs the code sent to the server with its localized label. These three codes
        // are the only ones the click handler and the confirmation dialog recognise.
        arrayList.add(new Language_Model("en", getResources().getString(R.string.english)));
        arrayList.add(new Language_Model("hi", getResources().getString(R.string.hindi)));
        arrayList.add(new Language_Model("gu", getResources().getString(R.string.gujrati)));

        // Two columns, so the three entries take two rows: English and Hindi on top, Gujarati
        // alone below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView_show_category.setLayoutManager(layoutManager);
        LanguageAdapter languageAdapter = new LanguageAdapter(this, arrayList);
        recyclerView_show_category.setAdapter(languageAdapter);
        // Taps are caught by a touch listener on the RecyclerView rather than by the adapter, and
        // position indexes arrayList directly.
        recyclerView_show_category.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // A keyword other than the three handled here produces no dialog at all.
                if (arrayList.get(position).getKeyword().equalsIgnoreCase("en")) {
                    showConfirmationDialog("en");
                } else if (arrayList.get(position).getKeyword().equalsIgnoreCase("hi")) {
                    showConfirmationDialog("hi");
                } else if (arrayList.get(position).getKeyword().equalsIgnoreCase("gu")) {
                    showConfirmationDialog("gu");
                }
            }
        }));
    }

    //Setting the confirmation dialog
    private void showConfirmationDialog(String lang) {
        // Stays empty if lang matches none of the codes, in which case the dialog shows with no
        // message text.
        String confirm_msg = "";
        if (lang.equalsIgnoreCase("en")) {
            confirm_msg = "Are you sure you want to change app language to english?";
        } else if (lang.equalsIgnoreCase("hi")) {
            confirm_msg = "Are you sure you want to change app language to hindi?";
        } else if (lang.equalsIgnoreCase("gu")) {
            confirm_msg = "Are you sure you want to change app language to Gujarati?";
        }

        new AlertDialog.Builder(mContext)
                .setMessage(confirm_msg)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The server call starts only on Yes. No closes the dialog and changes
                        // nothing.
                        languageApi(lang);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Shows a blocking progress dialog, posts the chosen code with the stored credentials, and
     * acts on the "status" field of the JSON reply.
     */
    private void languageApi(final String lang) {

        final ProgressDialog pd = new ProgressDialog(mContext);
        // Not cancelable, so the user cannot leave or tap again until one of the callbacks
        // dismisses it.
        pd.setCancelable(false);
        pd.setMessage(getResources().getString(R.string.please_wait));
        pd.show();

        // Empty strings are sent for the key and id if none have been stored yet.
        ApiClient.getClient().create(ApiInterface.class)
                .languageApi(PreferenceConnector.readString(mContext, "Api_key", ""),
                        PreferenceConnector.readString(mContext, "user_id", ""),
                        lang
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pd.isShowing())
                    pd.dismiss();
                if (response != null) {
                    try {
                        // The body is read as raw text and parsed by hand. Any read or parse
                        // failure falls through to the catch, which shows "Try Again".
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String status = jsonObject.optString("status");
                        String message = jsonObject.optString("message");
                        if (status.equalsIgnoreCase("1")) {
                            // The preference is written only after the server accepts the change,
                            // so a rejected change leaves the stored language as it was.
                            PreferenceConnector.writeString(mContext, "language", lang);
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, DashBoardMapActivity.class);
                            startActivity(intent);
                            // Finishing this screen after starting the dashboard means Back from
                            // the dashboard does not return to the picker.
                            finish();
                        } else if (status.equalsIgnoreCase("2")) {
                            // Status "2" is treated as an expired session and routed to the logout
                            // dialog.
                            showSessionDialog(message);
                        } else {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures show the same toast as a parse failure.
                if (pd.isShowing())
                    pd.dismiss();
                Toast.makeText(mContext, "Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds a non-cancelable custom dialog that shows the server message. Only the OK view gets a
     * listener, so logging out is the only way to continue.
     */
    private void showSessionDialog(String message) {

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
        Utils.manageSharePrefData(LanguageActivity.this);
        Intent intent = new Intent(mContext, MobileNumberActivity.class);
        // Combined with finishAffinity below, every activity of this task closes, so Back from the
        // login screen cannot return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar back arrow behave like the system Back button.
        onBackPressed();
        return true;
    }

}
