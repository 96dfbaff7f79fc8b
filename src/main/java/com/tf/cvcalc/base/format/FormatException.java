package com.tf.cvcalc.base.format;

/** A value that cannot be formatted. */
public class FormatException extends Exception {

    public FormatException(String message) {
        super(message);
    }
}
