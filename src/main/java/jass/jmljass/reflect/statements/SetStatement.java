/*
 * Wraps a single expression as a statement whose text form starts with "set". reflect resolves the
 * expression once and records its type. generateJavaCode emits the expression followed by ";", or
 * an empty string when no expression is set.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class SetStatement extends LabeledStatement implements AbstractStatement {
	protected AbstractExpression expression = null;
	protected boolean isReflected = false;
	protected ClassReflection type = null;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = true;

	public SetStatement(ClassReflection _classContext) {
		super(_classContext);
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
		if (expression != null)
			expression.setDeclaringReflection(_declaringReflection);
	}

	/**
	 * An expression must be set first, since it is dereferenced without a null check.
	 */
	public void reflect() {
		if (isReflected == false) {
			expression.reflect();
			type = expression.getType();
			isReflected = true;
		}
	}

	public String generateJavaCode() {
		String javaCode = "";
        	// With no expression the result is "", not a lone ";".
        	if (expression != null) {
        		javaCode += expression.generateJavaCode()+";";
			}
		return javaCode;
	}

	public void setExpression(AbstractExpression _expression) {
		// Keeps what clone() returns, not the caller's object.
		this.expression = _expression != null ? _expression.clone() : null;
	}

	public AbstractExpression getExpression() {
		return expression;
	}

	public String toString() {
		// Without an expression this yields "set ;".
		return "set "+(expression != null ? expression.toString() : ";");
	}
}
