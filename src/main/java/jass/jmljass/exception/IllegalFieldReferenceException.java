package jass.jmljass.exception;

/**
 * Thrown when an expression refers to a field, parameter or local variable
 * that does not exist in its scope.
 * <p>
 * The exception is unchecked, because it is thrown from the
 * <code>reflect()</code> methods of the expressions, which declare no
 * exceptions.
 */
public class IllegalFieldReferenceException extends RuntimeException {

	/**
	 * Creates the exception.
	 * 
	 * @param _message Message for the user; it names the field, the class and
	 * the line.
	 */
	public IllegalFieldReferenceException(String _message) {
		// The message is passed on unchanged, so it must already name the field, the class and the
		// line.
		super(_message);
	}
}
