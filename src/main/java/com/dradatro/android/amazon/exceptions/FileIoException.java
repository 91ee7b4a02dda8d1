package com.dradatro.android.amazon.exceptions;

/**
 * Thrown when a downloaded file cannot be renamed or extracted.
 */
public class FileIoException extends Exception {
}
