/*
 * Base class for statements that may carry a label, holding the state common to them: label, class
 * context, source line, declaring method and reflection flag. Subclasses supply reflect and
 * generateJavaCode and override setDeclaringReflection to pass the method down to their parts.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;

public abstract class LabeledStatement implements AbstractStatement {
    /**
     * Never null because setLabel maps null to ""; loop generators test for "" to decide whether
     * to print a "label: " prefix.
     */
    protected String                 label = "";
    protected ClassReflection        classContext;
    protected boolean                isReflected;
    /**
     * -1 until setCodeLine is called.
     */
    protected int                    codeLine;
    protected AbstractMethodReflection     declaringReflection;
    /**
     * Static fields are not overridden, so each subclass declares its own and re-implements
     * isStandaloneStatement to return its own value.
     */
    public static boolean isStandaloneStatement = true;

    public LabeledStatement(ClassReflection _classContext) {
	this.classContext       = _classContext;
	this.isReflected        = false;
	this.declaringReflection      = null;
	this.codeLine           = -1;
    }

    public boolean isStandaloneStatement() { return isStandaloneStatement; }

    public void setCodeLine(int _codeLine) {
	this.codeLine = _codeLine;
	return;
    }

    public int  getCodeLine() { return this.codeLine; }

    /**
     * Only stores the method; statements with child parts override this to pass it on.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
	this.declaringReflection = _declaringReflection;
    }

    public AbstractMethodReflection getDeclaringReflection() { return this.declaringReflection; }

    public void setLabel(String _label) {
	this.label = (_label != null) ? _label : "";
	return;
    }

    public ClassReflection getClassContext() { return this.classContext; }

    public String getLabel()  { return this.label; }
}
