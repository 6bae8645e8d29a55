/*
 * Maps Adjust event types to their event tokens, next to the app token; getEventToken gives null
 * for an unmapped type and needs eventTokens to be set first.
 */
package pl.velvolin.config;

import java.util.Map;

/**
 * Config for adjust event tokens
 */
public class AdjustConfig {

    public Map<AdjustEventType, String> eventTokens;

    public String appToken;

    public String getEventToken(AdjustEventType eventType) {
        return eventTokens.get(eventType);
    }

    public enum AdjustEventType {
        PostAdFormOpen,
        PostAdNormal,
        PostAdPromoted,
        PostAdPaid,
        TapInMessageButton,
        TapInPhoneSmsButton,

    }
}
