/*
 * Models an assert statement with a boolean predicate and a String message expression. Setters
 * keep clones, setDeclaringReflection passes the enclosing method down to the set parts, reflect
 * type-checks both once, and generateJavaCode turns the assertion into an if that throws
 * JMLAssertionFailure when the predicate is false.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class AssertStatement extends LabeledStatement implements AbstractStatement {
    protected AbstractExpression predicate = null;
    protected AbstractExpression expression = null;
    protected boolean     isReflected = false;
    public static boolean isStandaloneStatement = true;
    
    public AssertStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    /**
     * Only parts already set receive the method reflection, so the predicate and expression should
     * be set before this is called.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;
	
	if (expression != null)
	    this.expression.setDeclaringReflection(_declaringReflection);
	if (predicate != null)
	    this.predicate.setDeclaringReflection(_declaringReflection);
	
	return;
    }

    /**
     * Predicate and expression are dereferenced without null checks, so both must be set first;
     * the isReflected flag makes repeated calls no-ops.
     */
    public void reflect() {
	if (!this.isReflected) {
	    this.predicate.reflect();
	    
	    // The predicate must be assignable to boolean; otherwise the error names boolean and
	    // java.lang.Boolean as expected types, with the predicate's line and this statement's
	    // class context.
	    if (!this.predicate.getType().isAssignableFrom("boolean")) {
		throw new IncompatibleTypesException(this.predicate.getType().getName(),
						     "boolean", "java.lang.Boolean",
						     this.predicate.getCodeLine(), this.classContext);
	    }
	    
	    this.expression.reflect();
	    
	    // The message must be a subtype of java.lang.String; this error uses the expression's own
	    // class context rather than the statement's.
	    if (!this.expression.getType().isSubTypeOf("java.lang.String")) {
		throw new IncompatibleTypesException(this.expression.getType().getName(),
						     "java.lang.String",
						     this.expression.getCodeLine(), this.expression.getClassContext());
	    }
	    
	    // Set only after both checks pass, so a failed check leaves the statement unreflected.
	    this.isReflected = true;
	}
	
	return;
    }

    /**
     * Example: if the predicate renders as x > 0 and the message as "neg", the result is if (!(x >
     * 0)) throw new JMLAssertionFailure("neg", null);
     */
    public String generateJavaCode() {
	String javaCode = "if (!(";

	javaCode += this.predicate.generateJavaCode() + "))";
	javaCode += " throw new JMLAssertionFailure(";
	javaCode += this.expression.generateJavaCode();
	javaCode += ", null);";
	
	return javaCode;
    }

    public void setPredicate(AbstractExpression _predicate) {
	// Keeps the result of clone() rather than the argument itself; null is stored as null.
	this.predicate = (_predicate != null) ? _predicate.clone() : null;
	return;
    }

    public void setExpression(AbstractExpression _expression) {
	this.expression = (_expression != null) ? _expression.clone() : null;
	return;
    }

    public AbstractExpression getPredicate() {
	return this.predicate;
    }

    public AbstractExpression getExpression() {
	return this.expression;
    }
}
