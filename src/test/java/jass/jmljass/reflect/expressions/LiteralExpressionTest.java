/*
 * Checks that LiteralExpression derives a literal's type from its text alone, after reflect runs
 * against a reset ClassPool.
 */
package jass.jmljass.reflect.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jass.jmljass.reflect.ClassPool;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Type derivation of {@link LiteralExpression}.
 */
class LiteralExpressionTest {

	@BeforeEach
	void initPool() {
		ClassPool.initialize();
	}

	/**
	 * A fresh literal per case keeps one case's derived type from carrying over to the next.
	 */
	private static String typeOf(String _text) {
		LiteralExpression literal = new LiteralExpression(null);
		literal.addToLiteral(_text);
		literal.reflect();
		return literal.getType().getName();
	}

	@Test
	void typeIsDerivedFromTheText() {
		// Suffixes decide the type: l or L gives long, f gives float even on a hexadecimal float,
		// and d, a decimal point or an exponent gives double; null gets its own type named "null".
		String[][] cases = {
			{"42", "int"}, {"0x1F", "int"}, {"0xFFL", "long"}, {"42l", "long"},
			{"1.5", "double"}, {"1e3", "double"}, {"2d", "double"}, {"1.5f", "float"},
			{"0x1p3f", "float"}, {"'c'", "char"}, {"\"s\"", "java.lang.String"},
			{"true", "boolean"}, {"null", "null"} };
		// The literal's text is passed as the failure message, so a failing case names itself.
		for (int i = 0; i < cases.length; i++)
			assertEquals(cases[i][1], typeOf(cases[i][0]), cases[i][0]);
	}

}
