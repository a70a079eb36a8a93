/*
 * Models a break statement with an optional target label. Nothing is type-checked, and the
 * generated code and toString give the same text.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.ClassReflection;

public class BreakStatement extends LabeledStatement implements AbstractStatement {
    protected String breakLabel = "";
    public static boolean isStandaloneStatement = true;

    public BreakStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void setBreakLabel(String _breakLabel) {
	// Null maps to the empty string, so generation never prints "null".
	this.breakLabel = (_breakLabel != null) ? _breakLabel : "";
	return;
    }

    public void reflect() {
	return;
    }

    public String generateJavaCode() {
	// With no label this yields "break ;", which Java still accepts.
	String javaCode = "break " + this.breakLabel + ";";
	return javaCode;
    }

    public String toString() {
	return "break " + this.breakLabel + ";";
    }
}
