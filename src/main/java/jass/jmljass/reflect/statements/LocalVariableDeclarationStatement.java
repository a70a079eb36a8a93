/*
 * Models a statement that declares one or more local variables, each held as a field-declaration
 * expression. The declaring method is pushed down to each variable through setDeclaringReflection,
 * reflect resolves the variables once, and getLocalVariables exposes the resulting field
 * reflections. generateJavaCode joins the variables' code with "; " and adds no trailing
 * semicolon, because the class reports itself as not standalone and callers such as
 * SwitchLabelStatement append it.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.expressions.FieldDeclarationExpression;

import java.util.Vector;

public class LocalVariableDeclarationStatement extends LabeledStatement implements AbstractStatement {
	/**
	 * Declarations in source order; the generated code keeps this order.
	 */
	protected Vector<FieldDeclarationExpression> localVariables = null;
	/**
	 * Set after a complete pass in reflect so that later calls resolve nothing again.
	 */
	protected boolean isReflected = false;
	/**
	 * Changed only through setType; reflect does not fill it in.
	 */
	protected ClassReflection type = null;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = false;

	public LocalVariableDeclarationStatement(ClassReflection _classContext) {
		super(_classContext);
		localVariables = new Vector<FieldDeclarationExpression>();
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	/**
	 * Reaches only variables already added; a variable added after this call is not updated by it.
	 */
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
		for (int i = 0; i < localVariables.size(); i++)
			localVariables.get(i).setDeclaringReflection(_declaringReflection);
	}

	public void setType(ClassReflection _type) {
		this.type = _type;
	}

	public ClassReflection getType() {
		return this.type;
	}

	/**
	 * If a variable's reflect throws, the flag stays false, so a later call reflects every
	 * variable again from the start.
	 */
	public void reflect() {
		if (isReflected == false) {
			for (int i = 0; i < localVariables.size(); i++)
				localVariables.get(i).reflect();
			isReflected = true;
		}
	}

	/**
	 * A null variable is reported on standard error instead of throwing, and the list is left
	 * unchanged.
	 */
	public void addLocalVariable(FieldDeclarationExpression _variable) {
		if (_variable != null)
			localVariables.add(_variable);
		else
			System.err.println("ERROR[LocalVariableDeclarationExpression] Can't add 'null' to local variables.");
	}

	/**
	 * All elements are appended in their order; a null vector is rejected the same way as a null
	 * variable.
	 */
	public void addLocalVariables(Vector<FieldDeclarationExpression> _variables) {
		if (_variables != null)
			localVariables.addAll(_variables);
		else
			System.err.println("ERROR[LocalVariableDeclarationExpression] Can't add 'null' to local variables.");
	}


	/**
	 * Builds a new vector on each call, where position i holds the field of the i-th declaration.
	 */
	public Vector<FieldReflection> getLocalVariables() {
		Vector<FieldReflection> localVars = new Vector<FieldReflection>();
		for (int i = 0; i < localVariables.size(); i++)
			localVars.add(localVariables.get(i).getField());
		return localVars;
	}


	public String toString() {
		return "";
	}

	/**
	 * Example: two variables generating A and B give "A; B", because the separator is added only
	 * between entries; an empty list gives "".
	 */
	public String generateJavaCode() {
		String javaCode = "";
		for (int i = 0; i < localVariables.size(); i++) {
			javaCode += localVariables.get(i).generateJavaCode();
			javaCode += ((i == localVariables.size()-1) ? "" : "; ");
		}
		return javaCode;
	}

	/**
	 * The clone gets its own vector holding the same variable objects, along with the reflected
	 * flag, line, declaring method, label and type.
	 */
	public AbstractStatement clone() {
		LocalVariableDeclarationStatement clone = new LocalVariableDeclarationStatement(this.classContext);
			clone.localVariables.addAll(this.localVariables);
			clone.isReflected = this.isReflected;
			clone.codeLine = this.codeLine;
			clone.declaringReflection = this.declaringReflection;
			clone.label = this.label;
			clone.type = this.type;
		return clone;
	}
}
