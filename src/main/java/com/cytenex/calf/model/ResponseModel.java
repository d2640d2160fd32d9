/*
 * Generic envelope for server replies decoded by Jackson. It holds a status code and messages,
 * optional metadata, login-style fields (names, token, profile picture link) and a payload of type
 * T under "data". The type Jackson builds for data comes from the type the caller asks for, and
 * unknown keys are skipped.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ResponseModel<T> {

    /**
     * Primitive int, so a reply without statusCode leaves it at 0.
     */
    @JsonProperty(value = "statusCode")
    private int statusCode;

    @JsonProperty(value = "statusMessage")
    private String statusMessage = "";

    @JsonProperty(value = "status")
    private String status = "";

    @JsonProperty(value = "message")
    private String message = "";

    /**
     * Stays null when the reply has no metadata key.
     */
    @JsonProperty(value = "metadata")
    private MetaDataVo metaData;

    @JsonProperty(value = "fname")
    private String fname = "";

    @JsonProperty(value = "lname")
    private String lname = "";

    @JsonProperty(value = "token")
    private String token = "";

    @JsonProperty(value = "profile_pic")
    private String profileLink = "";

    /**
     * Null when the reply has no data key; if T is left unresolved, Jackson has no concrete class
     * and fills it with generic maps or lists.
     */
    @JsonProperty(value = "data")
    private T data;

    public final T getData() {
        return this.data;
    }

    public final String getFname() {
        return this.fname;
    }

    public final String getLname() {
        return this.lname;
    }

    public final String getMessage() {
        return this.message;
    }

    public final MetaDataVo getMetaData() {
        return this.metaData;
    }

    public final String getProfileLink() {
        return this.profileLink;
    }

    public final String getStatus() {
        return this.status;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setData(T t) {
        this.data = t;
    }

    public final void setFname(String str) {
        // This setter and those for lname, message, status, statusMessage and token throw on null;
        // setProfileLink, setMetaData and setData accept null.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.fname = str;
    }

    public final void setLname(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lname = str;
    }

    public final void setMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.message = str;
    }

    public final void setMetaData(MetaDataVo metaDataVo) {
        this.metaData = metaDataVo;
    }

    public final void setProfileLink(String str) {
        // Accepts null, unlike the other string setters, so profileLink can be null even though it
        // starts as "".
        this.profileLink = str;
    }

    public final void setStatus(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.status = str;
    }

    public final void setStatusCode(int i2) {
        this.statusCode = i2;
    }

    public final void setStatusMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.statusMessage = str;
    }

    public final void setToken(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.token = str;
    }
}
