package jass.jmljass.runtime;

/**
 * Thrown by a generated pre-state checking method when the preconditions of
 * a method call do not hold. It carries the result of every specification
 * case's precondition, which the post-state checks need to know which cases
 * applied.<br>
 * <br>
 * It is unchecked, because the generated checking methods declare no
 * exceptions.
 */
public class JMLPreStateException extends RuntimeException {

	/**
	 * Result of the precondition of each specification case.
	 */
	protected boolean[] preconds;

	/**
	 * Creates the exception.
	 * 
	 * @param _message description of the violated precondition
	 * @param _preconds result of the precondition of each specification case
	 */
	public JMLPreStateException(String _message, boolean[] _preconds) {
		super(_message);
		preconds = _preconds;
	}

	/**
	 * Returns the result of the precondition of each specification case.
	 * 
	 * @return the precondition results
	 */
	public boolean[] getPreconds() {
		return preconds;
	}
}
