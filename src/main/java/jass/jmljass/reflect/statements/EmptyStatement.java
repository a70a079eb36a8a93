package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

/**
 * A lone semicolon; its predicate and expression accessors accept and return nothing.
 */
public class EmptyStatement extends LabeledStatement implements AbstractStatement {
    protected boolean isReflected = false;
    public static boolean isStandaloneStatement = true;

    public EmptyStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;
	
	return;
    }

    public void reflect() {
	if (!this.isReflected) {
	    this.isReflected = true;
	}

	return;
    }

    public String generateJavaCode() {
	// Standalone, so an enclosing block adds no second semicolon.
	return ";";
    }

    public void setPredicate(AbstractExpression _predicate) {
	return;
    }

    public void setExpression(AbstractExpression _expression) {
	return;
    }

    public AbstractExpression getPredicate() {
	return null;
    }

    public AbstractExpression getExpression() {
	return null;
    }
}
