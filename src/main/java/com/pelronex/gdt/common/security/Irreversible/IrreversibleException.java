package com.pelronex.gdt.common.security.Irreversible;

public class IrreversibleException extends RuntimeException {
	private static final long serialVersionUID = 4055666880900714122L;
		/**
	     * Constructs an <code>IrreversibleException</code> with no
	     * detail message.
	     */
	
	public IrreversibleException() {
	    super();
	}
	
	/**
	 * Constructs an <code>IrreversibleException</code> with the
	 * specified detail message.
	 * @param   s   the detail message.
	 */
	public IrreversibleException(String s) {
	    super(s);
	}
	
	/**
	 * Creates a <code>IrreversibleException</code> with the specified
	 * detailed message and cause.
	 *
	 * @param message the detail message (which is saved for later retrieval
	 *                by the {@link #getMessage()} method).
	 * @param cause   the cause (which is saved for later retrieval by the
	 *                {@link #getCause()} method).  (A null value is permitted,
	 *                and indicates that the cause is nonexistent or unknown.)
	 */	
	public IrreversibleException(String message, Throwable cause) {
	    super(message, cause);
	}
	
	/**
	 * Creates a <code>IrreversibleException</code> with the specified
	 * cause and a detail message of <tt>(cause==null ? null : cause.toString())</tt>
	 * (which typically contains the class and detail message of <tt>cause</tt>).
	 * @param cause the cause (which is saved for later retrieval by the 
	 *              {@link #getCause()} method).  (A null value is permitted,
	 *              and indicates that the cause is nonexistent or unknown.)
	 */
	public IrreversibleException(Throwable cause) {
	    super(cause);
	}

}
