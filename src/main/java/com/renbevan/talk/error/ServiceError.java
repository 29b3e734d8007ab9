package com.renbevan.talk.error;

/**
 * A call that failed, with the message to show.
 */
public class ServiceError extends Exception {
    /**
     * A checked exception whose message is the text shown to the user.
     */
    public ServiceError(String message) {
        super(message);
    }
}
