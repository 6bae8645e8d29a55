/*
 * Push notification payload bound from JSON by Jackson, with unknown keys ignored at both levels.
 * The nested data object carries links, an unread count, an autologin value and ids for the ad,
 * the header and the last answer.
 */
package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Push notification data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {

    @JsonProperty("type")
    public String type;

    @JsonProperty("device_id")
    public String deviceId;

    @JsonProperty("alert")
    public String alert;

    @JsonProperty("data")
    public NotificationData data;

    /**
     * Notification data
     * @see pl.velvolin.data.Notification
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NotificationData {

        @JsonProperty("ext_url")
        public String externalUrl;
        /**
         * The count arrives as text and stays text; callers must parse it themselves.
         */
        @JsonProperty("count")
        public String unreadCount;
        @JsonProperty("url")
        public String url;
        @JsonProperty("alog")
        public String autologin;
        @JsonProperty("id")
        public String id;
        @JsonProperty("ad_id")
        public String adId;

        @JsonProperty("header_id")
        public String headerId;
        /**
         * Filled from the answer_id key.
         */
        @JsonProperty("answer_id")
        public String lastAnswerId;

    }

}
