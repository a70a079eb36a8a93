/*
 * Models one case or default label of a switch together with the statements under it. setLabel
 * sets the label text and the optional label expression together, and a null expression means a
 * default label. reflect checks that the label expression's type is assignable from char, int,
 * byte or short, then reflects each statement. generateJavaCode prints the label, then each
 * statement on its own tab-indented line. equals compares labels, expressions and statements by
 * their text forms.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

import java.util.Vector;

public class SwitchLabelStatement {
	protected Vector<AbstractStatement> statements = new Vector<AbstractStatement>();
	/**
	 * Generated code starts with this text; it stays "default" until setLabel supplies another.
	 */
	protected String label = "default";
	protected AbstractExpression labelExpression = null;
	protected ClassReflection classContext;
	protected AbstractMethodReflection declaringReflection;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = false;

	public SwitchLabelStatement(ClassReflection _classContext) {
		this.classContext = _classContext;
		this.declaringReflection = null;
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	/**
	 * Reaches the label expression and every statement already added.
	 */
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
		if (labelExpression != null)
			labelExpression.setDeclaringReflection(_declaringReflection);
		for (int i = 0; i < statements.size(); i++)
			statements.get(i).setDeclaringReflection(_declaringReflection);
	}

	/**
	 * There is no reflected flag here, so each call reflects the expression and every statement
	 * again.
	 */
	public void reflect() {
		if (labelExpression != null) {
			labelExpression.reflect();
			ClassReflection labelType = labelExpression.getType();
			// The check fails only when all four isAssignableFrom tests fail; one success is
			// enough.
			if ((!labelType.isAssignableFrom("char")) && (!labelType.isAssignableFrom("int")) && (!labelType.isAssignableFrom("byte")) && (!labelType.isAssignableFrom("short")))
				throw new IncompatibleTypesException(labelType.getName(), "one of: char, byte, short, int", labelExpression.getCodeLine(), labelExpression.getClassContext());
		}
		for (int i = 0; i < statements.size(); i++) {
			statements.get(i).reflect();
		}
	}

	public String generateJavaCode() {
		// Example: label "case " with an expression generating "1" and one non-standalone
		// statement generating "x = 2" gives "case 1:\tx = 2;\n"; a default label with no
		// statements gives "default:".
		String javaCode = label;
		javaCode += labelExpression != null ? (labelExpression.generateJavaCode()+":") : ":";
		for (int i = 0; i < statements.size(); i++) {
			javaCode += "\t" + statements.get(i).generateJavaCode();
			// Standalone statements get only a newline; the rest get ";" before it.
			if (statements.get(i).isStandaloneStatement())
				javaCode += "\n";
			else
				javaCode += ";\n";
		}
		return javaCode;
	}

	public ClassReflection getClassContext() {
		return this.classContext;
	}

	public void addStatement(AbstractStatement _statement) {
		if (_statement != null)
			statements.add(_statement);
		else
			System.err.println("ERROR[SwitchLabelStatement] Can't add 'null' to switch-labels.");
	}

	public void addStatements(Vector<AbstractStatement> _statements) {
		if (_statements != null)
			statements.addAll(_statements);
		else
			System.err.println("ERROR[SwitchLabelStatement] Can't add 'null' to switch-labels.");
	}

	public void addExpression(AbstractExpression _expression) {
	}

	public void addExpressions(Vector<AbstractExpression> _expressions) {
	}

	public void setLabel(String _label, AbstractExpression _labelExpression) {
		// Null text falls back to "default"; the expression is stored as given, with null meaning
		// no expression.
		this.label = _label != null ? _label : "default";
		this.labelExpression = _labelExpression != null ? _labelExpression : null;
	}

	/**
	 * Equal when the label texts match, both expressions are absent or both have equal toString
	 * results, and the statement lists have the same size with pairwise equal toString results. A
	 * size mismatch returns false before the statements are compared.
	 */
	public boolean equals(Object o) {
		if (o instanceof SwitchLabelStatement) {
			SwitchLabelStatement statement = (SwitchLabelStatement)o;
			boolean result = true;

			result = result && (label.equals(statement.label));
			// a default label has no label expression
			result = result && (labelExpression == null ? statement.labelExpression == null
					: statement.labelExpression != null && labelExpression.toString().equals(statement.labelExpression.toString()));
 			if (statements.size() != statement.statements.size())
				return false;

			for (int i = 0; i < statements.size(); i++) {
				AbstractStatement statement1 = statements.get(i);
				AbstractStatement statement2 = statement.statements.get(i);
				result = result && (statement1.toString().equals(statement2.toString()));
			}
			return result;
		} else
			return false;
	}

	/**
	 * The label expression is cloned, while the new vector holds the same statement objects.
	 */
	public SwitchLabelStatement clone() {
		SwitchLabelStatement clone = new SwitchLabelStatement(this.classContext);
			clone.label = this.label;
			clone.labelExpression = this.labelExpression != null ? this.labelExpression.clone() : null;
			clone.statements.addAll(this.statements);
		return clone;
	}
}
