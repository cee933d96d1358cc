package com.mirivan.mhwjs.utils;

/**
 * Receives a request's reply.
 */
public interface CallBack {
    void onSuccess(byte[] responseBody);

    void onFailure(byte[] responseBody, Throwable error);
}
