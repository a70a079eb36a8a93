/*
 * Models a synchronized statement made of a lock expression and a body statement. The declaring
 * method is passed to both. reflect resolves the expression and then the body once.
 * generateJavaCode prints "synchronized (<expr>)" on its own line, followed by the body's code.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class SynchronizedStatement extends LabeledStatement implements AbstractStatement {
	protected AbstractExpression expression = null;
	protected AbstractStatement blockStatement = null;
	protected boolean isReflected = false;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = true;

	public SynchronizedStatement(ClassReflection _classContext) {
		super(_classContext);
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
		if (expression != null)
			expression.setDeclaringReflection(_declaringReflection);
		if (blockStatement != null)
			blockStatement.setDeclaringReflection(_declaringReflection);
	}

	/**
	 * Both the expression and the body must be set first, since both are dereferenced directly.
	 */
	public void reflect() {
		if (isReflected == false) {
			expression.reflect();
			blockStatement.reflect();
			isReflected = true;
		}
	}

	public String generateJavaCode() {
		// No braces are added here; any braces come from the body's own generated code.
		String javaCode = new String("synchronized (" + expression.generateJavaCode() + ")\n");
		javaCode += blockStatement.generateJavaCode();
		return javaCode;
	}

	public void setExpression(AbstractExpression _expression) {
		// Keeps what clone() returns for the expression.
		this.expression = _expression != null ? _expression.clone(): null;
	}

	public void setBlockStatement(AbstractStatement _blockStatement) {
		// The body is stored as given, without the clone used for the expression.
		this.blockStatement = _blockStatement;
	}
}
