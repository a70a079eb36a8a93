/*
 * Models an explicit this(...) or super(...) call inside a constructor, optionally qualified by an
 * expression. It implements the statement contract directly, keeping its own line, class context
 * and declaring method, and has no label. The declaring method is passed to the arguments and
 * qualifier, reflect checks both once, and the generated code omits the terminating semicolon.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class ConstructorInvocationStatement implements AbstractStatement {
    protected AbstractExpression        arguments;
    /**
     * True renders "this", false renders "super"; fixed at construction.
     */
    protected boolean                   isSelfInvocation;
    /**
     * Optional qualifier placed before the keyword with a dot; null means unqualified.
     */
    protected AbstractExpression        superClassReference;
    protected ClassReflection           classContext;
    protected boolean                   isReflected;
    protected AbstractMethodReflection  declaringReflection;
    /**
     * Stays -1 until setCodeLine is called.
     */
    protected int                       codeLine;
    /**
     * False: the constructor that holds the invocation adds the semicolon.
     */
    public static boolean isStandaloneStatement = false;
    
    public ConstructorInvocationStatement(boolean _isSelfInvocation, ClassReflection _classContext) {
	this.isSelfInvocation = _isSelfInvocation;
	this.arguments = null;
	this.superClassReference = null;
	this.classContext = _classContext;
	this.isReflected = false;
	this.declaringReflection = null;
	this.codeLine = -1;
    }
    
    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void setCodeLine(int _codeLine) {
	this.codeLine = _codeLine;
	return;
    }

    public int  getCodeLine() { return this.codeLine; }

    /**
     * Parts set after this call are not bound, so set arguments and qualifier first.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;

	if (this.arguments != null)
	    this.arguments.setDeclaringReflection(_declaringReflection);
	
	if (this.superClassReference != null)
	    this.superClassReference.setDeclaringReflection(_declaringReflection);
    }

    public AbstractMethodReflection getDeclaringReflection() { return this.declaringReflection; }

    public void reflect() {
	if (!this.isReflected) {
	    // Arguments are required and dereferenced without a check; the qualifier is optional.
	    this.arguments.reflect();
	    
	    if (this.superClassReference != null)
		this.superClassReference.reflect();

	    this.isReflected = true;
	}

	return;
    }

    public String generateJavaCode() {
	// [qualifier.]this(...) or [qualifier.]super(...), without the semicolon
	String javaCode = (this.superClassReference != null) ? this.superClassReference.generateJavaCode() + "." : "";
	// No parentheses are added, so the arguments expression must render them; e.g. qualifier
	// outer, super, and arguments rendering as (x) give "outer.super(x)".
	javaCode += (this.isSelfInvocation ? "this" : "super") + this.arguments.generateJavaCode();
	return javaCode;
    }

    // constructor invocations carry no label
    public void setLabel(String _label) {}

    /**
     * Always empty, matching the no-op setLabel.
     */
    public String getLabel() { return ""; }

    public ClassReflection getClassContext() { return this.classContext; }

    public void setArguments(AbstractExpression _arguments) {
	// Stores a clone; null clears the arguments, which reflect and generateJavaCode then cannot
	// handle.
	this.arguments = (_arguments != null) ? _arguments.clone() : null;
	return;
    }

    public void setSuperClassReference(AbstractExpression _superClassReference) {
	this.superClassReference = (_superClassReference != null) ? _superClassReference.clone() : null;
	return;
    }
}
