package com.cytenex.calf.utilities.http;

/**
 * The outcome of one CalfService call: whether the server answered "Success", its message when it
 * did not, the parsed result, any extra value the call returns beside it (a count, an id, ...) and
 * the exception that stopped the call, if any.
 */
public class Response<T> {

    private boolean success;
    private String serverMessage;
    private T result;
    private Object metaData;
    private Throwable throwable;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Object getMetaData() {
        return metaData;
    }

    public void setMetaData(Object metaData) {
        this.metaData = metaData;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
