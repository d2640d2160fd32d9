// Stand-in for vimeo-networking's VimeoError (the library is not served): a failed request and its
// cause.
package com.vimeo.networking.model.error;

public class VimeoError extends RuntimeException {
    public VimeoError(String message, Throwable cause) {
        super(message, cause);
    }
}
