package com.renbevan.talk.enums;

/**
 * Which back end a build talks to.
 */
public enum ServerType {
    /**
     * The only value defined, so a switch on ServerType sees nothing else.
     */
    REAL
}
