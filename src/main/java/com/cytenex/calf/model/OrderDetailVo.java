package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The details of a market place order at check-out. No field of it is read by the app, so every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailVo {
}
