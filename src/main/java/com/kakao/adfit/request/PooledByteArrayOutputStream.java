/*
 * Collects written bytes in arrays borrowed from a Volley ByteArrayPool instead of new
 * allocations. When a write would overflow, it swaps in a larger pooled array and hands the old
 * one back; close returns the current array as well.
 */
package com.kakao.adfit.request;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(
        final ByteArrayPool pool,
        final int minSize) {
        super();
        this.pool = pool;
        // The first array is at least 256 bytes; for example, minSize 100 still borrows a 256-byte
        // array.
        this.buf = pool.getBuf(Math.max(minSize, 256));
    }

    private void ensureCapacity(final int count) {
        if (this.count + count <= this.buf.length) {
            return;
        }

        // Asks for twice the needed size so small writes don't regrow each time; for example,
        // count 200 plus a 100-byte write requests 600.
        final byte newBuf[] = this.pool.getBuf((this.count + count) * 2);
        System.arraycopy(this.buf, 0, newBuf, 0, this.count);

        this.pool.returnBuf(this.buf);
        this.buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuf(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(final byte[] buffer, final int off, final int len) {
        ensureCapacity(len);
        super.write(buffer, off, len);
    }

    @Override
    public synchronized void write(final int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

}
