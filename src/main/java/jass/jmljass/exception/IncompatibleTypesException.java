package jass.jmljass.exception;

import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;

/**
 * Thrown when the type of an expression does not fit where it is used, e.g.
 * a predicate that is not boolean or an operand of the wrong type.
 * <p>
 * The message names the type found, the type expected, the line(s) and the
 * class, for example
 * "Incompatible types in a.B, line 12: found int, expected boolean (or
 * java.lang.Boolean)." Type names in array signature form (<code>[I</code>)
 * are printed as Java type names (<code>int[]</code>).
 * <p>
 * The exception is unchecked, because it is thrown from the
 * <code>reflect()</code> methods of the model, which declare no exceptions.
 */
public class IncompatibleTypesException extends RuntimeException {

	/**
	 * Creates the exception for a type that fits neither an expected type nor
	 * its alternative (usually the boxed form, e.g.
	 * <code>java.lang.Boolean</code> for <code>boolean</code>).
	 * 
	 * @param _found Name of the type found.
	 * @param _expected Name of the type expected.
	 * @param _expectedAlt Name of the alternative type that is accepted too.
	 * @param _line Line of the offending expression.
	 * @param _context Class in which the expression occurs.
	 */
	public IncompatibleTypesException(String _found, String _expected, String _expectedAlt,
			int _line, ClassReflection _context) {
		// The context is printed through ClassReflection.toString(), so the class appears as a
		// Java type name, with its type arguments if it has any.
		super("Incompatible types in " + _context + ", line " + _line + ": found "
				+ typeName(_found) + ", expected " + typeName(_expected)
				+ " (or " + typeName(_expectedAlt) + ").");
	}

	/**
	 * Creates the exception for a type that does not fit the expected one.
	 * 
	 * @param _found Name of the type found.
	 * @param _expected Name or description of the type expected (e.g.
	 * "any numeric type").
	 * @param _line Line of the offending expression.
	 * @param _context Class in which the expression occurs.
	 */
	public IncompatibleTypesException(String _found, String _expected, int _line,
			ClassReflection _context) {
		// The expected text also goes through typeName, so a description such as "any numeric
		// type" contains no '[' and passes through as written.
		super("Incompatible types in " + _context + ", line " + _line + ": found "
				+ typeName(_found) + ", expected " + typeName(_expected) + ".");
	}

	/**
	 * Creates the exception for two expressions whose types do not fit each
	 * other, e.g. the two branches of a conditional expression.
	 * 
	 * @param _typeA Name of the type of the first expression.
	 * @param _typeB Name of the type of the second expression.
	 * @param _lineA Line of the first expression.
	 * @param _lineB Line of the second expression.
	 * @param _context Class in which the expressions occur.
	 */
	public IncompatibleTypesException(String _typeA, String _typeB, int _lineA, int _lineB,
			ClassReflection _context) {
		// Neither type is the expected one here, so each is named with its own line instead of the
		// found/expected form.
		super("Incompatible types in " + _context + ": " + typeName(_typeA) + " (line "
				+ _lineA + ") and " + typeName(_typeB) + " (line " + _lineB + ").");
	}

	/**
	 * Turns a type name in array signature form into a Java type name; other
	 * names are returned unchanged.
	 */
	private static String typeName(String _name) {
		// A null name prints as "null" rather than reaching arrayToTypeName; e.g. "[I" becomes
		// "int[]" and "a.B" stays "a.B".
		return (_name != null) ? ClassPool.arrayToTypeName(_name) : "null";
	}
}
