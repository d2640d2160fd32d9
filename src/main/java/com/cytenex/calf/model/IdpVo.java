package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An individual development plan entry of the IDP list. No field of it is read by the app, so every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdpVo {
}
