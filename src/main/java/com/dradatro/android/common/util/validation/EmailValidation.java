/*
 * Exposes Android's Patterns.EMAIL_ADDRESS; matcher(s).matches() tests a whole string against it.
 */
package com.dradatro.android.common.util.validation;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The pattern an e-mail address must match.
 */
public class EmailValidation {
    public static final Pattern pattern = Patterns.EMAIL_ADDRESS;
}
