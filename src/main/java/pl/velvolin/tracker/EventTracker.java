package pl.velvolin.tracker;

public class EventTracker {

    public static boolean debug = false;
}
