/*
 * Stand-in for the rxvolley HTTP client, which no registry here serves (see README): the query
 * parameters of a GET. Values are sent as given; the app URL-encodes its Chinese values itself.
 */
package com.kymjs.rxvolley.client;

public class HttpParams {
    private final StringBuilder query = new StringBuilder();

    public void put(String key, String value) {
        query.append(query.length() == 0 ? "" : "&").append(key).append('=').append(value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    /** The query string, as RxVolley appends it to the URL. */
    @Override
    public String toString() {
        return query.toString();
    }
}
