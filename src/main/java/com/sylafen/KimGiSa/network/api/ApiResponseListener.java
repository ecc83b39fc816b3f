package com.sylafen.KimGiSa.network.api;

import com.android.volley.VolleyError;

/** Hears the answer of a request (onResponse), or its failure (onErrorResponse, with the server's message). */
public interface ApiResponseListener<T> {
    void onResponse(T response);

    void onErrorResponse(VolleyError error);
}
