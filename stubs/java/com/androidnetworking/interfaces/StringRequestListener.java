// Stand-in for Fast Android Networking (com.androidnetworking): only the members this app calls.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Receives a request's outcome on the main thread. */
public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError anError);
}
