package jass.jmljass.runtime;

/**
 * Thrown by a generated post-state checking method when the normal or
 * exceptional postconditions of a method call do not hold. It carries the
 * result of every specification case's postcondition.<br>
 * <br>
 * It is unchecked, because the generated checking methods declare no
 * exceptions.
 */
public class JMLPostStateException extends RuntimeException {

	/**
	 * Result of the postcondition of each specification case.
	 */
	protected boolean[] postconds;

	/**
	 * Creates the exception.
	 * 
	 * @param _message description of the violated postcondition
	 * @param _postconds result of the postcondition of each specification
	 * case
	 */
	public JMLPostStateException(String _message, boolean[] _postconds) {
		super(_message);
		// The array is kept as passed, not copied. The generated code passes jml_post, whose
		// failing case was set false just before the throw.
		postconds = _postconds;
	}

	/**
	 * Returns the result of the postcondition of each specification case.
	 * 
	 * @return the postcondition results
	 */
	public boolean[] getPostconds() {
		return postconds;
	}
}
