package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.exception.ReflectException;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;

/**
 * An expression with one Java operator: a binary operator with two operands
 * (<code>a + b</code>, <code>x = 1</code>, <code>o instanceof T</code>) or a
 * prefix or postfix unary operator with one operand (<code>!b</code>,
 * <code>-x</code>, <code>i++</code>).<br>
 * <br>
 * The expression is built like any {@link Expression}: the operands through
 * {@link #addExpression(AbstractExpression)} and the operator through
 * {@link #addOperator(String)}, in source order. With a single operand the
 * order of the two calls tells a prefix operator (operator added first) from
 * a postfix one. Chains such as <code>a + b + c</code> are nested binary
 * expressions.<br>
 * <br>
 * The operator code ({@link #getOperatorType()}) is the index of the
 * operator in {@link #OPERATORS}. QuantifiedExpression relies on 0 and 2
 * being disjunctive, 1 and 4 conjunctive, 7/9 and 8/10 comparisons.<br>
 * <br>
 * {@link #reflect()} reflects the operands and derives the Java type of the
 * expression (JLS 15): boolean for logical operators, comparisons and
 * <code>instanceof</code>; <code>java.lang.String</code> for a
 * <code>+</code> with a String operand; binary or unary numeric promotion
 * (boxed operands unboxed) for arithmetic and bitwise operators; the left
 * operand's type for shifts (promoted), assignments and increments. An
 * operand of the wrong type raises an {@link IncompatibleTypesException}
 * with the operand's line.
 */
public class BinaryExpression extends Expression {

	/**
	 * The operators; the operator code is the index in this table.
	 */
	public static final String[] OPERATORS = {
		"||", "&&", "|", "^", "&", "==", "!=", "<", ">", "<=", ">=",
		"<<", ">>", ">>>", "+", "-", "*", "/", "%", "instanceof",
		"=", "*=", "/=", "%=", "+=", "-=", "<<=", ">>=", ">>>=", "&=",
		"^=", "|=", "!", "~", "++", "--" };

	/**
	 * The box classes and the primitive types they unbox to.
	 */
	private static final String[][] BOXES = {
		{"java.lang.Boolean", "boolean"}, {"java.lang.Byte", "byte"},
		{"java.lang.Character", "char"}, {"java.lang.Short", "short"},
		{"java.lang.Integer", "int"}, {"java.lang.Long", "long"},
		{"java.lang.Float", "float"}, {"java.lang.Double", "double"} };

	/**
	 * Code of the operator, the index in {@link #OPERATORS}; -1 until an
	 * operator is added.
	 */
	protected int operatorType;

	/**
	 * True if the operator was added before the (single) operand, i.e. a
	 * prefix operator.
	 */
	protected boolean isPrefix;

	/**
	 * Creates an empty expression; operator and operands are added
	 * afterwards.
	 * 
	 * @param _classContext Context of this expression i.e. the declaring
	 * class reflection.
	 */
	public BinaryExpression(ClassReflection _classContext) {
		super(_classContext);
		// -1 marks that no operator is set yet. deriveType throws a ReflectException for it.
		operatorType = -1;
		isPrefix = false;
	}

	/**
	 * Sets the operator. It counts as a prefix operator if no operand has
	 * been added yet. An operator that is not in {@link #OPERATORS} is
	 * reported and ignored.
	 * 
	 * @param _operator the operator as written, e.g. <code>"&amp;&amp;"</code>
	 */
	@Override
	public void addOperator(String _operator) {
		for (int i = 0; i < OPERATORS.length; i++) {
			if (OPERATORS[i].equals(_operator)) {
				operatorType = i;
				// Prefix only if no operand was added yet. With two operands the flag is ignored,
				// see isPrefix().
				isPrefix = expressions.isEmpty();
				// Only the last recognized operator is kept, so a repeated call replaces the
				// earlier one.
				operators.clear();
				operators.add(_operator);
				return;
			}
		}
		// An unknown operator leaves operatorType and operators unchanged.
		System.err.println("ERROR[BinaryExpression] Unknown operator '" + _operator + "'.");
	}

	/**
	 * Returns the operator code, the index of the operator in
	 * {@link #OPERATORS}.
	 * 
	 * @return the operator code, -1 if no operator was set
	 */
	public int getOperatorType() {
		return operatorType;
	}

	/**
	 * Returns the left operand, or the only operand of a unary operator.
	 * 
	 * @return the left operand (null if none was added)
	 */
	public AbstractExpression getLHSExpression() {
		return expressions.isEmpty() ? null : expressions.get(0);
	}

	/**
	 * Returns the right operand.
	 * 
	 * @return the right operand, null for a unary operator
	 */
	public AbstractExpression getRHSExpression() {
		return (expressions.size() > 1) ? expressions.get(1) : null;
	}

	/**
	 * Tells whether this is a unary operator, i.e. it has one operand.
	 * 
	 * @return true for a unary operator
	 */
	public boolean isUnary() {
		return expressions.size() == 1;
	}

	/**
	 * Tells whether the operator of a unary expression comes before the
	 * operand.
	 * 
	 * @return true for a prefix operator, false for a postfix or binary one
	 */
	public boolean isPrefix() {
		// The flag counts only with a single operand.
		return isPrefix && isUnary();
	}

	/**
	 * Reflects the operands and derives the type of this expression from the
	 * operator and the operand types.
	 * 
	 * @throws IncompatibleTypesException If an operand's type does not fit
	 * the operator.
	 * @throws ReflectException If no known operator was set.
	 */
	@Override
	public void reflect() {
		if (!isReflected) {
			// Set before the operands are reflected, so a later call does nothing. If deriveType
			// throws, type stays unset and is not retried.
			isReflected = true;
			synchronized (this) {
				for (int i = 0; i < expressions.size(); i++)
					expressions.get(i).reflect();
				// The operands come first because deriveType reads their types.
				type = deriveType();
			}
		}
	}

	/**
	 * Computes the type of this expression from the reflected operands,
	 * checking the operand types on the way.
	 */
	private ClassReflection deriveType() {
		AbstractExpression lhs = getLHSExpression();
		AbstractExpression rhs = getRHSExpression();
		// Cases are indices into OPERATORS, e.g. 19 is instanceof and 32 is !. Reordering the
		// table changes the meaning of every case.
		switch (operatorType) {
		case 0: case 1: // || &&
			checkBoolean(lhs);
			checkBoolean(rhs);
			return ClassPool.getClass("boolean");
		case 32: // !
			checkBoolean(lhs);
			return ClassPool.getClass("boolean");
		// No operand check is made; any operand types give boolean.
		case 5: case 6: case 19: // == != instanceof
			return ClassPool.getClass("boolean");
		case 7: case 8: case 9: case 10: // < > <= >=
			checkNumeric(lhs);
			checkNumeric(rhs);
			return ClassPool.getClass("boolean");
		case 2: case 3: case 4: // | ^ &
			// A boolean left operand makes | ^ & logical, and then the right operand must be
			// boolean too. Otherwise both must be integral, e.g. int & long gives long.
			if (unboxedName(lhs).equals("boolean")) {
				checkBoolean(rhs);
				return ClassPool.getClass("boolean");
			}
			checkIntegral(lhs);
			checkIntegral(rhs);
			return ClassPool.getClass(promotedName(lhs, rhs));
		case 11: case 12: case 13: // << >> >>>
			checkIntegral(lhs);
			checkIntegral(rhs);
			// Only the left operand decides the type: byte << long gives int, and long << int
			// gives long.
			return ClassPool.getClass(promotedName(lhs, null));
		case 14: // +
			// A null rhs means unary +, which is never concatenation. A String on either side
			// gives String, e.g. 1 + "a".
			if (rhs != null && (unboxedName(lhs).equals("java.lang.String")
					|| unboxedName(rhs).equals("java.lang.String")))
				return ClassPool.getClass("java.lang.String");
			// otherwise numeric, as the other arithmetic operators
		case 15: case 16: case 17: case 18: // - * / %
			checkNumeric(lhs);
			// Unary + and - have no right operand, so promotedName applies unary promotion and
			// -'c' is int.
			if (rhs != null)
				checkNumeric(rhs);
			return ClassPool.getClass(promotedName(lhs, rhs));
		case 33: // ~
			checkIntegral(lhs);
			return ClassPool.getClass(promotedName(lhs, null));
		case 20: case 21: case 22: case 23: case 24: case 25:
		case 26: case 27: case 28: case 29: case 30: case 31: // assignments
		case 34: case 35: // ++ --
			// This is the left operand's type with no check of the right operand, so x += 1.5 with
			// int x is int.
			return lhs.getType();
		default:
			// Reached for -1, i.e. when no known operator was added.
			throw new ReflectException("Unknown operator in " + classContext + ", line "
					+ codeLine + ": " + toString());
		}
	}

	/**
	 * Returns the name of an operand's type, unboxed if it is a box class;
	 * "unknown" if the operand has no type.
	 */
	private static String unboxedName(AbstractExpression _operand) {
		// A missing type maps to "unknown", which fails every numeric, integral and boolean check.
		ClassReflection operandType = _operand.getType();
		if (operandType == null)
			return "unknown";
		String name = operandType.getName();
		for (int i = 0; i < BOXES.length; i++) {
			// Box classes map to their primitives, so Integer + Long is typed like int + long.
			if (BOXES[i][0].equals(name))
				return BOXES[i][1];
		}
		// Any other name, java.lang.String included, is returned unchanged.
		return name;
	}

	/**
	 * Tells whether an (unboxed) type name is an integral type.
	 */
	private static boolean isIntegral(String _name) {
		return _name.equals("byte") || _name.equals("short") || _name.equals("char")
				|| _name.equals("int") || _name.equals("long");
	}

	/**
	 * Tells whether an (unboxed) type name is a numeric type.
	 */
	private static boolean isNumeric(String _name) {
		return isIntegral(_name) || _name.equals("float") || _name.equals("double");
	}

	/**
	 * Applies binary numeric promotion to two operands, or unary numeric
	 * promotion to one if the second is null (JLS 5.6).
	 * 
	 * @return the name of the promoted type
	 */
	private static String promotedName(AbstractExpression _first, AbstractExpression _second) {
		String first = unboxedName(_first);
		// Without a second operand, int is compared against, which leaves the first operand alone
		// to decide.
		String second = (_second != null) ? unboxedName(_second) : "int";
		// Checked widest first: double, then float, then long. Everything else is int, e.g. long +
		// float gives float and short * char gives int.
		if (first.equals("double") || second.equals("double"))
			return "double";
		if (first.equals("float") || second.equals("float"))
			return "float";
		if (first.equals("long") || second.equals("long"))
			return "long";
		return "int";
	}

	/**
	 * Returns the line to report for an operand: its own line if known, else
	 * the line of this expression.
	 */
	private int lineOf(AbstractExpression _operand) {
		// A negative code line means unknown, so the line of this expression is reported instead.
		return (_operand.getCodeLine() >= 0) ? _operand.getCodeLine() : codeLine;
	}

	/**
	 * Returns the name of an operand's type for a message.
	 */
	private static String typeNameOf(AbstractExpression _operand) {
		return (_operand.getType() != null) ? _operand.getType().getName() : "unknown";
	}

	/**
	 * Checks that an operand is boolean or java.lang.Boolean.
	 */
	private void checkBoolean(AbstractExpression _operand) {
		// java.lang.Boolean passes as well, since unboxedName maps it to boolean.
		if (!unboxedName(_operand).equals("boolean"))
			throw new IncompatibleTypesException(typeNameOf(_operand), "boolean",
					"java.lang.Boolean", lineOf(_operand), classContext);
	}

	/**
	 * Checks that an operand is of a numeric type, primitive or boxed.
	 */
	private void checkNumeric(AbstractExpression _operand) {
		if (!isNumeric(unboxedName(_operand)))
			throw new IncompatibleTypesException(typeNameOf(_operand), "any numeric type",
					lineOf(_operand), classContext);
	}

	/**
	 * Checks that an operand is of an integral type, primitive or boxed.
	 */
	private void checkIntegral(AbstractExpression _operand) {
		if (!isIntegral(unboxedName(_operand)))
			throw new IncompatibleTypesException(typeNameOf(_operand), "any integral type",
					lineOf(_operand), classContext);
	}

	/**
	 * Creates a copy of this expression; the operands are copied too, type
	 * and contexts are shared.
	 * 
	 * @return Copy of this expression.
	 */
	@Override
	public BinaryExpression clone() {
		BinaryExpression clone = new BinaryExpression(classContext);
		clone.label = this.label;
		clone.codeLine = this.codeLine;
		for (int i = 0; i < expressions.size(); i++)
			clone.expressions.add(expressions.get(i).clone());
		// The operator list is copied, not shared.
		clone.operators.addAll(this.operators);
		clone.operatorType = this.operatorType;
		// Copied because it cannot be recomputed once operands exist.
		clone.isPrefix = this.isPrefix;
		clone.type = this.type;
		clone.expressionContext = this.expressionContext;
		clone.declaringReflection = this.declaringReflection;
		clone.isReflected = this.isReflected;
		return clone;
	}

	/**
	 * Returns the Java code: <code>lhs op rhs</code>, or <code>op e</code> /
	 * <code>e op</code> for a unary operator. The right operand of
	 * <code>instanceof</code> is printed as the name of its type. No
	 * parentheses are added.
	 * 
	 * @return Java code of this expression
	 */
	@Override
	public String generateJavaCode() {
		String operator = operators.isEmpty() ? "" : operators.get(0);
		AbstractExpression lhs = getLHSExpression();
		if (isUnary()) {
			String operand = lhs.generateJavaCode();
			if (!isPrefix)
				return operand + operator;
			// keeps "- -x" from turning into the decrement "--x"
			if ((operand.startsWith("-") || operand.startsWith("+"))
					&& (operator.equals("-") || operator.equals("+")))
				return operator + " " + operand;
			return operator + operand;
		}
		AbstractExpression rhs = getRHSExpression();
		// For instanceof, the right operand is printed from its type once it has one; before
		// reflection its own code is used.
		String right = (operatorType == 19 && rhs.getType() != null)
				? ClassPool.arrayToTypeName(rhs.getType().getName())
				: rhs.generateJavaCode();
		return lhs.generateJavaCode() + " " + operator + " " + right;
	}

	/**
	 * Returns the string representation of this expression, laid out as
	 * {@link #generateJavaCode()}.
	 */
	@Override
	public String toString() {
		String operator = operators.isEmpty() ? "" : operators.get(0);
		// With no operands, only the operator is shown.
		if (expressions.isEmpty())
			return operator;
		if (isUnary())
			return isPrefix ? operator + expressions.get(0) : expressions.get(0) + operator;
		return expressions.get(0) + " " + operator + " " + expressions.get(1);
	}
}
