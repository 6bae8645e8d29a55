/*
 * Maps the light startup answer in one object. The user id, the definitions versions, the images
 * config, the app config and an optional message are read straight from their JSON keys. Unknown
 * keys are ignored, so new server fields don't break parsing.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import pl.velvolin.data.apimessage.ApiMessage;
import pl.velvolin.data.config.Config;
import pl.velvolin.data.config.ImagesConfig;

/**
 * The light startup data: user id, definitions versions, images config, config and an optional
 * startup message. Not a BaseResponse, because its "message" is an ApiMessage and not the text
 * BaseResponse reads under that key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LightStartupResponse {

    /**
     * Null when no user is logged in.
     */
    @JsonProperty("user_id")
    public String numericUserId;

    /**
     * Null when the answer has no "version" block; callers must check before reading categoryTree
     * or parameters.
     */
    @JsonProperty("version")
    public Versions version;

    /**
     * Null when the "images_config" key is missing.
     */
    @JsonProperty("images_config")
    public ImagesConfig imagesConfig;

    /**
     * Null when the "config" key is missing.
     */
    @JsonProperty("config")
    public Config config;

    /**
     * Null when there is no startup message to show.
     */
    @JsonProperty("message")
    public ApiMessage message;

    /**
     * Current versions of the definitions. Kept as strings; numbers in the JSON are read as their
     * text.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Versions {
        /**
         * Holds the category tree version as text; null when the key is absent.
         */
        @JsonProperty("category_tree")
        public String categoryTree;

        @JsonProperty("parameters")
        public String parameters;
    }
}
