/*
 * Models a brace-delimited block holding an ordered list of child statements. Setting the
 * declaring method and reflecting both walk every child in order, reflecting only once per block.
 * Generation emits one tab-indented line per child, adding a semicolon only for children that do
 * not end themselves.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;

import java.util.Vector;

public class BlockStatement extends LabeledStatement implements AbstractStatement {
    /**
     * Children in source order; generation and reflection follow this order.
     */
    protected Vector<AbstractStatement> statements = new Vector<AbstractStatement>();
    protected ClassReflection           classContext;
    protected boolean                   isReflected = false;
    public static boolean isStandaloneStatement = true;
    
    public BlockStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    /**
     * Only children added before this call are bound, so statements added later need another call.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;

	for (int i=0;i<this.statements.size();i++) {
	    this.statements.get(i).setDeclaringReflection(_declaringReflection);
	}
    }

    /**
     * A child's exception stops the loop, and the block stays unreflected.
     */
    public void reflect() {
	if (!this.isReflected) {
	    for (int i=0;i<this.statements.size();i++) {
		this.statements.get(i).reflect();
	    }

	    this.isReflected = true;
	}

	return;
    }

    /**
     * Example: a child this(a) (not standalone) followed by a break with no label gives
     * "{\n\tthis(a);\n\tbreak ;\n}\n", assuming the arguments render as (a).
     */
    public String generateJavaCode() {
	String javaCode = "{\n";

	for (int i=0;i<this.statements.size();i++) {
	    AbstractStatement current = this.statements.get(i);
	    String statementCode = current.generateJavaCode();

	    // Children that generate nothing, such as inner classes, are
	    // dropped entirely.
	    if (!statementCode.equals("")) {
		javaCode += "\t" + statementCode;

		// Non-standalone children are expressions or invocations whose code lacks a terminator.
		if (!current.isStandaloneStatement())
		    javaCode += ";\n";
		else
		    javaCode += "\n";
	    }
	}

	javaCode += "}\n";
	return javaCode;
    }

    public void addStatement(AbstractStatement _statement) {
	this.statements.add(_statement);
	return;
    }

    /**
     * Appends in the vector's order; the added statements are not bound to the declaring method
     * here.
     */
    public void addStatements(Vector<AbstractStatement> _statements) {
	this.statements.addAll(_statements);
	return;
    }

    /**
     * Returns a new array, so changing the array does not change the block.
     */
    public AbstractStatement[] getStatements() {
	return this.statements.toArray(new AbstractStatement[this.statements.size()]);
    }
}
