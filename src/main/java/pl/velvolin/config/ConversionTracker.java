/*
 * Immutable value: the switch, id and label are fixed at construction and only read afterwards,
 * since there are no setters.
 */
package pl.velvolin.config;

/**
 * One AdWords conversion: its id and label, and whether it is reported.
 */
public class ConversionTracker {
    private final boolean enabled;
    private final String conversionId;
    private final String label;

    /**
     * No argument is checked, so a null id or label is stored as given.
     */
    public ConversionTracker(boolean enabled, String conversionId, String label) {
        this.enabled = enabled;
        this.conversionId = conversionId;
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getConversionId() {
        return conversionId;
    }

    public String getLabel() {
        return label;
    }
}
