/*
 * Models a switch statement: a selector expression plus an ordered list of case or default labels,
 * each a SwitchLabelStatement. setDeclaringReflection and reflect act on the selector first and
 * then on each label in order. reflect rejects a selector whose type is not assignable from any of
 * char, int, byte or short. generateJavaCode wraps the labels' code in "switch(...) {" and "}".
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

import java.util.Enumeration;
import java.util.Vector;

public class SwitchStatement extends LabeledStatement implements AbstractStatement {
	protected AbstractExpression switchExpression = null;
	/**
	 * Labels in the order they were added, which is also their output order.
	 */
	protected Vector<SwitchLabelStatement> labelStatementPairs = new Vector<SwitchLabelStatement>();
	protected boolean isReflected = false;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = true;

	public SwitchStatement(ClassReflection _classContext) {
		super(_classContext);
    }

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
		if (switchExpression != null)
			switchExpression.setDeclaringReflection(_declaringReflection);
		Enumeration<SwitchLabelStatement> switch_enum = labelStatementPairs.elements();
		while (switch_enum.hasMoreElements()) {
			switch_enum.nextElement().setDeclaringReflection(_declaringReflection);
		}
	}

	/**
	 * A selector must be set first. If the type check throws, no label is reflected and the flag
	 * stays false.
	 */
	public void reflect() {
		if (isReflected == false) {
			switchExpression.reflect();
			ClassReflection switchType = switchExpression.getType();
			// Same four-type rule as for label expressions: IncompatibleTypesException is thrown
			// only if all four tests fail.
			if ((!switchType.isAssignableFrom("char")) && (!switchType.isAssignableFrom("int")) && (!switchType.isAssignableFrom("byte")) && (!switchType.isAssignableFrom("short")))
				throw new IncompatibleTypesException(switchType.getName(), "one of: char, byte, short, int", switchExpression.getCodeLine(), switchExpression.getClassContext());

			Enumeration<SwitchLabelStatement> switchEnum = labelStatementPairs.elements();
			while (switchEnum.hasMoreElements())
				switchEnum.nextElement().reflect();
			isReflected = true;
		}
	}

	public String generateJavaCode() {
		// Example: selector "k" with one label producing "case 1:\tx = 2;\n" gives "switch(k)
		// {\ncase 1:\tx = 2;\n\n}", since each label gets an extra "\n"; with no labels the result
		// is "switch(k) {\n}".
		String javaCode = new String("switch("+switchExpression.generateJavaCode()+") {\n");
		if (labelStatementPairs.size() > 0) {
			Enumeration<SwitchLabelStatement> label_enum = labelStatementPairs.elements();
			while (label_enum.hasMoreElements())
				javaCode += label_enum.nextElement().generateJavaCode() + "\n";
		}
		javaCode += "}";
		return javaCode;
	}

	public void setSwitchExpression(AbstractExpression _switchExpression) {
		// Keeps the cloned selector; null clears it.
		this.switchExpression = _switchExpression != null ? _switchExpression.clone() : null;
	}

	/**
	 * A null label is reported on standard error and not added.
	 */
	public void addSwitchLabel(SwitchLabelStatement _label) {
		if (_label != null)
			labelStatementPairs.add(_label);
		else
			System.err.println("ERROR[SwitchStatement] Can't add switch-label 'null'.");
	}
}
