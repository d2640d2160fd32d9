package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A knowledge treasury (or magazine) entry. No field of it is read by the app, so every key is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KnowledgeTreasury {
}
