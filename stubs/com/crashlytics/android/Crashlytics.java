// Stand-in for the Crashlytics crash-reporting kit: the members the app calls, reporting nothing.
package com.crashlytics.android;

public class Crashlytics {
}
