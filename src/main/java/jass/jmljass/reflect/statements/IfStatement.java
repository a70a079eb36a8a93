/*
 * Models an if statement with a condition, a then branch and an optional else branch. The
 * declaring method goes to the parts that are set, reflect checks the condition's type once and
 * reflects both branches, and generateJavaCode prints the condition and each branch on its own
 * tab-indented line.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

public class IfStatement extends LabeledStatement implements AbstractStatement {
    protected AbstractExpression  ifExpression = null;
    protected AbstractStatement   thenStatement = null;
    protected AbstractStatement   elseStatement = null;
    protected boolean             isReflected = false;
    public static boolean isStandaloneStatement = true;

    public IfStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;
	
	if (this.ifExpression != null)
	    this.ifExpression.setDeclaringReflection(_declaringReflection);

	if (this.thenStatement != null)
	    this.thenStatement.setDeclaringReflection(_declaringReflection);

	if (this.elseStatement != null)
	    this.elseStatement.setDeclaringReflection(_declaringReflection);
	
	return;
    }

    public void reflect() {
	if (!this.isReflected) {
	    // The condition must be set, but reflect skips a missing branch; generation still needs
	    // the then branch.
	    this.ifExpression.reflect();
	    
	    // The condition must be assignable to boolean; the error uses the condition's own line and
	    // class context.
	    if (!this.ifExpression.getType().isAssignableFrom("boolean")) {
		throw new IncompatibleTypesException(this.ifExpression.getType().getName(),
						     "boolean", "java.lang.Boolean",
						     this.ifExpression.getCodeLine(), this.ifExpression.getClassContext());
	    }

	    if (this.thenStatement != null)
		this.thenStatement.reflect();

	    if (this.elseStatement != null)
		this.elseStatement.reflect();

	    this.isReflected = true;
	}

	return;
    }

    public String generateJavaCode() {
	// Example: condition c and then-branch break with no else give "if (c)\n\tbreak ;\n"; a
	// non-standalone branch gets a semicolon appended.
	String javaCode = "if (" + this.ifExpression.generateJavaCode() + ")\n";

	javaCode += "\t" + (this.thenStatement.isStandaloneStatement() ?
			     this.thenStatement.generateJavaCode() :
                         this.thenStatement.generateJavaCode() + ";") + "\n";

	// With an else, "else \n\t" and the branch follow, with no trailing newline; without one
	// nothing is added.
	javaCode += (this.elseStatement != null) ?
		    "else \n\t" + (this.elseStatement.isStandaloneStatement() ? 
				   this.elseStatement.generateJavaCode() : 
                   this.elseStatement.generateJavaCode() + ";") : "";

	return javaCode;
    }

    public void setIfExpression(AbstractExpression _ifExpression) {
	// A null condition is refused with a message on standard error, and any earlier condition
	// stays; otherwise a clone is stored.
	if (_ifExpression != null)
	    this.ifExpression = _ifExpression.clone();
	else
	    System.err.println("ERROR[IfStatement] Can't set if-expression to 'null'.");
	
	return;
    }

    public void setThenStatement(AbstractStatement _thenStatement) {
	// A null then branch is refused with a message on standard error and the previous one stays;
	// branches are stored as passed, without cloning.
	if (_thenStatement != null)
	    this.thenStatement = _thenStatement;
	else
	    System.err.println("ERROR[IfStatement] Can't set then-statement to 'null'.");

	return;
    }

    public void setElseStatement(AbstractStatement _elseStatement) {
	// A null else branch is refused the same way, so once set it cannot be cleared through this
	// setter.
	if (_elseStatement != null)
	    this.elseStatement = _elseStatement;
	else
	    System.err.println("ERROR[IfStatement] Can't set else-statement to 'null'.");

	return;
    }
}
