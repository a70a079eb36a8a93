package jass.jmljass.runtime;

/**
 * Thrown by the generated code when a specification is violated or when
 * evaluating one failed: a class-level check (invariant, history
 * constraint, initially clause) that does not hold, or a method check whose
 * evaluation threw, the thrown exception (e.g. a JMLPreStateException)
 * being the cause.<br>
 * <br>
 * It is unchecked, so the generated methods need no <code>throws</code>
 * clause beyond the original one.
 */
public class JMLAssertionFailure extends RuntimeException {

	/**
	 * Creates the failure.
	 * 
	 * @param _message description of the violated specification, its class
	 * and line
	 * @param _cause the exception thrown while checking, or null
	 */
	public JMLAssertionFailure(String _message, Throwable _cause) {
		// The cause is null for a plain violation and is set when evaluating the specification
		// threw.
		super(_message, _cause);
	}
}
