/*
 * Stands in for the request body stream of a ClientRequest. With a request, bytes go into its
 * postBody array up to 32768 bytes, and flush() and close() do nothing; without one, every call
 * passes to the wrapped stream. Each write marks the handshake in the metrics and counts all bytes
 * given, including those that no longer fit.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// Collects the request body into the ClientRequest buffer, or writes to the wrapped stream when there is no request.
public class RequestBodyOutputStream extends OutputStream {
    private OutputStream out;
    private final ClientRequest request;
    private RequestMetric metrics;

    public RequestBodyOutputStream(OutputStream out, ClientRequest request, RequestMetric metrics) {
        this.out = out;
        this.request = request;
        this.metrics = metrics;
    }

    @Override
    public void close() throws IOException {
        if (request == null) {
            out.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (request == null) {
            out.flush();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        metrics.markHandshake();
        if (request != null) {
            // A single byte past the 32768th is dropped without a warning.
            if (request.postBodyLength < 32768) {
                request.postBody[request.postBodyLength] = (byte)oneByte;
                request.postBodyLength += 1;
            }
        } else {
            out.write(oneByte);
        }

        metrics.addRequestBytes(1);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        metrics.markHandshake();
        if (request != null) {
            int copyCount = count;
            // From postBodyLength 32000, a write of 1000 copies 768 bytes and fills the buffer to
            // 32768, which connect() then rejects; the metrics still add 1000.
            if (request.postBodyLength + count >= 32768) {
                // we crossed the limit: copy only what still fits
                copyCount = 32768 - request.postBodyLength;
                Logger.warn(ClientRequest.TAG, "Try to POST larger than 32768");
            }

            System.arraycopy(buffer, offset, request.postBody, request.postBodyLength, copyCount);
            request.postBodyLength += copyCount;
        } else {
            out.write(buffer, offset, count);
        }

        metrics.addRequestBytes(count);
    }
}
