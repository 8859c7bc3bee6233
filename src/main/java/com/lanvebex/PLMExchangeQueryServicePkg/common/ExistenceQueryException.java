package com.lanvebex.PLMExchangeQueryServicePkg.common;

/**
 * Specific exception of Existence Query
 */
public class ExistenceQueryException extends Exception {

    /** Default serial version */
	private static final long serialVersionUID = 1L;

	/**
     * Default Constructor.
     */
    public ExistenceQueryException() {
        super();
    }

    /**
     * Constructor with a message.
     *
     * @param msg message of exception
     */
    public ExistenceQueryException(String msg) {
        super(msg);
    }

    /**
     * Constructor with a message and a cause.
     *
     * @param msg message of exception
     * @param cause cause of exception
     */
    public ExistenceQueryException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Throwable sets the message to cause.toString() when the cause is non-null.
     */
    public ExistenceQueryException(Throwable cause) {
        super(cause);
    }

    /**
     * With writableStackTrace false no stack trace is recorded. With enableSuppression false,
     * suppressed exceptions are discarded.
     */
    public ExistenceQueryException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
