/*
 * Declares the parsing of a string payload, in a given format and with a settings map, into a
 * ParseResult.
 */
package app.parse;

import java.util.EnumMap;

import result.ParseResult;

/**
 * Response parser.
 */
public interface ResponseParser {

    ParseResult parse(String payload, PayloadFormat format, EnumMap settings)
            throws EncodingException;

}
