package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (play-services-tasks): an operation that has finished
 * with or without success.
 */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();
}
