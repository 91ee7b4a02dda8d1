package com.dradatro.android.amazon.exceptions;

/**
 * Thrown when no network is connected or connecting before a download.
 */
public class NetworkUnavailableException extends Exception {
}
