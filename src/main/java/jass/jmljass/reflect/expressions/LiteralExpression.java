package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * A literal: an integer, floating-point, character, string or boolean
 * literal, or <code>null</code> (JLS 3.10).<br>
 * <br>
 * The literal text is built with {@link #addToLiteral(String)} and is the
 * generated Java code as it is. Its type is the one set with
 * {@link #setType(ClassReflection)} or, if none was set, derived from the
 * text on {@link #reflect()}: <code>true</code>/<code>false</code> are
 * boolean, <code>null</code> the null type, a quoted text
 * <code>java.lang.String</code> or char, a number long with the suffix
 * <code>L</code>, float with <code>F</code>, double with <code>D</code>, a
 * decimal point or an exponent, and int otherwise.
 */
public class LiteralExpression extends LabeledExpression implements AbstractExpression {

	/**
	 * The literal as written.
	 */
	protected String literal;
	/**
	 * The type of the literal; null until set or derived.
	 */
	protected ClassReflection type;
	protected JMLSpecification expressionContext;
	protected ClassReflection classContext;
	protected int codeLine;
	protected boolean isReflected;

	/**
	 * Static and shared by every literal expression.
	 */
	public static boolean isStandaloneStatement;
	static {
		// Static, so changing it changes the answer for every literal at once. It starts false.
		isStandaloneStatement = false;
	}
	@Override
	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	/**
	 * Constructs a literal with empty text.
	 * 
	 * @param _classContext Context of this expression i.e. the declaring
	 * class reflection.
	 */
	public LiteralExpression(ClassReflection _classContext) {
		literal = "";
		type = null;
		expressionContext = null;
		classContext = _classContext;
		// -1 means no line is known; BinaryExpression then reports its own line instead.
		codeLine = -1;
		isReflected = false;
	}

	/**
	 * Appends text to the literal.
	 * 
	 * @param _text text to append, e.g. <code>"true"</code> or
	 * <code>"42L"</code>
	 */
	public void addToLiteral(String _text) {
		// Null is ignored. Text is appended, so a literal may be built in several pieces.
		if (_text != null)
			literal += _text;
	}

	/**
	 * Derives the type from the literal text, unless a type was set.
	 */
	@Override
	public void reflect() {
		if (!isReflected) {
			isReflected = true;
			// A type set with setType wins, and the text is read only when none was set. Then the
			// text must be non-empty, because typeNameOf reads its last character.
			if (type == null)
				type = ClassPool.getClass(typeNameOf(literal));
		}
	}

	/**
	 * Returns the name of the type of a literal text.
	 * 
	 * @param _literal the literal as written
	 * @return a primitive type name, <code>null</code> or
	 * <code>java.lang.String</code>
	 */
	protected static String typeNameOf(String _literal) {
		// Trimmed so that surrounding blanks do not hide a quote or a suffix.
		String text = _literal.trim();
		if (text.equals("true") || text.equals("false"))
			return "boolean";
		if (text.equals("null"))
			return "null";
		if (text.startsWith("\""))
			return "java.lang.String";
		if (text.startsWith("'"))
			return "char";
		// Lower-cased so that 42L and 42l, and 1F and 1f, match alike.
		char last = Character.toLowerCase(text.charAt(text.length() - 1));
		boolean hex = text.startsWith("0x") || text.startsWith("0X");
		// In a hexadecimal integer f and d are digits; only a binary exponent p
		// makes it a floating-point literal.
		if (hex && text.indexOf('p') < 0 && text.indexOf('P') < 0)
			return (last == 'l') ? "long" : "int";
		if (last == 'l')
			return "long";
		if (last == 'f')
			return "float";
		// Without a suffix, a point or exponent makes double: 1.5 and 1e3 are double, and 42 stays
		// int. A hex text reaching this line has a p exponent, so 0x1p3 is double.
		if (last == 'd' || hex || text.indexOf('.') >= 0 || text.indexOf('e') >= 0
				|| text.indexOf('E') >= 0)
			return "double";
		return "int";
	}

	@Override
	public void setCodeLine(int _codeLine) {
		codeLine = _codeLine;
	}

	@Override
	public int getCodeLine() {
		return codeLine;
	}

	@Override
	public ClassReflection getClassContext() {
		return classContext;
	}

	/**
	 * A literal has no operators; the call is reported and ignored.
	 */
	@Override
	public void addOperator(String _operator) {
		System.err.println("ERROR[LiteralExpression] Can't add any operators.");
	}

	/**
	 * A literal has no subexpressions; the call is reported and ignored.
	 */
	@Override
	public void addExpression(AbstractExpression _expression) {
		System.err.println("ERROR[LiteralExpression] Can't add any expressions.");
	}

	/**
	 * Sets the type of the literal, which then is not derived from the text.
	 * 
	 * @param _type type of the literal
	 */
	@Override
	public void setType(ClassReflection _type) {
		// Null is refused and reported, and the earlier type stays.
		if (_type != null)
			type = _type;
		else
			System.err.println("ERROR[LiteralExpression] Can't set type to 'null'.");
	}

	@Override
	public void setExpressionContext(JMLSpecification _spec) {
		expressionContext = _spec;
	}

	@Override
	public String[] getOperators() {
		// A new empty array on every call, since a literal has neither operators nor
		// subexpressions.
		return new String[0];
	}

	@Override
	public AbstractExpression[] getExpression() {
		return new AbstractExpression[0];
	}

	/**
	 * Returns the type of the literal.
	 * 
	 * @return the type set or derived, null before either
	 */
	@Override
	public ClassReflection getType() {
		return type;
	}

	@Override
	public LiteralExpression clone() {
		LiteralExpression clone = new LiteralExpression(classContext);
		clone.label = this.label;
		clone.literal = this.literal;
		clone.type = this.type;
		clone.expressionContext = this.expressionContext;
		clone.codeLine = this.codeLine;
		clone.isReflected = this.isReflected;
		clone.declaringReflection = this.declaringReflection;
		return clone;
	}

	/**
	 * Returns the literal as written.
	 */
	@Override
	public String generateJavaCode() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
