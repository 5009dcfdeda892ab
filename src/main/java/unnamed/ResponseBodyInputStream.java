/*
 * Presents the response body of one ClientRequest as an InputStream. Reads move on to the
 * redirect's body stream as soon as the request has one; otherwise they go through a byte-counting
 * wrapper and, when asked, gzip decoding. Raw bytes are counted in bytesRead, and decoded bytes in
 * the response metrics. End of stream or close() runs finish(), which records the raw size once,
 * marks the request COMPLETED, releases its native context and removes it from the pending
 * requests.
 */
package unnamed;

import com.mireto.cproxy.CProxyJNI;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class ResponseBodyInputStream extends InputStream {
    private static final String TAG = ResponseBodyInputStream.class.getSimpleName();

    /**
     * Wraps the supplied input stream, counting the number of bytes read.
     */
    final class CountingInputStream extends InputStream {
        private final InputStream source;

        CountingInputStream(InputStream in) {
            source = in;
        }

        /**
         * Counts raw bytes, before any gzip decoding, into the outer stream's bytesRead.
         * End-of-stream and zero results add nothing, and skip() counts nothing.
         */
        private int countBytes(int bytes) {
            if (bytes > 0) {
                ResponseBodyInputStream.this.bytesRead += bytes;
            }

            return bytes;
        }

        @Override
        public final int available() throws IOException {
            return source.available();
        }

        @Override
        public final void close() throws IOException {
            source.close();
        }

        @Override
        public final void mark(int readlimit) {
            source.mark(readlimit);
        }

        @Override
        public final boolean markSupported() {
            return source.markSupported();
        }

        @Override
        public final int read() throws IOException {
            int read = source.read();
            if (read >= 0) {
                countBytes(1);
            }
            return read;
        }

        @Override
        public final int read(byte[] buffer) throws IOException {
            return read(buffer, 0, buffer.length);
        }

        @Override
        public final int read(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            int bytes = source.read(buffer, byteOffset, byteCount);
            return countBytes(bytes);
        }

        @Override
        public final void reset() throws IOException {
            source.reset();
        }

        @Override
        public final long skip(long byteCount) throws IOException {
            return source.skip(byteCount);
        }
    }

    private final InputStream source;
    private InputStream decoded;
    private IOException decodeError;
    private ClientRequest request;
    private final RequestMetric metrics;
    private int bytesRead;
    private boolean finished;

    public ResponseBodyInputStream(InputStream source, ClientRequest request, boolean decompressBody, RequestMetric metrics) {
        this.source = source;
        this.request = request;
        this.metrics = metrics;

        bytesRead = 0;
        finished = false;

        // The GZIPInputStream constructor reads the gzip header from the source at once, so a bad
        // or short header fails here. The error is kept and thrown by the next read.
        try {
            if(decompressBody) {
                this.decoded = new GZIPInputStream(new CountingInputStream(source));
            } else {
                this.decoded = new CountingInputStream(source);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to create body input stream: " + ex.getMessage());
            this.decoded = null;
            this.decodeError = ex instanceof IOException ? (IOException) ex : new IOException(ex);
        }
    }

    private ClientRequest getRedirect() {
        if (request != null) {
            return request.redirectedRequest;
        }
        return null;
    }


    /**
     * The flag makes metrics and request cleanup run once, even when both end of stream and
     * close() reach here.
     */
    private void finish() {
        if (!finished) {
            metrics.rawResponseBodySize = this.bytesRead;
            metrics.finish();

            if (request != null) {
                request.state = ClientRequest.RequestState.REQUEST_STATE_COMPLETED;
                request.releaseNative();
                CProxyJNI.removePendingRequest(request.requestId);
            }
        }
        finished = true;
    }

    @Override
    public int available() {
        try {
            // Any failure, including a missing decoded stream, reports 0 available bytes.
            if (getRedirect() != null) {
                return getRedirect().getBodyStream().available();
            } else {
                return this.decoded.available();
            }
        }
        catch (Exception ex) {
        }
        return 0;
    }


    @Override
    public void close() throws IOException {
        // close() does not reach a redirect's stream; it closes this request's streams and
        // finishes this request only.
        source.close();
        if (this.decoded != null) {
            this.decoded.close();
        }
        finish();
    }

    @Override
    public void mark(int readlimit) {
        this.decoded.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.decoded.markSupported();
    }

    @Override
    public int read() throws IOException {
        // Once handleResponse has set a redirect, every read goes to the redirect's stream, and
        // this request's own source is no longer read.
        if (getRedirect() != null) {
            return getRedirect().getBodyStream().read();
        }
        if (this.decoded == null) {
            throw decodeError;
        }

        int read = this.decoded.read();
        if (read >= 0) {
            metrics.addResponseBytes(1);
        }
        // End of stream finishes the request; a repeated end result doesn't repeat the cleanup.
        if (read < 0) {
            finish();
        }
        return read;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        if (getRedirect() != null) {
            return getRedirect().getBodyStream().read(buffer, byteOffset, byteCount);
        }
        if (decoded == null) {
            throw decodeError;
        }

        int read = decoded.read(buffer, byteOffset, byteCount);
        if (read > 0) {
            metrics.addResponseBytes(read);
        }
        if (read < 0) {
            finish();
        }
        return read;
    }

    @Override
    public void reset() throws IOException {
        this.decoded.reset();
    }

    /**
     * Skipped bytes are neither forwarded to a redirect nor added to the response metrics; mark
     * and reset likewise act only on this request's decoded stream.
     */
    @Override
    public long skip(long byteCount) throws IOException {
        return this.decoded.skip(byteCount);
    }
}
