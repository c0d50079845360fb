// Stand-in for Fast Android Networking (com.androidnetworking): only the members this app calls.
package com.androidnetworking.common;

/** Request priority. It is kept on the request but does not change the order of calls. */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
