package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * Reflects the argument list of a method invocation or allocation.
 * 
 */
public class ArgumentsExpression implements AbstractExpression

{

	/** Internal vector of argument expressions. */
	protected Vector<AbstractExpression> expressions;

	/** Type of this expression. */
	protected ClassReflection type;

	/** JML expression context. */
	protected JMLSpecification expressionContext;

	/**
	 * Optional label for JML. In Java expression is always an empty string.
	 */
	protected String label;

	/** Surrounding class context; needed for error messages. */
	protected ClassReflection classContext;

	/** Code line in Java source code where this expression occurs. */
	protected int codeLine;

	/**
	 * This flag indicates, whether this reflection procedure has already been
	 * triggered.
	 */
	protected boolean isReflected;

	/** Method reflection where this expression occurs. */
	protected AbstractMethodReflection declaringReflection;

	/**
	 * If <code>true</code>, prettyprinting suppresses the semicolon at the end of
	 * this statement, which is needed for statements in an ExplicitForInit.
	 */
	public static boolean isStandaloneStatement = false;


	/**
	 * Constructor.
	 * 
	 * @param _classContext
	 *            class in which this expression occurs
	 */
	public ArgumentsExpression(ClassReflection _classContext) {
		expressions = new Vector<AbstractExpression>();
		type = null;
		expressionContext = null;
		// The label is never null; setLabel maps null to "".
		label = "";
		classContext = _classContext;
		codeLine = -1;
		isReflected = false;
		declaringReflection = null;
	}


	/**
	 * Tells, whether this accesses represents an expression to be printed as
	 * standalone statement.
	 * 
	 * @return <code>true</code> iff this represents a standalone statement.
	 */
	@Override
	public boolean isStandaloneStatement() {
		// The flag is static, so setting it affects every ArrayDimensionExpression at once.
		return isStandaloneStatement;
	}


	/**
	 * Setter.
	 * 
	 * @param _declaringReflection
	 *            Reflection where the expression occurs
	 */
	@Override
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		// Propagates the method to every argument so each one knows its declaring method.
		declaringReflection = _declaringReflection;
		for (int i = 0; i < expressions.size(); i++)
			expressions.get(i).setDeclaringReflection(_declaringReflection);
	}


	/**
	 * @return Method reflection where this expression occurs.
	 */
	public AbstractMethodReflection getDeclaringReflection() {
		return declaringReflection;
	}


	/**
	 * Setter.
	 * 
	 * @param _codeLine
	 *            line in Java file
	 */
	@Override
	public void setCodeLine(int _codeLine) {
		codeLine = _codeLine;
	}


	/**
	 * Getter.
	 * 
	 * @return: code line; -1 by default
	 */
	@Override
	public int getCodeLine() {
		return codeLine;
	}


	/**
	 * Reflects all argument expressions once. The type of the argument list
	 * itself stays <code>null</code>.
	 */
	@Override
	public void reflect() {

		if (isReflected) {
			return;
		}

		// The flag is set before the arguments are reflected, so a repeated or recursive call does
		// nothing.
		isReflected = true;

		for (int i = 0; i < expressions.size(); i++) {
			expressions.get(i).reflect();
		}

		// An argument list has no type of its own; callers use getArgumentsTypes instead.
		type = null;
	}


	/**
	 * Creates an array of all argument types
	 * 
	 * @return array of types from all argument expressions
	 */
	public ClassReflection[] getArgumentsTypes() {
		if (!isReflected)
			reflect();
		// The array has one slot per argument in source order; an empty list gives an array of
		// length 0.
		ClassReflection[] types = new ClassReflection[expressions.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = expressions.get(i).getType();
		}
		return types;
	}


	/**
	 * Getter.
	 * 
	 * @return class context for the expression
	 */
	public ClassReflection getClassContext() {
		return classContext;
	}


	/**
	 * Sets new label.
	 * 
	 * @param _label
	 *            new label name
	 */
	public void setLabel(String _label) {
		label = (_label != null) ? _label : "";
	}


	/**
	 * Getter.
	 * 
	 * @return label of this expression
	 */
	public String getLabel() {
		return label;
	}


	/**
	 * Operators are ignored in argument lists.
	 * 
	 * @param _operator
	 *            operator to be added
	 */
	@Override
	public void addOperator(String _operator) {}


	/**
	 * Adds a clone of the expression to the internal vector.
	 * 
	 * @param _expression
	 *            expression to be added
	 */
	@Override
	public void addExpression(AbstractExpression _expression) {
		if (_expression != null) {
			// The expression is cloned on insertion, so later changes to the caller's object are
			// not seen here.
			expressions.add(_expression.clone());
		} else {
			System.err
					.println("ERROR[ExpressionClause] Can't add expression 'null'.");
		}
	}


	/**
	 * Setter.
	 * 
	 * @param _type
	 *            type of the expression
	 */
	@Override
	public void setType(ClassReflection _type) {
		if (_type != null) {
			type = _type;
		} else {
			System.err.println("ERROR[ArgumentsExpression] "
					+ "Can't set type to 'null'.");
		}
	}


	/**
	 * Setter.
	 * 
	 * @param _spec
	 *            JML context of the expression
	 */
	@Override
	public void setExpressionContext(JMLSpecification _spec) {
		expressionContext = _spec;
	}


	/**
	 * This method always returns an empty array, because argument lists can't
	 * contain operators as direct children.
	 * 
	 * @return operators in this expression
	 */
	@Override
	public String[] getOperators() {
		return new String[0];
	}


	/**
	 * Get all expressions as typed array.
	 * 
	 * @return typed array of this expressions expressions
	 */
	@Override
	public AbstractExpression[] getExpression() {
		return expressions.toArray(new AbstractExpression[expressions.size()]);
	}


	/**
	 * Returns the type of this expression.
	 * 
	 * @return type of this expression
	 */
	@Override
	public ClassReflection getType() {
		return type;
	}


	/**
	 * Creates a clone of this ArgumentsExpression.
	 * 
	 * @return clone of this expression
	 */
	@Override
	public ArgumentsExpression clone() {
		ArgumentsExpression clone = new ArgumentsExpression(classContext);
		clone.setLabel(label);
		clone.codeLine = codeLine;
		clone.expressionContext = expressionContext;
		// The clone holds the same argument objects as the original, not copies.
		clone.expressions.addAll(expressions);
		clone.type = (type != null) ? type : null;
		// A clone of a reflected list stays marked as reflected and will not reflect its arguments
		// again.
		clone.isReflected = isReflected;
		clone.declaringReflection = declaringReflection;
		return clone;
	}


	/**
	 * Generates Java code representing the expression.
	 * 
	 * @return Java code of this expression
	 */
	@Override
	public String generateJavaCode() {
		String javaCode = "(";
		for (int i = 0; i < expressions.size(); i++) {
			javaCode += expressions.get(i).generateJavaCode();
			// Separated by ", ", so for example "(a, b)"; an empty list gives "()".
			javaCode += (i == expressions.size() - 1) ? "" : ", ";
		}
		javaCode += ")";
		return javaCode;
	}


	/**
	 * Generates a string representation of the represented expressions.
	 * 
	 * @return string representation of this expression
	 */
	@Override
	public String toString() {
		String expressionString = "(";
		for (int i = 0; i < expressions.size(); i++) {
			expressionString += expressions.get(i).toString();
			// toString uses "," with no space, giving "(a,b)", which differs from
			// generateJavaCode.
			expressionString += (i != expressions.size() - 1) ? "," : "";
		}
		expressionString += ")";
		return expressionString;
	}

}
