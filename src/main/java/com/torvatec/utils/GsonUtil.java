/*
 * Builds a Gson instance with default settings on each call.
 */
package com.torvatec.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
