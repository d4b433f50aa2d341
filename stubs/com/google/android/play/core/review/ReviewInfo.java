package com.google.android.play.core.review;

/**
 * Stand-in for Play's ReviewInfo, the grant to launch one review flow.
 */
public class ReviewInfo {
}
