package com.veldanix.promotion;

/**
 * What a download gives: Success with its data, Error with the exception that stopped it, or
 * TimeOut when the server did not answer in time.
 */
public abstract class Result<T> {
    /**
     * Private, so only the three nested classes can extend Result, and instanceof checks cover
     * every case.
     */
    private Result() {
    }

    public static final class Success<T> extends Result<T> {
        public final T data;

        public Success(T data) {
            this.data = data;
        }
    }

    public static final class Error<T> extends Result<T> {
        public final Exception exception;

        public Error(Exception exception) {
            this.exception = exception;
        }
    }

    public static final class TimeOut<T> extends Result<T> {
    }
}
