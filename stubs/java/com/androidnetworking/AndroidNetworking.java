// Stand-in for Fast Android Networking (com.androidnetworking): only the members this app calls.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/** Entry point: starts a GET or POST request builder for a URL. */
public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
