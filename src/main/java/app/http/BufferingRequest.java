/*
 * A request that keeps its body in an in-memory byte buffer; subclasses implement execute to send
 * the headers with the buffered bytes.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.httpcore.HttpHeaders;

public abstract class BufferingRequest extends AbstractRequest {
    /**
     * AbstractRequest writes through this buffer, reads it in send, and then sets it to null.
     */
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public abstract ClientResponse execute(HttpHeaders httpHeaders, byte[] body) throws IOException;
}
