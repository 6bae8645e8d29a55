/*
 * Holds a single compile-time flag, DEBUG, which is false.
 */
package pl.norravia.cee;

/**
 * Build flags, read by TablicaApplication.getBuildFlag.
 */
public class a {
    public static final boolean DEBUG = false;
}
