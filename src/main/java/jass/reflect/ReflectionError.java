package jass.reflect;

/**
 * Thrown when a class that the program refers to cannot be found, neither
 * as a source file nor through java reflection ("Could not find class ...").
 * <p>
 * Like any <code>Error</code> it is unchecked; a caller that tries several
 * names in turn has to catch it explicitly, since
 * <code>catch (Exception e)</code> does not.
 */
public class ReflectionError extends Error {

	/**
	 * Creates the error.
	 * 
	 * @param _message Message for the user; it names the class that was not
	 * found.
	 */
	public ReflectionError(String _message) {
		// Only the message is kept, with no cause attached, so the user sees just the text that
		// names the class.
		super(_message);
	}
}
