package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One recent activity of a day. No field of it is read by the app, so every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecentActivityModel {
}
