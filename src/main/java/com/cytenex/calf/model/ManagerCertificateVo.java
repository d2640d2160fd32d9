/*
 * Wraps the "certificate_list" array, which Jackson binds into CertificationVo entries; when the
 * key is absent the list stays empty instead of null.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificates a manager's participant has earned.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagerCertificateVo {

    @JsonProperty("certificate_list")
    public List<CertificationVo> certificateList = new ArrayList<>();
}
