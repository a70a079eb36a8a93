/*
 * Models both plain and enhanced for loops. Plain loops use an optional init statement, condition
 * and update; enhanced loops use a loop-variable type, identifier and iterated expression. The
 * declaring method is passed to the parts that are set, reflect checks them once, and
 * generateJavaCode prints either header form followed by the body on its own indented line.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class ForStatement extends LoopStatement {
    /**
     * Loop body; required by reflect and generateJavaCode.
     */
    protected AbstractStatement                      statement;
    /**
     * Chooses the header form; fixed at construction.
     */
    protected boolean                        isEnhanced;
    /**
     * The condition of a plain loop, which may be null, or the iterated array or collection of an
     * enhanced loop.
     */
    protected AbstractExpression                  expression;
    /**
     * Loop-variable type, used only by the enhanced form.
     */
    protected ClassReflection                          type;
    /**
     * Init part of a plain loop, held as a statement; null prints just its semicolon.
     */
    protected AbstractStatement                      forInit;
    protected AbstractExpression                  forUpdate;
    /**
     * Loop-variable name, used only by the enhanced form.
     */
    protected String                         identifier;
    protected boolean                        isReflected;
    public static boolean isStandaloneStatement = true;

    public ForStatement(boolean _isEnhanced, ClassReflection _classContext) {
	super(_classContext);
	
	this.isEnhanced = _isEnhanced;
	this.statement  = null;
	this.type       = null;
	this.expression = null;
	this.forInit    = null;
	this.forUpdate  = null;
	this.identifier  = "";
	this.isReflected = false;
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    /**
     * Only parts already set are bound, so set all parts before calling this.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;

	if (this.statement != null)
	    this.statement.setDeclaringReflection(_declaringReflection);

	if (this.expression != null)
	    this.expression.setDeclaringReflection(_declaringReflection);

	if (this.forInit != null)
	    this.forInit.setDeclaringReflection(_declaringReflection);

	if (this.forUpdate != null)
	    this.forUpdate.setDeclaringReflection(_declaringReflection);
	
	return;
    }

    public void reflect() {
	if (!this.isReflected) {
	    // The loop superclass reflects first, before any header part or the body.
	    super.reflect();

	    // Each part is reflected when present.
	    if (this.forInit != null)
		this.forInit.reflect();
	    if (this.forUpdate != null)
		this.forUpdate.reflect();
	    
	    // A plain loop's condition, if any, must be boolean, while an enhanced loop's is the
	    // iterated array or collection.
	    if (this.expression != null)
		this.expression.reflect();

	    // The boolean check applies only to plain loops with a condition, so for (;;) passes;
	    // enhanced loops skip it.
	    if (!this.isEnhanced && this.expression != null && !this.expression.getType().isBoolean()) {
		throw new IncompatibleTypesException(this.expression.getType().getName(),
						     "boolean", "java.lang.Boolean",
						     this.expression.getCodeLine(), this.classContext);
	    }

	    this.statement.reflect();
	    this.isReflected = true;
	}

	return;
    }

    public String generateJavaCode() {
	String javaCode = (this.label.equals("") ? "" : this.label + ": ") + "for (";

	if (this.isEnhanced) {
	    // The enhanced form needs type, identifier and expression set; the type's generic name
	    // goes through ClassPool.arrayToTypeName first, and a colon with no spaces follows the
	    // identifier.
	    javaCode += ClassPool.arrayToTypeName(this.type.getGenericName()) + " ";
	    javaCode += this.identifier + ":";
	    javaCode += this.expression.generateJavaCode();
	}
	else {
	    // Missing plain parts leave only their separators: all null gives "for (;;)", and init int
	    // i=0, condition i<n and update i++ give "for (int i=0;i<n;i++)".
	    javaCode += (this.forInit != null) ?
		this.forInit.generateJavaCode() + ";" : ";";
	    
	    javaCode += (this.expression != null) ?
		this.expression.generateJavaCode() + ";" : ";";
	    
	    javaCode += (this.forUpdate != null) ?
		this.forUpdate.generateJavaCode() : "";
	}

	// The body follows on its own indented line; a non-standalone body gets its semicolon.
	javaCode += ")\n\t" + this.statement.generateJavaCode() + (this.statement.isStandaloneStatement() ? "" : ";");
	return javaCode;
    }

    /**
     * Not null-checked; a null identifier would print as "null" in the enhanced header.
     */
    public void setIdentifier(String _identifier) {
	this.identifier = _identifier;
	return;
    }
    
    public void setStatement(AbstractStatement _statement) {
	this.statement = (_statement != null) ? _statement : null;
	return;
    }

    public void setExpression(AbstractExpression _expression) {
	// Stored as passed, unlike the update expression, which is cloned.
	this.expression = (_expression != null) ? _expression : null;
	return;
    }

    public void setTypeExpression(ClassReflection _type) {
	this.type = (_type != null) ? _type : null;
	return;
    }

    public void setInitExpression(AbstractStatement _init) {
	// A null init is refused with a message on standard error, and any earlier init stays.
	if (_init != null)
	    this.forInit = _init;
	else 
	    System.err.println("[ForStatement] Can't add 'null' to init-list.");
	
	return;
    }

    public void setUpdateExpression(AbstractExpression _update) {
	// A null update is refused with a message on standard error; otherwise a clone is stored.
	if (_update != null)
	    this.forUpdate = _update.clone();
	else
	    System.err.println("[ForStatement] Can't add 'null' to update-list.");

	return;
    }
}
