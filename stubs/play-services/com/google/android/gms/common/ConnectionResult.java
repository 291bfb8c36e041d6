/*
 * Stand-in for Google Play Services (not served by any registry here): the one status code the
 * app reads. Compiled with the app in place of the real library.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
