package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A drop-down choice of an action plan. No field of it is read by the app, so every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DropDownObj {
}
