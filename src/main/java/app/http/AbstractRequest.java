/*
 * A client request that collects its body in memory and sends it once. Callers set headers, write
 * the body through openBody, then call send. send finishes any gzip stream, fills in
 * Content-Length and passes the headers and bytes to the subclass's execute. Once execution has
 * finished, the executed flag makes openBody and send throw, and getHeaders returns a new
 * HttpHeaders built from the live ones. Both methods cast this to BufferingRequest, so every
 * concrete subclass must extend it.
 */
package app.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import app.httpcore.ContentCoding;
import app.httpcore.HttpHeaders;

public abstract class AbstractRequest implements ClientRequest {
    public GZIPOutputStream gzipOutputStream;
    public final HttpHeaders headers = new HttpHeaders();
    public boolean executed = false;

    @Override
    public final HttpHeaders getHeaders() {
        // Before execution callers edit the live headers directly; afterwards they get a new
        // instance built with the flag set to true.
        return this.executed ? new HttpHeaders(this.headers, true) : this.headers;
    }

    @Override
    public final OutputStream openBody() throws IOException {
        if (!this.executed) {
            OutputStream outputStream = ((BufferingRequest) this).buffer;
            boolean gzip = false;
            // The body is gzipped when any Content-Encoding value equals GZIP, so that header must
            // be set before the first openBody call.
            Iterator iterator = this.headers.getContentEncoding().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (((ContentCoding) iterator.next()).equals(ContentCoding.GZIP)) {
                    gzip = true;
                    break;
                }
            }
            if (!gzip) {
                return outputStream;
            }
            // A single GZIPOutputStream is kept, so repeated openBody calls keep writing into one
            // compressed stream.
            if (this.gzipOutputStream == null) {
                this.gzipOutputStream = new GZIPOutputStream(outputStream);
            }
            return this.gzipOutputStream;
        }
        throw new IllegalStateException("ClientHttpRequest already executed");
    }

    public final ClientResponse send() {
        try {
            if (!this.executed) {
                GZIPOutputStream gZIPOutputStream = this.gzipOutputStream;
                if (gZIPOutputStream != null) {
                    // Closing writes the gzip trailer into buffer; without this step toByteArray
                    // would miss the tail of the compressed data.
                    gZIPOutputStream.close();
                }
                BufferingRequest bufferingRequest = (BufferingRequest) this;
                byte[] byteArray = bufferingRequest.buffer.toByteArray();
                HttpHeaders httpHeaders = this.headers;
                // Content-Length is set only when absent, which reads as -1; for example, 42
                // buffered bytes give "42". With gzip, this counts the compressed bytes.
                if (httpHeaders.getContentLength() == -1L) {
                    httpHeaders.set("Content-Length", Long.toString((long) byteArray.length));
                }
                ClientResponse execute = bufferingRequest.execute(httpHeaders, byteArray);
                // executed becomes true only after execute returns, so a throwing execute leaves
                // the request unexecuted.
                bufferingRequest.buffer = null;
                this.executed = true;
                return execute;
            }
            throw new IllegalStateException("ClientHttpRequest already executed");
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException leave this method without being declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
