package com.cytenex.calf.utilities.http;

/**
 * Thrown by RestClient when the server answers with an HTTP error status instead of a reply.
 * Unchecked, as callers catch it beside IOException and JSONException around CalfService calls.
 */
public class CALFException extends RuntimeException {

    public CALFException(String message) {
        super(message);
    }
}
