/*
 * A response base that decodes gzip bodies. getBody opens the raw stream from the subclass and,
 * when Content-Encoding lists gzip, wraps it in a GZIPInputStream.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import app.httpcore.ContentCoding;

public abstract class AbstractResponse implements ClientResponse {
    /**
     * Cached, so repeated getBody calls on a gzip response return the same decoder.
     */
    public GZIPInputStream gzipInputStream;

    public abstract void close();

    public final InputStream getBody() {
        try {
            // openStream runs on every call, but with gzip the cached wrapper around the first
            // stream is returned.
            InputStream openStream = openStream();
            boolean gzip = false;
            Iterator iterator = getHeaders().getContentEncoding().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (((ContentCoding) iterator.next()).equals(ContentCoding.GZIP)) {
                    gzip = true;
                    break;
                }
            }
            if (!gzip) {
                return openStream;
            }
            if (this.gzipInputStream == null) {
                // The GZIPInputStream constructor reads the gzip header at once, so an empty or
                // non-gzip body fails here and is rethrown unchecked.
                this.gzipInputStream = new GZIPInputStream(openStream);
            }
            return this.gzipInputStream;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public abstract InputStream openStream() throws IOException;

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
