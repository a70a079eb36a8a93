/*
 * Models a return statement with an optional value expression. Once the declaring method is set,
 * reflect resolves the expression and checks that the method's result type is assignable from the
 * expression's type, throwing IncompatibleTypesException if it is not. generateJavaCode emits
 * "return <expr>;" or "return;".
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.ModifierSet;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class ReturnStatement extends LabeledStatement implements AbstractStatement {
	protected AbstractExpression returnExpression = null;
	protected boolean isReflected = false;
	protected ClassReflection type = null;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = true;

	public ReturnStatement(ClassReflection _classContext) {
		super(_classContext);
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
		if (returnExpression != null)
			returnExpression.setDeclaringReflection(_declaringReflection);
	}

	/**
	 * declaringReflection must be set before this runs whenever there is an expression, because it
	 * is dereferenced for the result type. With no expression, nothing is checked and the flag
	 * stays false.
	 */
	public void reflect() {
		if (isReflected == false && returnExpression != null) {
			returnExpression.reflect();
			// Keeps the expression's resolved type, which is compared against the method's result
			// type.
			type = returnExpression.getType();
			if (!declaringReflection.getResultType().isAssignableFrom(type))
				throw new IncompatibleTypesException(type.getName(), declaringReflection.getResultType().getName(), codeLine, classContext);
			isReflected = true;
		}
	}

	public String generateJavaCode() {
		ModifierSet.isStatic(this.declaringReflection.getModifiers());
		ModifierSet.isHelper(this.declaringReflection.getModifiers());
		this.declaringReflection.getMethodSpecification();
		String javaCode = "";
		if (returnExpression != null) {
			javaCode += "return " + returnExpression.generateJavaCode()+";";
		} else {
			javaCode += "return;";
		}
		return javaCode;
	}

	public void setReturnExpression(AbstractExpression _returnExpression) {
		// Stores what clone() returns for the given expression instead of the caller's object.
		this.returnExpression = _returnExpression != null ? _returnExpression.clone() : null;
	}

	public AbstractExpression getReturnExpression() {
		return returnExpression;
	}

	/**
	 * Without an expression this yields "return ;", that is "return " followed by ";".
	 */
	public String toString() {
		return "return "+(returnExpression != null ? returnExpression.toString() : ";");
	}
}
