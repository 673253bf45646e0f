package com.alrerix.package_.network;

import java.util.HashMap;

/**
 * The form fields of one request.
 */
public class RequestParams extends HashMap<String, String> {

    public RequestParams addParam(String key, String value) {
        put(key, value);
        return this;
    }
}
