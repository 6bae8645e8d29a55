// Stand-in for Play services' exception of the same name.
package com.google.android.gms.common;

/**
 * Carries no status code or recovery intent, unlike the Play services exception.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
