// Stand-in for Fast Android Networking (com.androidnetworking): only the members this app calls.
package com.androidnetworking.error;

/** A failed request: either a non-2xx reply from the server or a connection failure. */
public class ANError extends Exception {

    private static final long serialVersionUID = 1L;
    private static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    private static final String CONNECTION_ERROR = "connectionError";

    private final String errorBody;
    private final String errorDetail;

    /** The server replied with a non-2xx code; the message is null. */
    public ANError(String errorBody) {
        // The HTTP status code is dropped here; the library's ANError also keeps it as the error
        // code.
        this.errorBody = errorBody;
        this.errorDetail = RESPONSE_FROM_SERVER_ERROR;
    }

    /** The request never got a reply; the message is the cause's message. */
    public ANError(Throwable cause) {
        super(cause.getMessage(), cause);
        this.errorBody = null;
        this.errorDetail = CONNECTION_ERROR;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
