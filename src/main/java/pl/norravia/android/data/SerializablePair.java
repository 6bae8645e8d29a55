/*
 * Holds two final references; serializing fails at runtime if either value isn't Serializable.
 */
package pl.norravia.android.data;

import java.io.Serializable;

/**
 * Two values kept together, serializable when both are.
 */
public class SerializablePair<F, S> implements Serializable {
    public final F first;
    public final S second;

    public SerializablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
