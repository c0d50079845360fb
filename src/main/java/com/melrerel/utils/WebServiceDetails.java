package com.melrerel.utils;

/**
 * Contains the details which are used to communicate with our webservices.
 */
public interface WebServiceDetails {

    /**
     * The trailing slash lets endpoint paths be appended directly.
     */
    String BASE_URL="https://api.example/api/web/public/";


}
