/*
 * Unchecked error that the HTTP client throws for error statuses and I/O failures.
 */
package com.norriria.common.error;

public class PerfectoException extends RuntimeException {

    public PerfectoException(String message) {
        super(message);
    }

    public PerfectoException(Throwable cause) {
        super(cause);
    }
}
