// Stand-in for Fast Android Networking (com.androidnetworking): only the members this app calls.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A built request. It runs on OkHttp's threads and reports to the listener on the main thread. */
public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsString(final StringRequestListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (response.isSuccessful()) {
                    deliver(listener, body, null);
                } else {
                    deliver(listener, null, new ANError(body));
                }
            }
        });
    }

    private static void deliver(final StringRequestListener listener, final String body, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(body);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    /** Shared builder steps; T is the concrete builder so that calls chain. */
    abstract static class Builder<T extends Builder<T>> {

        final HttpUrl.Builder url;
        final Request.Builder request = new Request.Builder();

        Builder(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T addHeaders(String key, String value) {
            request.addHeader(key, value);
            return self();
        }

        public T addQueryParameter(String key, String value) {
            url.addQueryParameter(key, value);
            return self();
        }

        public T setTag(Object tag) {
            // The tag only rides on the OkHttp request and nothing here cancels by it, unlike
            // AndroidNetworking.cancel(tag) in the library.
            request.tag(tag);
            return self();
        }

        /** Requests run in the order they are made; the priority is accepted and not used. */
        public T setPriority(Priority priority) {
            return self();
        }

        public ANRequest build() {
            return new ANRequest(request.url(url.build()).build());
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {

        public GetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {

        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.add(key, value);
            return this;
        }

        @Override
        public ANRequest build() {
            request.post(form.build());
            return super.build();
        }
    }
}
