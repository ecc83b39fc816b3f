package com.kakao.adfit.loader

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The ad SDK's shared Volley request queue, one per process, started on first use.
 */
class ImageLoaderProvider private constructor(context: Context) {

    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> add(request: Request<T>): Request<T> = requestQueue.add(request)

    companion object {
        @Volatile
        private var instance: ImageLoaderProvider? = null

        fun getInstance(context: Context): ImageLoaderProvider =
            instance ?: synchronized(this) {
                instance ?: ImageLoaderProvider(context).also { instance = it }
            }
    }
}
