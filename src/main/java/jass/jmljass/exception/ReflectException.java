package jass.jmljass.exception;

/**
 * Thrown when a reflected program entity breaks a rule of Java or JML that
 * the reflection checks, e.g. an illegal combination of modifiers or a
 * specification that allows more access than its method.
 * <p>
 * The exception is unchecked, because it is thrown from the
 * <code>reflect()</code> methods of the model, which declare no exceptions.
 * It reaches the user through the driver, which prints its message.
 */
public class ReflectException extends RuntimeException {

	/**
	 * Creates the exception.
	 * 
	 * @param _message Message for the user; it names the entity, the class
	 * and, where known, the line.
	 */
	public ReflectException(String _message) {
		// The message reaches the user as is, so the entity, the class and the line where known
		// must already be in it.
		super(_message);
	}
}
