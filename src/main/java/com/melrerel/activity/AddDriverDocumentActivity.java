/*
 * Collects a driver's name, vehicle number, vehicle classification and seven document photos, then
 * uploads them all in one multipart request. Vehicle types load on start. Picking one fetches its
 * sub types, and a sub type whose super_id is "1" reveals a third spinner filled with its super
 * types. Each upload view sets imageSlot before opening ImagePickerActivity, and onActivityResult
 * uses that slot to store the returned image's bitmap, path and File in the matching fields. The
 * submit button asks for confirmation, checks the fields in a fixed order and calls submitApi,
 * which on status "1" saves the returned profile to preferences and opens DashBoardMapActivity.
 */
package com.melrerel.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.melrerel.ApiClient;
import com.melrerel.ApiInterface;
import com.melrerel.R;
import com.melrerel.model.CategoryModaldata;
import com.melrerel.model.MoalDataVechlesSubType;
import com.melrerel.utils.ImagePickerActivity;
import com.melrerel.utils.LoadingBar;
import com.melrerel.utils.PreferenceConnector;
import com.melrerel.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDriverDocumentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Scratch values written inside the list parsers; after a reply they hold the last parsed
     * item's name.
     */
    private String vehicle_name, vehicle_sub_name;
    /**
     * Sub type items behind select_type_spinner. Index 0 is a placeholder whose sub type id and
     * super_id are "0", so a spinner position is also the list index. The whole list is replaced
     * on each sub type reply.
     */
    private ArrayList<MoalDataVechlesSubType> vehicleSubCategoryList;
    private Spinner select_vehicle_spinner;
    Spinner select_sub_type_spinner;
    private EditText select_location, name_user, last_name, refreal_code, edtVehicleNumber;
    private ImageView reg_upload, insurance_upload, permit_upload, tax_upload, puc_upload;
    private String timeStamp, filePathString, extension;
    /**
     * fileRC through fileLicense are built from the returned uri path in onActivityResult, and
     * they are the files submitApi uploads.
     */
    private File fileRC, fileInsurance, filePermit, fileTax, filePuc, file, fileAadhar, fileLicense;
    /**
     * Each path is set together with its File. submitApi sends a part without a file when a path
     * is the empty string.
     */
    private String rcPath, insurancePath, permitPath, taxPath, pucPath, aadharPath, licensePath;
    /**
     * Shared by the camera and gallery requests; imageSlot tells their results apart.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Slots are 1 insurance, 2 reg_upload, 3 permit, 4 tax, 5 puc, 6 aadhar and 7 license. The
     * value is kept until the next upload view is tapped, so a result is stored for whichever view
     * was tapped last.
     */
    private int imageSlot = 1;
    /**
     * tilSubType wraps the super type spinner. It is shown only when the selected sub type has
     * super_id "1".
     */
    private LinearLayout tilSubType, linear_doc;
    /**
     * Each bitmap is non-null only after loadBitmap decoded a picked image, and the submit check
     * requires all seven.
     */
    private Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmapAadhar, bitmapLicense;
    private LoadingBar loadingBar;
    /**
     * id, sub_id, super_id, super_type_id and super_type_name are overwritten per item while
     * parsing, so they end on the last item. The name, last name, referral and vehicle number
     * strings are read from the form only in the confirm click.
     */
    private String name_user_string, refreal_code_string, vehicleNumberStr, last_name_login, str2, id, sub_id, super_type_id, super_type_name, super_id;
    private SweetAlertDialog pDialog;
    private RequestQueue mRequestQueue;
    private Button backbtn;
    /**
     * superTypeId starts as "", so submitting without a super type sends an empty super_id.
     * subTypeId stays null until a sub type item is selected.
     */
    private String subTypeId, superTypeId = "";
    Button next_btn_submit_vecles_car;
    /**
     * Super types for the chosen sub type. Index 0 is a placeholder with super type id "0".
     */
    private ArrayList<MoalDataVechlesSubType> vehicleSuperTypeList;
    /**
     * Vehicle types for select_vehicle_spinner. Index 0 is a placeholder with id "0", followed by
     * server item i at position i+1.
     */
    private ArrayList<CategoryModaldata> vehicleTypeList;
    /**
     * Set only when a non-placeholder vehicle type is picked. It stays null until then, and the
     * submit check rejects null.
     */
    private String vehicleTypeId;
    /**
     * Shared by the submit checks and submitApi. The three list fetches each show their own local
     * dialog instead.
     */
    private ProgressDialog progressDialog;
    private ImageView img1, img2, img3, img4, img5, img6, img7, ivAadhar, ivLicense;
    private File file1, file2, file4, file5;
    /**
     * super_id of the selected sub type; "1" means super types exist for it.
     */
    private String subTypeSuperId, subTypeName;
    // Vehicle sub type
    private Spinner select_type_spinner;
    private byte[] imageBytes, imageBytes1, imageBytes2, imageBytes4, imageBytes5;
    private String filePathString1, filePathString2, filePathString4, filePathString5;
    private String timeStamp1, timeStamp2, timeStamp4, timeStamp5;
    private String extension1, extension2, extension4, extension5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language preference, or "" when none is stored, is applied before the layout
        // is inflated.
        Utils.setLocale(PreferenceConnector.readString(AddDriverDocumentActivity.this,
                "language", ""), this);
        setContentView(R.layout.activity_add_driver_document);
        progressDialog = new ProgressDialog(AddDriverDocumentActivity.this);
        // initView must run before the listeners below, which attach to the views it looks up.
        initView();
        // this called for get list of vehicle type
        VehicleTypeApi();
        // this method call for on item selected spinner
        select_vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 is the placeholder, so choosing it keeps the previous vehicleTypeId
                // and fetches nothing.
                if (position != 0) {

                    vehicleTypeId = vehicleTypeList.get(position).getId();
                    // Every real pick refetches sub types, which replaces vehicleSubCategoryList
                    // and the sub type adapter.
                    SubtypeApiCall(vehicleTypeId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        edtVehicleNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // The text is set again only when it is not already upper case. The nested
                // afterTextChanged call that setText triggers then finds "AB12" unchanged and
                // stops, so there is no loop. For example, "ab12" becomes "AB12" with the cursor
                // moved to index 4.
                if (!str.equals(str.toUpperCase())) {
                    str = str.toUpperCase();
                    edtVehicleNumber.setText(str);
                    edtVehicleNumber.setSelection(edtVehicleNumber.length());
                }
            }
        });


        // Sub type selection
        select_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // These are read before the position check. Position 0 is the placeholder whose id
                // and super_id are both "0", so picking it sets subTypeId to "0". A new sub type
                // drops the super type picked for the previous one.
                subTypeId = vehicleSubCategoryList.get(position).getSubTypeId();
                superTypeId = "";
                subTypeName = vehicleSubCategoryList.get(position).getVehicle_name();
                subTypeSuperId = vehicleSubCategoryList.get(position).getSuper_id();
                if (position != 0) {
                    // Only super_id "1" shows the super type spinner and fetches its items. Any
                    // other value hides the spinner and leaves superTypeId as "" for submit.
                    if (subTypeSuperId.equals("1")) {
                        tilSubType.setVisibility(View.VISIBLE);
                        SuperTypeApiCall(subTypeId);
                    } else {
                        tilSubType.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Super sub type selection
        select_sub_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Returning to the placeholder keeps whatever superTypeId held: "" after a sub
                // type change, or the earlier real pick.
                if (position != 0) {

                    superTypeId = vehicleSuperTypeList.get(position).getSuperTypeId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    // Finds all views and sets the click listeners
    private void initView() {
        next_btn_submit_vecles_car = findViewById(R.id.next_btn_submit_vecles_car);
        select_sub_type_spinner = findViewById(R.id.select_sub_type_spinner);
        tilSubType = findViewById(R.id.til_sub_type);
        // The submit button shares onClick with the upload views, which tells them apart by view
        // id.
        next_btn_submit_vecles_car.setOnClickListener(this);
        reg_upload = findViewById(R.id.reg_upload);
        insurance_upload = findViewById(R.id.insurance_upload);
        permit_upload = findViewById(R.id.permit_upload);
        tax_upload = findViewById(R.id.tax_upload);
        puc_upload = findViewById(R.id.puc_upload);
        ivAadhar = findViewById(R.id.iv_aadhar);
        ivLicense = findViewById(R.id.iv_license);
        name_user = findViewById(R.id.edt_first_name);
        last_name = findViewById(R.id.edt_last_name);
        refreal_code = findViewById(R.id.edt_refer_code);
        select_location = findViewById(R.id.select_location);
        edtVehicleNumber = findViewById(R.id.edt_vehicle_number);
        select_vehicle_spinner = findViewById(R.id.select_vehicle_spinner);
        select_type_spinner = findViewById(R.id.select_type_spinner);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);
        // All seven upload views route to onClick, which records the slot for the returned image.
        reg_upload.setOnClickListener(AddDriverDocumentActivity.this);
        insurance_upload.setOnClickListener(AddDriverDocumentActivity.this);
        permit_upload.setOnClickListener(AddDriverDocumentActivity.this);
        tax_upload.setOnClickListener(AddDriverDocumentActivity.this);
        puc_upload.setOnClickListener(AddDriverDocumentActivity.this);
        ivAadhar.setOnClickListener(AddDriverDocumentActivity.this);
        ivLicense.setOnClickListener(AddDriverDocumentActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
    // Fetches the vehicle types
    private void VehicleTypeApi() {
        // This local dialog shadows the field. Each way out of the request dismisses it: success,
        // a status other than "1", a parse exception or a network error.
        final ProgressDialog progressDialog = new ProgressDialog(AddDriverDocumentActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // Authorization carries the stored Api_key as it is, or "" when none is stored.
        AndroidNetworking.get("https://api.driver-portal.example/api/public/vendor/vehicle/type")
                .addHeaders("Authorization", PreferenceConnector.readString(AddDriverDocumentActivity.this, "Api_key", ""))
                .setTag("test")
                .addQueryParameter("limit", "3")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("reg response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            // Status is compared ignoring case. Any value other than "1" shows the
                            // server's message and leaves the spinner as it was.
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray data = jsonObject.optJSONArray("data");

                                // A new list is made for each reply, so an empty array leaves
                                // only the placeholder.
                                vehicleTypeList = new ArrayList<>();
                                CategoryModaldata categoryModaldata = new CategoryModaldata();
                                categoryModaldata.setId("0");
                                categoryModaldata.setVehicle_name(getResources().getString(R.string.select_vehicle_type));
                                vehicleTypeList.add(categoryModaldata);

                                // A reply without a data array, or an item missing id or name,
                                // throws here and jumps to the catch before the adapter is set.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.optJSONObject(i);

                                    id = object.getString("id");
                                    vehicle_name = object.getString("name");
                                    CategoryModaldata categoryModaldata1 = new CategoryModaldata();
                                    categoryModaldata1.setId(id);
                                    categoryModaldata1.setVehicle_name(vehicle_name);
                                    vehicleTypeList.add(categoryModaldata1);
                                }


                                progressDialog.dismiss();
                                // ArrayAdapter shows each item's toString() in the dropdown.
                                ArrayAdapter spinnerAdapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, vehicleTypeList);
                                select_vehicle_spinner.setAdapter(spinnerAdapter);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                    }
                });
    }
    // this api call for get vecile sub type
    private void SubtypeApiCall(String vehicleTypeId1) {
        // Same dialog handling as VehicleTypeApi, with its own local dialog.
        final ProgressDialog progressDialog = new ProgressDialog(AddDriverDocumentActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // The chosen vehicle type id goes in the form body as vehicle_type_id.
        AndroidNetworking.post("https://api.driver-portal.example/api/public/vendor/vehicle/sub-type")
                .addBodyParameter("vehicle_type_id", vehicleTypeId1)
                .addHeaders("Authorization", PreferenceConnector.readString(AddDriverDocumentActivity.this, "Api_key", ""))
                .setTag("test")
                .addQueryParameter("limit", "3")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("reg response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray data = jsonObject.optJSONArray("data");

                                vehicleSubCategoryList = new ArrayList<>();

                                // The placeholder carries "0" for both ids, so the sub type
                                // listener's reads at position 0 find values and set subTypeId to
                                // "0".
                                MoalDataVechlesSubType moalDataVechlesSubType = new MoalDataVechlesSubType();
                                moalDataVechlesSubType.setVehicle_name(getResources().getString(R.string.select_sub_type));
                                moalDataVechlesSubType.setSubTypeId("0");
                                moalDataVechlesSubType.setSuper_id("0");
                                vehicleSubCategoryList.add(moalDataVechlesSubType);

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.optJSONObject(i);

                                    sub_id = object.getString("id");
                                    vehicle_sub_name = object.getString("name");
                                    // super_id is read with getString, so an item without it
                                    // throws and ends parsing in the catch.
                                    super_id = object.getString("super_id");

                                    Log.e("type_super_id", super_id);
                                    Log.e("type", vehicle_sub_name);
                                    MoalDataVechlesSubType moalDataVechlesSubType1 = new MoalDataVechlesSubType();
                                    moalDataVechlesSubType1.setSubTypeId(sub_id);
                                    moalDataVechlesSubType1.setVehicle_name(vehicle_sub_name);
                                    moalDataVechlesSubType1.setSuper_id(super_id);

                                    vehicleSubCategoryList.add(moalDataVechlesSubType1);
                                }

                                progressDialog.dismiss();
                                ArrayAdapter spinnerAdapter = new ArrayAdapter(AddDriverDocumentActivity.this, android.R.layout.simple_dropdown_item_1line, vehicleSubCategoryList);
                                // The adapter is replaced only after the whole list parsed.
                                select_type_spinner.setAdapter(spinnerAdapter);

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                    }
                });
    }
    // this api call for get super sub type
    private void SuperTypeApiCall(String sub_id) {
        // Local dialog, dismissed on every way out as in the other fetches.
        final ProgressDialog progressDialog = new ProgressDialog(AddDriverDocumentActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // The selected sub type id is posted as sub_id.
        AndroidNetworking.post("https://api.driver-portal.example/api/public/vendor/vehicle/super-type")
                .addBodyParameter("sub_id", sub_id)
                .addHeaders("Authorization", PreferenceConnector.readString(AddDriverDocumentActivity.this, "Api_key", ""))
                .setTag("test")
                .addQueryParameter("limit", "3")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("array_response", response);
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray data = jsonObject.optJSONArray("data");

                                Log.e("datarray", String.valueOf(data));
                                vehicleSuperTypeList = new ArrayList<>();

                                MoalDataVechlesSubType moalDataVechlesSubType = new MoalDataVechlesSubType();
                                // The placeholder has super type id "0"; the super type listener
                                // ignores position 0.
                                moalDataVechlesSubType.setSuperTypeId("0");
                                moalDataVechlesSubType.setVehicle_name(getResources().getString(R.string.select_sub_type));
                                vehicleSuperTypeList.add(moalDataVechlesSubType);


                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.optJSONObject(i);

                                    // An item missing id or name throws and skips the adapter
                                    // update.
                                    super_type_id = object.getString("id");
                                    super_type_name = object.getString("name");
                                    MoalDataVechlesSubType moalDataVechlesSubType1 = new MoalDataVechlesSubType();
                                    moalDataVechlesSubType1.setSuperTypeId(super_type_id);
                                    moalDataVechlesSubType1.setVehicle_name(super_type_name);
                                    vehicleSuperTypeList.add(moalDataVechlesSubType1);

                                }


                                progressDialog.dismiss();
                                ArrayAdapter spinnerAdapter = new ArrayAdapter(AddDriverDocumentActivity.this, android.R.layout.simple_dropdown_item_1line, vehicleSuperTypeList);
                                // Setting this adapter fills the spinner inside tilSubType, which
                                // the sub type listener made visible.
                                select_sub_type_spinner.setAdapter(spinnerAdapter);

                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();

                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        // Unlike the other two fetches, a network error here also shows the error
                        // text in a toast.
                        Toast.makeText(getApplicationContext(), "this is a api error!!!:" + error, Toast.LENGTH_SHORT).show();

                    }
                });
    }
    /**
     * Any message posted to this handler dismisses loadingBar when it exists. Errors from dismiss
     * are printed and not rethrown.
     */
    private Handler progressbar_Handler_Dismiss_With_Text = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                if (loadingBar != null) {
                    loadingBar.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onClick(View view) {
        // Upload views map to slots by view id, and the submit button opens a confirmation instead
        // of sending at once.
        switch (view.getId()) {

            case R.id.insurance_upload:
                // The slot must be set before the picker opens, because onActivityResult reads it
                // to decide where the image goes.
                imageSlot = 1;
                showImagePickerOptions();
                break;
            case R.id.reg_upload:
                imageSlot = 2;
                showImagePickerOptions();
                break;
            case R.id.permit_upload:
                imageSlot = 3;
                showImagePickerOptions();
                break;
            case R.id.tax_upload:
                imageSlot = 4;
                showImagePickerOptions();
                break;
            case R.id.puc_upload:
                imageSlot = 5;
                showImagePickerOptions();
                break;
            case R.id.iv_aadhar:
                imageSlot = 6;
                showImagePickerOptions();
                break;
            case R.id.iv_license:
                imageSlot = 7;
                showImagePickerOptions();
                break;
            case R.id.next_btn_submit_vecles_car:
                // The field checks and the upload run only after the user confirms in this dialog.
                pDialog = new SweetAlertDialog(AddDriverDocumentActivity.this, SweetAlertDialog.WARNING_TYPE);
                // Progress bar color of the dialog, given as a hex color string.
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#ff7702"));
                pDialog.setTitleText(getResources().getString(R.string.upload_documents));
                pDialog.setConfirmText(getResources().getString(R.string.upload_it));
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setContentText(getResources().getString(R.string.verify_documents))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The dialog closes before the checks, so a failed check leaves
                                // only a toast on screen.
                                pDialog.dismissWithAnimation();
                                name_user_string = name_user.getText().toString().trim();
                                last_name_login = last_name.getText().toString().trim();

                                refreal_code_string = refreal_code.getText().toString().trim();
                                vehicleNumberStr = edtVehicleNumber.getText().toString().trim();
                                // Checks stop at the first failure and toast its message. The
                                // order is first name, last name, vehicle number, vehicle type
                                // with sub type, then the insurance, reg, permit, tax, puc, aadhar
                                // and license images.
                                if (name_user.getText().toString().trim().length() == 0) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this,
                                            getResources().getString(R.string.pls_enter_fname),
                                            Toast.LENGTH_SHORT).show();
                                } else if (last_name.getText().toString().trim().length() == 0) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_enter_lname),
                                            Toast.LENGTH_SHORT).show();
                                }
                                else if (vehicleNumberStr.length() == 0) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_enter_veh_no),
                                            Toast.LENGTH_SHORT).show();
                                }
                                else if (vehicleTypeId == null || subTypeId == null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.select_vehicle_type),
                                            Toast.LENGTH_SHORT).show();
                                }
                                else if (bitmap1 == null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_upload_ins), Toast.LENGTH_SHORT).show();
                                } else if (bitmap2 == null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_upload_rc), Toast.LENGTH_SHORT).show();
                                } else if (bitmap3 == null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_upload_permit), Toast.LENGTH_SHORT).show();
                                } else if (bitmap4 == null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_upload_tax_doc), Toast.LENGTH_SHORT).show();
                                } else if (bitmap5 == null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_upload_ac_no), Toast.LENGTH_SHORT).show();
                                } else if (bitmapAadhar == null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_upload_aadhar), Toast.LENGTH_SHORT).show();
                                } else if (bitmapLicense == null) {
                                    progressDialog.dismiss();
                                    Toast.makeText(AddDriverDocumentActivity.this, getResources().getString(R.string.pls_upload_license), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Reached only when every check passed.
                                    submitApi();
                                }
                            }
                        }).show();
                break;
        }
    }

    private void submitApi() {
        // The shared dialog stays up until the Retrofit callback dismisses it.
        progressDialog.show();
        // Uploads the documents as multipart form data
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                MediaType MEDIA_TYPE_JPG = MediaType.parse("image/*");
                // Bodies for all seven files are built before the path checks below.
                RequestBody rc = RequestBody.create(MEDIA_TYPE_JPG, fileRC);
                RequestBody insurance = RequestBody.create(MEDIA_TYPE_JPG, fileInsurance);
                RequestBody permit = RequestBody.create(MEDIA_TYPE_JPG, filePermit);
                RequestBody tax = RequestBody.create(MEDIA_TYPE_JPG, fileTax);
                RequestBody puc = RequestBody.create(MEDIA_TYPE_JPG, filePuc);
                RequestBody aadhar = RequestBody.create(MEDIA_TYPE_JPG, fileAadhar);
                RequestBody license = RequestBody.create(MEDIA_TYPE_JPG, fileLicense);


                // An empty path sends the field as a plain form value with no file. Otherwise the
                // field is a file part named after the File.
                MultipartBody.Part rcB = rcPath.equalsIgnoreCase("") ? MultipartBody.Part.createFormData("rc_image", ""): MultipartBody.Part.createFormData("rc_image", fileRC.getName(), rc);
                MultipartBody.Part insuranceB = insurancePath.equalsIgnoreCase("") ? MultipartBody.Part.createFormData("insurance_image", ""): MultipartBody.Part.createFormData("insurance_image", fileInsurance.getName(), insurance);
                MultipartBody.Part permitB = permitPath.equalsIgnoreCase("") ? MultipartBody.Part.createFormData("permit_image", ""): MultipartBody.Part.createFormData("permit_image", filePermit.getName(), permit);
                MultipartBody.Part taxB = taxPath.equalsIgnoreCase("") ? MultipartBody.Part.createFormData("tax_image", ""): MultipartBody.Part.createFormData("tax_image", fileTax.getName(), tax);
                MultipartBody.Part pucB = pucPath.equalsIgnoreCase("") ? MultipartBody.Part.createFormData("puc_image", ""): MultipartBody.Part.createFormData("puc_image", filePuc.getName(), puc);
                MultipartBody.Part adharcardB = aadharPath.equalsIgnoreCase("") ? MultipartBody.Part.createFormData("adharcard", ""): MultipartBody.Part.createFormData("adharcard", fileAadhar.getName(), aadhar);
                MultipartBody.Part licensecardB = licensePath.equalsIgnoreCase("") ? MultipartBody.Part.createFormData("licensecard", ""): MultipartBody.Part.createFormData("licensecard", fileLicense.getName(), license);

                // driver_id is the stored user_id, or "" when none is stored.
                MultipartBody.Part driver_id = MultipartBody.Part.createFormData("driver_id", PreferenceConnector.readString(AddDriverDocumentActivity.this, "user_id", ""));
                // The vehicle type id goes out as parent_id, and the sub type id as sub_id.
                MultipartBody.Part parent_id = MultipartBody.Part.createFormData("parent_id", vehicleTypeId);
                MultipartBody.Part sub_id = MultipartBody.Part.createFormData("sub_id", subTypeId);
                // Sent as super_id. This is "" until a real super type is picked for the chosen sub
                // type.
                MultipartBody.Part super_code = MultipartBody.Part.createFormData("super_id", superTypeId);
                MultipartBody.Part first_name = MultipartBody.Part.createFormData("first_name", name_user_string);
                MultipartBody.Part last_name_code = MultipartBody.Part.createFormData("last_name", last_name_login);
                MultipartBody.Part vehicleNumber = MultipartBody.Part.createFormData("vehicle_number", vehicleNumberStr);


                // The stored Api_key is passed first, then the parts in the order add_request
                // declares them.
                Call<ResponseBody> myCall = apiInterface.add_request(PreferenceConnector.readString(AddDriverDocumentActivity.this, "Api_key", ""), rcB, insuranceB, permitB, taxB, pucB, adharcardB, licensecardB, driver_id, parent_id, sub_id, super_code, first_name, last_name_code,vehicleNumber);

                // enqueue sends the request off the main thread. On Android, Retrofit delivers the
                // callbacks on the main thread, so the toasts and UI changes inside them work.
                myCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The dialog is dismissed before parsing, so every outcome below leaves it
                        // closed.
                        progressDialog.dismiss();
                        JSONObject jsonObject=null;
                        try {

                            // On a non-2xx reply body() is null, and the exception lands in the
                            // catch, which asks the user to try again. The progress dialog has
                            // already been dismissed at the top of this method.
                            jsonObject = new JSONObject(response.body().string());
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");
                            // Only status "1" counts as success. Any other status shows the server
                            // message and stays on the form.
                            if (status.equalsIgnoreCase("1")) {

                                JSONObject data = jsonObject.optJSONObject("data");
                                // id, first_name, profile, mobile_number, api_key and is_verify
                                // are read with getString. A missing one throws before any
                                // preference is written, and only "Try Again" is shown. type_name,
                                // sub_name and vehicle_number fall back to "".
                                String key = data.getString("id");
                                String first_name = data.getString("first_name");
                                String completeAddress = data.getString("profile");
                                String mobile_number = data.getString("mobile_number");
                                String api_key = data.getString("api_key");
                                String is_verify = data.getString("is_verify");
                                String type_name = data.optString("type_name");
                                String sub_name = data.optString("sub_name");
                                String vehicle_number = data.optString("vehicle_number");
                                Log.e("first_name", first_name);

                                // Latlong_status becomes "1", and the returned api key and id
                                // replace the stored Api_key and user_id, so later requests use
                                // them.
                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "Latlong_status", "1");
                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "Api_key", api_key);
                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "user_id", key);
                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "UR_MOBILE_NUMBER", mobile_number);

                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "UR_FIRST_NAME", first_name);

                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "COMPLETE_PROFILE", completeAddress);

                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "Varify_status", is_verify);

                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "TYPE_NAME", type_name);

                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "SUB_TYPE_NAME", sub_name);

                                // Vehicle number
                                PreferenceConnector.writeString(AddDriverDocumentActivity.this,
                                        "VEHICLE_NUMBER", vehicle_number);

                                progressDialog.dismiss();
                                Toast.makeText(AddDriverDocumentActivity.this, message, Toast.LENGTH_SHORT).show();
                                // The dashboard is started from the application context with no
                                // extra flags.
                                Intent intent = new Intent(getApplicationContext(), DashBoardMapActivity.class);
                                startActivity(intent);
                                // finishAffinity closes this activity and those below it in the
                                // task, so back from the dashboard does not return here.
                                AddDriverDocumentActivity.this.finishAffinity();

                            } else {
                                Toast.makeText(AddDriverDocumentActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddDriverDocumentActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                        }

                        // The response carries the api key, so only the status is logged
                        Log.e("result", "" + (jsonObject != null ? jsonObject.optString("status") : null));

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Checked first, since the failure can arrive after the dialog is already
                        // gone.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(AddDriverDocumentActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void openSettings() {
        // Opens the system app-details page for this package, where its permissions can be
        // changed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is not checked in onActivityResult, which goes by resultCode and
        // imageSlot.
        startActivityForResult(intent, 101);
    }


    private void showImagePickerOptions() {
        // ImagePickerActivity shows the camera and gallery choice, and each choice starts the
        // picker with its own option code.
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Launching gallery to pick an image
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(AddDriverDocumentActivity.this, ImagePickerActivity.class);
        // Option 1 selects the gallery. No size cap is passed on this path.
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        // Both extras are 1, so the crop is locked to a square.
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Launching camera app to capture image
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(AddDriverDocumentActivity.this, ImagePickerActivity.class);
        // Option 0 selects the camera.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        // Camera images are capped at 1000 by 1000.
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Stores a scaled copy of the bitmap in the media store and returns its uri
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // The image is scaled to exactly 1000 by 1000 whatever its ratio. For example, 2000x1500
        // has its width halved and its height scaled by two thirds, so it comes out stretched
        // vertically.
        Bitmap OutImage = Bitmap.createScaledBitmap(inImage, 1000, 1000, true);
        // insertImage saves the bitmap with the title "Title" and no description, and returns the
        // new entry's uri as a string.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), OutImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI(Uri uri) {
        // "" is returned when there is no resolver, no cursor, or any exception while reading.
        String path = "";
        try {
            if (getContentResolver() != null) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    // The path is taken from the DATA column of the first row of the query.
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cursor.getString(idx);
                    cursor.close();
                }
            }
        } catch (Exception e) {

        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //this method will be run after crop image
        if (resultCode == 0)
            return;

        // The branch is chosen by the slot recorded in onClick, not by anything in the result.
        if (imageSlot == 1) {
            if (data != null) {
                // The picker returns the image uri in the "path" extra.
                Uri uri = data.getParcelableExtra("path");
                try {
                    // getBitmap runs first. If it throws, nothing in this slot changes.
                    Bitmap bMap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    // loadBitmap opens uri.toString() through java.net.URL and returns null when
                    // that fails. bitmap1 then stays null, so submit still asks for this image.
                    bitmap1 = loadBitmap(uri.toString());
                    insurance_upload.setImageBitmap(bitmap1);
                    // Slots pair with hint views as 1 img2, 2 img1, 3 img3, 4 img4, 5 img7, 6 img5
                    // and 7 img6. Each hint is hidden once its image is picked.
                    img2.setVisibility(View.GONE);
                    // uri.getPath() is used as the file path that submitApi uploads.
                    insurancePath = uri.getPath();
                    fileInsurance = new File(insurancePath);

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        } else if (imageSlot == 2) {
            if (data != null) {
                // The reg_upload slot follows the same steps as the insurance slot, filling
                // bitmap2, rcPath and fileRC.
                Uri uri = data.getParcelableExtra("path");
                try {
                    Bitmap bMap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    bitmap2 = loadBitmap(uri.toString());
                    reg_upload.setImageBitmap(bitmap2);
                    img1.setVisibility(View.GONE);
                    rcPath = uri.getPath();
                    fileRC = new File(rcPath);


                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        } else if (imageSlot == 3) {
            if (data != null) {
                // The permit slot fills bitmap3, permitPath and filePermit, and hides img3.
                Uri uri = data.getParcelableExtra("path");
                try {

                    Bitmap bMap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    bitmap3 = loadBitmap(uri.toString());
                    permit_upload.setImageBitmap(bitmap3);
                    img3.setVisibility(View.GONE);
                    permitPath = uri.getPath();
                    filePermit = new File(permitPath);

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }  else if (imageSlot == 4) {
            if (data != null) {
                // The tax slot fills bitmap4, taxPath and fileTax, and hides img4.
                Uri uri = data.getParcelableExtra("path");
                try {

                    Bitmap bMap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    bitmap4 = loadBitmap(uri.toString());
                    tax_upload.setImageBitmap(bitmap4);
                    img4.setVisibility(View.GONE);
                    taxPath = uri.getPath();
                    fileTax = new File(taxPath);

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        } else if (imageSlot == 5) {
            if (data != null) {
                // The puc slot fills bitmap5, pucPath and filePuc, and hides img7.
                Uri uri = data.getParcelableExtra("path");
                try {

                    Bitmap bMap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    bitmap5 = loadBitmap(uri.toString());
                    puc_upload.setImageBitmap(bitmap5);
                    img7.setVisibility(View.GONE);
                    pucPath = uri.getPath();
                    filePuc = new File(pucPath);


                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        } else if (imageSlot == 6) {
            if (data != null) {
                // The aadhar slot fills bitmapAadhar, aadharPath and fileAadhar, and hides img5.
                Uri uri = data.getParcelableExtra("path");
                try {

                    Bitmap bMap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    bitmapAadhar = loadBitmap(uri.toString());
                    ivAadhar.setImageBitmap(bitmapAadhar);
                    img5.setVisibility(View.GONE);
                    aadharPath = uri.getPath();
                    fileAadhar = new File(aadharPath);


                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        } else if (imageSlot == 7) {
            if (data != null) {
                // The license slot fills bitmapLicense, licensePath and fileLicense, and hides
                // img6.
                Uri uri = data.getParcelableExtra("path");
                try {

                    Bitmap bMap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    bitmapLicense = loadBitmap(uri.toString());
                    ivLicense.setImageBitmap(bitmapLicense);
                    img6.setVisibility(View.GONE);
                    licensePath = uri.getPath();
                    fileLicense = new File(licensePath);


                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        }
    }

    // java code to load BitMap from URL

    @SuppressWarnings("all")
    public Bitmap loadBitmap(String url) {
        // Stays null when the URL cannot be opened or the stream does not decode as an image.
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;

        try {
            // java.net.URL accepts only the schemes it has handlers for. Any other scheme throws
            // here and is caught below.
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            // The stream is read through an 8192-byte buffer.
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally whether decoding worked or not. Close errors are
            // printed and not rethrown.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Decodes the image at imageUri and re-encodes it at quality 100 as JPEG for "jpg" or PNG for
     * "png".
     */
    public byte[] convertImageToByte(Uri imageUri, String fileExtension) {
        byte[] data = null;
        try {
            ContentResolver cr = getBaseContext().getContentResolver();
            InputStream inputStream = cr.openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();


            // The extension match is case-sensitive. For example, "JPG" matches neither branch,
            // nothing is written, and a zero-length array is returned.
            if (fileExtension.equals("jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } else if (fileExtension.equals("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }


            // baos holds only what compress wrote, so an unmatched extension yields an empty
            // array.
            data = baos.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return data;

    }

}
