/*
 * Declares the Retrofit endpoint contract for the driver-side backend: string constants hold
 * relative paths, and the annotated methods build Call objects that a Retrofit instance executes.
 * Every method takes the Authorization header as a plain string. The non-multipart methods send
 * their other arguments as URL query parameters on a POST, while the two multipart methods send
 * prebuilt MultipartBody.Part values as form parts. Callers get an implementation from Retrofit
 * and enqueue the returned Call; only myBookingsApi has its body converted to a model type, and
 * the rest hand back a raw ResponseBody for the caller to parse.
 */
package com.melrerel;

import com.melrerel.model.BookingConfirmResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {


    /**
     * The paths are relative, so they resolve against the base URL of whichever Retrofit instance
     * creates this interface.
     */
    String Register = "register";
    String Reg = "otp";

    String Varification = "otp_verify";

    String VEHICLE_SUPER_TYPE = "vendor/vehicle/super-type";
    String VEHICLE_TYPE = "vendor/vehicle/type";
    String VEHICLE_SUB_TYPE = "vendor/vehicle/sub-type";

    String Document = "driver/vehicle/store";

    String LOOGIN = "login";

    String ProfileUpdateShow = "profile/show";
    String ProfileUpdateApi = "profile/update";

    /**
     * Update and LATLONG_MOVE hold the same path, so a change to one must be repeated in the other
     * or callers will reach different endpoints.
     */
    String Update = "lat-lng/move";

    String ACCEPT_API = "driver/booking/accept";

    String START_RIDE = "driver/booking/start-ride";
    String LATLONG_MOVE = "lat-lng/move";
    String END_RIDE = "driver/booking/end-ride";
    String More_Ride_Fatch_Details = "more_details_of_ride";
    String CANCEL_RIDE = "driver/booking/cancel-ride";


    /**
     * No body parameter is declared, so driver_id travels only in the URL of this POST.
     */
    @POST("driver/profile/show")
    Call<ResponseBody> getProfileData(@Header("Authorization") String apiKey,
                                      @Query("driver_id") String id);

    /**
     * is_available is sent exactly as the caller formats it; this interface does not constrain its
     * values.
     */
    @POST("lat-lng/on-off")
    Call<ResponseBody> statusOnOff(@Header("Authorization") String apiKey,
                                   @Query("user_id") String id, @Query("is_available") String is_available);

    @POST("lat-lng/show/on-off")
    Call<ResponseBody> showStatusOnOff(@Header("Authorization") String apiKey,
                                       @Query("user_id") String id);

    /**
     * time, date and status are plain strings, so their formats are set entirely by the caller and
     * must match what the server parses.
     */
    @POST("driver/timer")
    Call<ResponseBody> startEndTimerApi(@Header("Authorization") String apiKey,
                                        @Query("driver_id") String driver_id,
                                        @Query("booking_id") String booking_id, @Query("time") String time,
                                        @Query("date") String date, @Query("status") String status);

    @POST("driver/my-earning")
    Call<ResponseBody> myEarningsApi(@Header("Authorization") String apiKey,
                                     @Query("driver_id") String driver_id);

    /**
     * The body is converted straight into BookingConfirmResponse. Retrofit leaves out a query
     * parameter whose value is null, so passing a null search drops it from the URL.
     */
    @POST("driver/my-booking")
    Call<BookingConfirmResponse> myBookingsApi(@Header("Authorization") String apiKey,
                                               @Query("driver_id") String driver_id, @Query("status") String status
				                               , @Query("search") String search);

    /**
     * Text fields such as driver_id and vehicle_number travel as parts too, so the caller builds
     * every part. Retrofit skips a null part, which lets an image be left out of the request.
     */
    @Multipart
    @POST("driver/vehicle/store")
    Call<ResponseBody> add_request(@Header("Authorization") String apiKey, @Part MultipartBody.Part rc_image, @Part MultipartBody.Part insurance_image,
                                 @Part MultipartBody.Part permit_image, @Part MultipartBody.Part tax_image,
                                 @Part MultipartBody.Part puc_image
            , @Part MultipartBody.Part adharcard, @Part MultipartBody.Part licensecard,
                                 @Part MultipartBody.Part driver_id, @Part MultipartBody.Part parent_id,
                                 @Part MultipartBody.Part sub_id, @Part MultipartBody.Part super_id
            , @Part MultipartBody.Part first_name, @Part MultipartBody.Part last_name, @Part MultipartBody.Part vehicle_number);

    @POST("user_lang")
    Call<ResponseBody> languageApi(@Header("Authorization") String apiKey,
                                 @Query("id") String id, @Query("language") String language);

    /**
     * Same multipart pattern as add_request; a null profileImage part is omitted from the form.
     */
    @Multipart
    @POST("profile/update")
    Call<ResponseBody> upDateProfile(@Header("Authorization") String apiKey,
                                   @Part MultipartBody.Part id, @Part MultipartBody.Part firstName, @Part MultipartBody.Part email,
                                   @Part MultipartBody.Part profileImage);
}
