/*
 * Tests how BinaryExpression types operands joined by operators and how it prints them.
 * Expressions are built from literals with the addExpression and addOperator calls, in the order
 * they should appear. They are typed by reflect against a freshly reset ClassPool. The cases cover
 * string concatenation, binary numeric promotion, shifts, boolean results, error reporting with
 * the offending operand's line, and the placement of unary operators.
 */
package jass.jmljass.reflect.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.ClassPool;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Typing rules and code layout of {@link BinaryExpression}.
 */
class BinaryExpressionTest {

	@BeforeEach
	void initPool() {
		// Literal and binary types are looked up in the pool, so it is reset before each test.
		ClassPool.initialize();
	}

	private static LiteralExpression literal(String _text, int _line) {
		LiteralExpression literal = new LiteralExpression(null);
		literal.addToLiteral(_text);
		// The code line given here shows up in type errors, as the rejection test checks.
		literal.setCodeLine(_line);
		return literal;
	}

	/**
	 * Operands and operator are appended in source order, so lhs, operator and rhs give "lhs op
	 * rhs".
	 */
	private static BinaryExpression binary(AbstractExpression _lhs, String _operator,
			AbstractExpression _rhs) {
		BinaryExpression binary = new BinaryExpression(null);
		binary.addExpression(_lhs);
		binary.addOperator(_operator);
		binary.addExpression(_rhs);
		return binary;
	}

	private static String typeOf(BinaryExpression _expression) {
		// getType reads the type that reflect derives, so reflect has to run first.
		_expression.reflect();
		return _expression.getType().getName();
	}

	@Test
	void stringConcatenationIsString() {
		// A String on either side makes + a concatenation, so int + String gives String.
		assertEquals("java.lang.String", typeOf(binary(literal("1", 1), "+", literal("\"a\"", 1))));
	}

	@Test
	void binaryNumericPromotion() {
		// The result takes the wider operand type: int and long give long, and long and float give
		// float.
		assertEquals("long", typeOf(binary(literal("1", 1), "+", literal("2L", 1))));
		assertEquals("float", typeOf(binary(literal("2L", 1), "*", literal("1.5f", 1))));
		// char and int both promote to int, so the difference is an int and not a char.
		assertEquals("int", typeOf(binary(literal("'c'", 1), "-", literal("1", 1))));
		LiteralExpression boxed = literal("x", 1);
		// The forced Integer type stands in for a variable of that type; it unboxes and then
		// promotes with double to double.
		boxed.setType(ClassPool.getClass("java.lang.Integer"));
		assertEquals("double", typeOf(binary(boxed, "/", literal("2.0", 1))));
	}

	@Test
	void shiftTakesPromotedLeftType() {
		// Only the left operand decides a shift's type, so char promotes to int and the long shift
		// distance is ignored.
		assertEquals("int", typeOf(binary(literal("'c'", 1), "<<", literal("2L", 1))));
	}

	@Test
	void comparisonAndBitwiseBooleanAreBoolean() {
		// Comparisons give boolean whatever their numeric types, and & on two booleans is logical
		// and gives boolean.
		assertEquals("boolean", typeOf(binary(literal("1", 1), "<", literal("2.0", 1))));
		assertEquals("boolean", typeOf(binary(literal("true", 1), "&", literal("false", 1))));
	}

	@Test
	void nonBooleanOperandOfAndIsRejectedWithItsLine() {
		// The error names the line of the bad operand, which is 7, and not the line of the left
		// operand, which is 3.
		BinaryExpression and = binary(literal("true", 3), "&&", literal("1", 7));
		IncompatibleTypesException e = assertThrows(IncompatibleTypesException.class, and::reflect);
		assertTrue(e.getMessage().contains("line 7"), e.getMessage());
		assertTrue(e.getMessage().contains("found int"), e.getMessage());
	}

	@Test
	void unaryOperatorsKeepTheirPosition() {
		// Adding the operator before any operand makes it a prefix, and adding it after makes it a
		// postfix.
		BinaryExpression prefix = new BinaryExpression(null);
		prefix.addOperator("-");
		prefix.addExpression(literal("-1", 1));
		BinaryExpression postfix = new BinaryExpression(null);
		postfix.addExpression(literal("i", 1));
		postfix.addOperator("++");
		// The space keeps "-" apart from "-1", so the output does not read as the decrement "--1".
		assertEquals("- -1", prefix.generateJavaCode());
		assertEquals("i++", postfix.generateJavaCode());
		assertEquals("int", typeOf(prefix));
	}
}
