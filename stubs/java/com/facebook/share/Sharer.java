package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer (a sign-in service): the result type of a share.
 */
public interface Sharer {
    final class Result {
    }
}
