package com.sylafen.KimGiSa.network.api;

/** A {@link NaviApiCallback} whose failures are shown as the server's message. */
public abstract class BaseApiCallback extends NaviApiCallback {
}
