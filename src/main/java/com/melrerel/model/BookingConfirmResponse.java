/*
 * Gson fills these private fields by their JSON names, so each field name must match the reply's
 * key exactly. A status and a message come with the list of bookings.
 */
package com.melrerel.model;

import java.util.List;

/**
 * The my-booking reply, converted by the client's Gson converter.
 */
public class BookingConfirmResponse {
    private int status;
    private String message;
    /**
     * null when the reply has no data key, and getData passes that null on.
     */
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Every value arrives as a string, the amount included; nothing is parsed here.
         */
        private String id, pickup_address, drop_address, booking_date, amount;

        public String getId() {
            return id;
        }

        public String getPickup_address() {
            return pickup_address;
        }

        public String getDrop_address() {
            return drop_address;
        }

        public String getBooking_date() {
            return booking_date;
        }

        public String getAmount() {
            return amount;
        }
    }
}
