/*
 * Models a do-while loop with a body statement and a boolean condition. The declaring method goes
 * to both parts, reflect runs the loop superclass's reflection and then checks the condition and
 * body once, and generateJavaCode prints an optional label, the body and the while clause.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class DoStatement extends LoopStatement {
    protected AbstractExpression expression = null;
    protected AbstractStatement  statement = null;
    protected boolean            isReflected = false;
    public static boolean isStandaloneStatement = true;

    public DoStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;

	if (this.expression != null)
	    this.expression.setDeclaringReflection(_declaringReflection);

	if (this.statement != null)
	    this.statement.setDeclaringReflection(_declaringReflection);
	
	return;
    }

    public void reflect() {
	if (!this.isReflected) {
	    // The loop superclass reflects first, before the condition or body.
	    super.reflect();

	    // The condition and body must both be set, since neither is null-checked.
	    this.expression.reflect();

	    // Unlike assert and if, this uses isBoolean; a failure reports the condition's line and
	    // this statement's class context.
	    if (!expression.getType().isBoolean()) {
		throw new IncompatibleTypesException(this.expression.getType().getName(),
						    "boolean", "java.lang.Boolean",
						    this.expression.getCodeLine(), this.classContext);
	    }

	    this.statement.reflect();
	    this.isReflected = true;
	}

	return;
    }

    /**
     * Example: label outer, a block body and condition c give "outer: do {\n...}\nwhile (c);";
     * with an empty label the prefix is omitted.
     */
    public String generateJavaCode() {
	String javaCode = (this.label.equals("") ? "" : this.label + ": ") + "do ";

	javaCode += this.statement.generateJavaCode();

	// A non-standalone body gets ";\n" so it is terminated and while starts a new line; a
	// standalone body supplies its own ending.
	if (!this.statement.isStandaloneStatement())
	    javaCode += ";\n";

	javaCode += "while (" + this.expression.generateJavaCode() + ");";
	return javaCode;
    }

    public void setExpression(AbstractExpression _expression) {
	// The condition is cloned, but the body is stored as passed.
	this.expression = (_expression != null) ? _expression.clone() : null;
	return;
    }

    public void setStatement(AbstractStatement _statement) {
	this.statement = (_statement != null) ? _statement : null;
	return;
    }
}
