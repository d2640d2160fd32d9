// Stand-in for vimeo-networking's ModelCallback (the library is not served): the model class a
// response is read into, and the success and failure calls.
package com.vimeo.networking.callbacks;

import com.vimeo.networking.model.error.VimeoError;

public abstract class ModelCallback<T> {
    private final Class<T> objectType;

    public ModelCallback(Class<T> objectType) {
        this.objectType = objectType;
    }

    public Class<T> getObjectType() {
        return objectType;
    }

    public abstract void success(T t);

    public abstract void failure(VimeoError error);
}
