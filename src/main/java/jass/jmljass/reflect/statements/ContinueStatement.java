/*
 * Models a continue statement with an optional target label. Nothing is type-checked, and the
 * generated code and toString give the same text.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.ClassReflection;

public class ContinueStatement extends LabeledStatement implements AbstractStatement {
    protected String continueLabel = "";
    public static boolean isStandaloneStatement = true;
    
    public ContinueStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void reflect() {
	return;
    }

    public String generateJavaCode() {
	// With no label this yields "continue ;", which Java still accepts.
	String javaCode = "continue " + this.continueLabel + ";";
	return javaCode;
    }

    public void setContinueLabel(String _continueLabel) {
	// Null maps to the empty string, so generation never prints "null".
	this.continueLabel = (_continueLabel != null) ? _continueLabel : "";
	return;
    }

    public String toString() {
	return "continue " + this.continueLabel + ";";
    }
}
