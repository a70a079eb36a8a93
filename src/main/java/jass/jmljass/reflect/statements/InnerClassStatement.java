/*
 * Marks a class declared inside a method body: it keeps the declared class for lookup, skips
 * reflection, and produces no code, so the block that holds it omits the entry.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.ClassReflection;

public class InnerClassStatement extends LabeledStatement implements AbstractStatement {
    protected ClassReflection innerClass = null;
    public static boolean isStandaloneStatement = true;

    public InnerClassStatement(ClassReflection _classContext) {
	super(_classContext);
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void reflect() {
	// inner classes are not reflected
	return;
    }

    public String generateJavaCode() {
	return "";
    }

    public void setInnerClass(ClassReflection _innerClass) {
	// Stored as passed, with no null check.
	this.innerClass = _innerClass;
    }

    public ClassReflection getInnerClass() { return this.innerClass; }
}
