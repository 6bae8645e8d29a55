/*
 * Holds AdWords conversion trackers keyed by ConversionTrackTypes and reports events through them.
 * Each report call first checks isTrackingEnabled, which needs a tracker that is both registered
 * in the trackers map and enabled; otherwise the call does nothing. The tracker, not this object,
 * supplies the conversion id sent with each report.
 */
package pl.velvolin.config;

import android.content.Context;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;

import java.util.HashMap;
import java.util.Map;

public class GAConfig {

    public Map<ConversionTrackTypes, ConversionTracker> trackers;
    public String conversionId;

    private GAConfig() {
        trackers = new HashMap<>();
    }

    public GAConfig(String conversionId) {
        this.trackers = new HashMap<>();
        this.conversionId = conversionId;
    }

    /**
     * False when no tracker is mapped for the type, so unmapped types never reach the reporter.
     */
    public boolean isTrackingEnabled(ConversionTrackTypes type) {
        ConversionTracker tracker = getTracker(type);
        return tracker != null && tracker.isEnabled();
    }


    public ConversionTracker getTracker(ConversionTrackTypes trackType) {
        return trackers.get(trackType);
    }

    public void trackConversion(Context context, ConversionTrackTypes type, String label, boolean isRepeatable) {
        if (!isTrackingEnabled(type)) {
            return;
        }
        ConversionTracker tracker = getTracker(type);
        // The caller's label argument is passed after the tracker's own label in the reporter
        // call.
        AdWordsConversionReporter.reportWithConversionId(context, tracker.getConversionId(), tracker.getLabel(), label, isRepeatable);
    }

    public void trackConversionWithParams(Context context, ConversionTrackTypes type, Map keyValueMap) {

        if (!isTrackingEnabled(type)) {
            return;
        }
        ConversionTracker tracker = getTracker(type);
        AdWordsRemarketingReporter.reportWithConversionId(context, tracker.getConversionId(), keyValueMap);
    }

    public enum ConversionTrackTypes {
        EveryEvent,
        NewAd,
        EveryPageView,
        AppStart,
        PhoneSMS,
        MessageSentContactForm,
        DeepLink
    }
}
