/*
 * Stand-in for the rxvolley HTTP client, which no registry here serves (see README): the answer of
 * a request, called on the main thread.
 */
package com.kymjs.rxvolley.client;

public class HttpCallback {
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }
}
