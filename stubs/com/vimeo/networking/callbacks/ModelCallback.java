// Stand-in for vimeo-networking's ModelCallback (the library is not served).
package com.vimeo.networking.callbacks;

import com.vimeo.networking.model.error.VimeoError;

public abstract class ModelCallback<T> {
    public ModelCallback(Class<T> objectType) {
    }

    public abstract void success(T t);

    public abstract void failure(VimeoError error);
}
