/*
 * A response type that adds a status and a reason phrase to an HttpMessage.
 */
package app.http;

import app.httpcore.HttpMessage;
import app.httpcore.HttpStatus;

public interface ClientResponse extends HttpMessage {
    HttpStatus getStatus();

    String getReason();
}
