/*
 * Four rotation steps keyed by degree value. rotateRight steps to the next one, and fromValue maps
 * degrees back to a step.
 */
package pl.norravia.android.images;

/**
 * A photo's rotation in quarter turns clockwise; the value is in degrees.
 */
public enum ImageRotation {
    Degrees_0(0), Degrees_90(90), Degrees_180(180), Degrees_270(270);

    private final int value;

    ImageRotation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public ImageRotation rotateRight() {
        // Relies on declaration order; Degrees_270 wraps around to Degrees_0.
        return values()[(ordinal() + 1) % 4];
    }

    /**
     * An unknown value counts as no rotation.
     */
    public static ImageRotation fromValue(int value) {
        for (ImageRotation r : values()) {
            if (r.value == value) {
                return r;
            }
        }
        return Degrees_0;
    }
}
