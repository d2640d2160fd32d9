/*
 * Holds one plan record read from JSON: an integer amount and id, title, currency and period text,
 * and an Entitlement list. Unknown keys are ignored, and since there are only getters, values come
 * from deserialization or stay at their defaults.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Plan {

    @JsonProperty(value = "amount")
    private int amount;
    @JsonProperty(value = "plan_id")
    private int planId;
    @JsonProperty(value = "title")
    private final String title;
    @JsonProperty(value = "currency")
    private final String currencySymbol;
    @JsonProperty(value = "period")
    private final String period;
    @JsonProperty(value = "entitlements")
    private final List<Entitlement>entitlements;

    /**
     * Non-null defaults mean a payload missing these keys still yields empty strings and an empty
     * list, while amount and planId stay 0.
     */
    public Plan(){

        this.title="";
        this.currencySymbol="";
        this.period="";
        this.entitlements=new ArrayList<Entitlement>() ;
    }

    public final int getAmount() {
        return amount;
    }

    public final String getCurrencySymbol() {
        return currencySymbol;
    }

    public final List<Entitlement> getEntitlements() {
        return entitlements;
    }

    public final String getPeriod() {
        return period;
    }

    public final int getPlanId() {
        return planId;
    }

    public final String getTitle() {
        return title;
    }
}
