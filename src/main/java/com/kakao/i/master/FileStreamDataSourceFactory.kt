/*
 * Creates a new FileStreamDataSource for each request and attaches the optional TransferListener
 * to each one; with a null listener, sources get no listener.
 */
package com.kakao.i.master

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.TransferListener

class FileStreamDataSourceFactory(private var listener: TransferListener?=null): DataSource.Factory {
    override fun createDataSource(): DataSource {
        return FileStreamDataSource().also {
            if(listener != null) {
                it.addTransferListener(listener!!)
            }
        }
    }
}
