// Stand-in for vimeo-networking's VimeoError (the library is not served).
package com.vimeo.networking.model.error;

public class VimeoError extends RuntimeException {
    public VimeoError(String message) {
        super(message);
    }
}
