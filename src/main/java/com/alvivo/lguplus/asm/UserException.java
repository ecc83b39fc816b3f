package com.alvivo.lguplus.asm;

/**
 * A DMC failure with a message for the log (a missing setting file, a failed upload).
 */
public class UserException extends Exception {

    public UserException(String message) {
        super(message);
    }
}
