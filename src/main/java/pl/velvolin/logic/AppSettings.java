/*
 * A process-wide debug switch that stays false until some code sets it.
 */
package pl.velvolin.logic;

public class AppSettings {
    public static boolean debug = false;
}
