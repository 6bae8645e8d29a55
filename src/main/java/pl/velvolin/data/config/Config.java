/*
 * Holds app settings decoded from JSON: feature flags, a location tool version, payment and login
 * options, an adding section and nested test values. Keys that are not declared are skipped. The
 * boxed Boolean and Double fields stay null when their key is absent, so readers must tell an
 * absent value apart from false.
 */
package pl.velvolin.data.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Config implements Serializable {
    @JsonProperty("observed_searches_enabled")
    public Boolean showObservedSearches;
    @JsonProperty("phone_login")
    public Boolean phoneUsers;
    @JsonProperty("anonymous_chat_enabled")
    public Boolean anonymousUsers;
    @JsonProperty("responsive_images")
    public Boolean responsiveImages;
    @JsonProperty("location_tool_accurate")
    public Boolean accuratePickLocation;
    @JsonProperty("location_tool_version")
    public Double locationToolVersion;
    @JsonProperty("new_paa_flow")
    public ArrayList<String> categories_new_paa;
    @JsonProperty("pro_packages")
    public Boolean pro_packages;
    @JsonProperty("adding")
    public Postad adding;
    @JsonProperty("payment_options")
    public ArrayList<PaymentOption> payment;
    @JsonProperty("login_options")
    public ArrayList<String> loginOptions;
    /**
     * The outer key maps to an inner map of string keys to Double values, exactly as nested in the
     * JSON.
     */
    @JsonProperty("tests")
    public HashMap<String, HashMap<String, Double>> tests;
}
