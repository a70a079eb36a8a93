/*
 * Models a catch clause with one formal parameter and a body statement. The declaring method is
 * passed to the body, reflect checks only the body, and generateJavaCode prints the parameter's
 * generic type and name before the body.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.FieldReflection;

public class CatchStatement extends LabeledStatement implements AbstractStatement {
    protected FieldReflection    parameter = null;
    protected AbstractStatement  blockStatement = null;
    protected boolean            isReflected = false;
    public static boolean isStandaloneStatement = true;

    public CatchStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;

	if (this.blockStatement != null)
	    this.blockStatement.setDeclaringReflection(_declaringReflection);
    }

    public void reflect() {
	if (!this.isReflected) {
	    // The body must be set before reflecting, since it is not null-checked here; the parameter
	    // itself is not checked.
	    this.blockStatement.reflect();
	    this.isReflected = true;
	}

	return;
    }

    public String generateJavaCode() {
	String javaCode = "catch (";

	// The parameter must be set. For a parameter e of type IOException this gives "catch
	// (IOException e)".
	javaCode += this.parameter.getType().getGenericName() + " " +
	            this.parameter.getName() + ")";

	// Without a body the clause ends in a bare semicolon, e.g. "catch (IOException e);".
	javaCode += (this.blockStatement != null) ? this.blockStatement.generateJavaCode() : ";";
	return javaCode;
    }

    public void setFormalParameter(FieldReflection _parameter) {
	// Stores a clone of the parameter, while the block below is stored as passed.
	this.parameter = (_parameter != null) ? _parameter.clone() : null;
	return;
    }

    public void setBlockStatement(AbstractStatement _block) {
	this.blockStatement = _block;
	return;
    }
}
