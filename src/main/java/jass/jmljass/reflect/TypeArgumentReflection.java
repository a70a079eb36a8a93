package jass.jmljass.reflect;

/**
 * Reflection of one type argument of a generic type, kept as written in the
 * source, e.g. <code>String</code> in <code>List&lt;String&gt;</code> or
 * <code>? extends Number</code>. {@link ClassReflection} uses the type
 * arguments to build its generic name.
 */
public class TypeArgumentReflection {

	/**
	 * The type argument as written.
	 */
	protected String name;

	/**
	 * Creates the reflection of a type argument.
	 * 
	 * @param _name The type argument as written, e.g. <code>String</code> or
	 * <code>? extends Number</code>.
	 */
	public TypeArgumentReflection(String _name) {
		// Stored as given with no parsing or resolving, so a wildcard like ? extends Number stays
		// one string.
		name = _name;
	}

	/**
	 * Returns the type argument as written.
	 * 
	 * @return the type argument
	 */
	public String getName() {
		return name;
	}
}
