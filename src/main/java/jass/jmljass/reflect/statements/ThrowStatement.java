/*
 * Models a throw statement. reflect resolves the thrown expression once and requires its type to
 * be a subtype of java.lang.Throwable, throwing IncompatibleTypesException if it is not.
 * generateJavaCode emits "throw <expr>;".
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.ModifierSet;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class ThrowStatement extends LabeledStatement implements AbstractStatement {
	protected AbstractExpression throwExpression = null;
	protected boolean isReflected = false;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = true;

	public ThrowStatement(ClassReflection _classContext) {
		super(_classContext);
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
		if (throwExpression != null)
			throwExpression.setDeclaringReflection(_declaringReflection);
	}

	/**
	 * A thrown expression must be set first; if the subtype check fails, the flag stays false.
	 */
	public void reflect() {
		if (isReflected == false) {
			throwExpression.reflect();
			if (!throwExpression.getType().isSubTypeOf("java.lang.Throwable"))
				throw new IncompatibleTypesException(throwExpression.getType().getName(), "java.lang.Throwable", throwExpression.getCodeLine(), throwExpression.getClassContext());
			isReflected = true;
		}
	}

	/**
	 * declaringReflection must be set before generating code, because it is dereferenced here.
	 */
	public String generateJavaCode() {
		ModifierSet.isStatic(declaringReflection.getModifiers());
		ModifierSet.isHelper(declaringReflection.getModifiers());
		declaringReflection.getMethodSpecification();
		return "throw "+throwExpression.generateJavaCode()+";";
	}

	public void setThrowExpression(AbstractExpression _throwExpression) {
		// Keeps what clone() returns, or null.
		this.throwExpression = _throwExpression != null ? _throwExpression.clone() : null;
	}

	public AbstractExpression getThrowExpression() {
		return throwExpression;
	}

	/**
	 * Without an expression this yields "throw ;".
	 */
	public String toString() {
		return "throw "+(throwExpression != null ? throwExpression.toString() : ";");
	}
}
