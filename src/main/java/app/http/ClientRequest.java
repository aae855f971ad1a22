/*
 * Joins HttpOutputMessage and HttpMessage into one client request type that adds no methods.
 */
package app.http;

import app.httpcore.HttpMessage;
import app.httpcore.HttpOutputMessage;

public interface ClientRequest extends HttpOutputMessage, HttpMessage {
}
