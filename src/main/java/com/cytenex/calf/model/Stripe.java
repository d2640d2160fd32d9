/*
 * Holds payment gateway settings read from JSON: two int ids plus four strings for the gateway
 * name, its environment and a pair of keys. The string fields are final and have no setters, so
 * nothing in this class changes them after construction, apart from Jackson filling them during
 * deserialization.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Stripe {

    /**
     * id and companyId are not final and stay 0 when their keys are absent.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("company_id")
    private int companyId;
    @JsonProperty("payment_gateway")
    private final String paymentGateWay;
    @JsonProperty("payment_gateway_environment")
    private final String paymentGatewayEnvironment;
    @JsonProperty("client_key")
    private final String clientKey;
    @JsonProperty("secret_key")
    private final String secretKey;

    // Assigned here rather than inline so the getters read the fields Jackson fills in
    public Stripe() {
        paymentGateWay = "";
        paymentGatewayEnvironment = "";
        clientKey = "";
        secretKey = "";
    }

    public final String getClientKey() {
        return this.clientKey;
    }

    public final int getCompanyId() {
        return this.companyId;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPaymentGateWay() {
        return this.paymentGateWay;
    }

    public final String getPaymentGatewayEnvironment() {
        return this.paymentGatewayEnvironment;
    }

    public final String getSecretKey() {
        return this.secretKey;
    }

}
