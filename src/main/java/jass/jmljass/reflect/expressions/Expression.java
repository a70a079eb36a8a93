package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * An expression consists of a list of operators and subexpressions.
 * 
 * Because of the composite structure of expressions and to allow an easy
 * traversal over expressions, a given subexpression of an expression is an
 * expression itself. It contains either a determined string representation of
 * it's content or a list of operators and other subexpressions.
 * 
 * 
 */
public class Expression extends LabeledExpression implements AbstractExpression {

	/**
	 * Vector for operators in an expression clause.
	 */
	protected Vector<String> operators;
	/**
	 * Vector for expressions in an expression clause.
	 */
	protected Vector<AbstractExpression> expressions;
	/**
	 * Variable to store this expression's type.
	 * 
	 * @see #setType(ClassReflection)
	 * @see #getType()
	 */
	protected ClassReflection type;
	/**
	 * A reference to the context, where this expression occurs.
	 */
	protected JMLSpecification expressionContext;
	/**
	 * Label of this expression.
	 */
	protected String label;
	/**
	 * Context of this variable i.e. declaring class.
	 */
	protected ClassReflection classContext;
	/**
	 * Line of code, where this expression is used.
	 */
	protected int codeLine;
	/**
	 * Indicates, if this expression was already reflected. It is needed,
	 * because expression without explicit declaration have to be reflected at
	 * first use and should not be again on further calls.
	 */
	protected boolean isReflected;

	/**
	 * Static and shared by every Expression.
	 */
	public static boolean isStandaloneStatement;
	static {
		isStandaloneStatement = false;
	}
	@Override
	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}
	
	/**
	 * Creates a new, empty empty expression clause and prepares it to be used
	 * simply by adding new expressions.
	 * @param _classContext Context of this expression i.e. the declaring class
	 * reflection.
	 */
	public Expression(ClassReflection _classContext) {
		operators = new Vector<String>();
		expressions = new Vector<AbstractExpression>();
		type = null;
		expressionContext = null;
		label = "";
		classContext = _classContext;
		codeLine = -1;
		isReflected = false;
	}
	
	@Override
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		declaringReflection = _declaringReflection;
		for(int i=0; i < expressions.size(); i++)
			expressions.get(i).setDeclaringReflection(_declaringReflection);
	}

	@Override
	public void reflect() {
		if(!isReflected) {
			isReflected = true;
			// Only the children are reflected; type is never derived here and stays whatever
			// setType stored.
			synchronized(this) {
				for(int i=0; i < expressions.size(); i++) {
					// reflect the expression
					expressions.get(i).reflect();
				}
			}
		}
	}
	
	/**
	 * This method set the line number in the source code, where the expression
	 * is located.
	 * 
	 * @param _codeLine Line number where the method is located.
	 */
	public void setCodeLine(int _codeLine) {
		codeLine = _codeLine;
	}
	
	public int getCodeLine() {
		return codeLine;
	}

	/**
	 * Returns context of this expression within the program i.e. declaring
	 * class.
	 * 
	 * @return This variable declarations context.
	 */
	public ClassReflection getClassContext() {
		return classContext;
	}

	/**
	 * This method sets an identifier as the label for this variable.
	 * 
	 * @param _label Label for this variable.
	 */
	public void setLabel(String _label) {
		label = (_label != null)?_label:"";
	}
	
	/**
	 * This method returns this variable's label. The return value might not be
	 * <code>null</code>, but an empty string, if no label was assigned yet.
	 * 
	 * @return This variable's label.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * This method adds an operator to the expression clause and is used for
	 * binary operators only.
	 * 
	 * @param _operator Operator-string.
	 */
	@Override
	public void addOperator(String _operator) {
		if(_operator != null)
			operators.add(_operator);
		else
			System.err.println("ERROR[ExpressionClause] Can't add operator 'null'.");
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * Adds an expression. The type of this expression has to be set via
	 * {@link #setType(ClassReflection)}.
	 * 
	 * @param _expression An expression.
	 */
	@Override
	public void addExpression(AbstractExpression _expression) {
		if(_expression != null)
			expressions.add(_expression);
		else
			System.err.println("ERROR[ExpressionClause] Can't add expression 'null'.");
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * Sets the type of this expression.
	 * 
	 * @param _type {@link ClassReflection}, representing the class of an
	 * expression.
	 * @see #type
	 * @see ClassReflection
	 */
	@Override
	public void setType(ClassReflection _type) {
		// check if _type is null
		if(_type != null)
			// in this case, store it as the expressions type
			type = _type;
		else
			// report an error
			System.err.println("ERROR[Expression] Can't set type to 'null'.");
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * Sets the context of this expression.
	 * 
	 * @param _spec A {@link JMLSpecification}, representing the context of this
	 * expression.
	 * @see JMLSpecification
	 * @see #expressionContext
	 */
	@Override
	public void setExpressionContext(JMLSpecification _spec) {
		expressionContext = _spec;
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * The operators, previously added to this expression are returned in an
	 * array.
	 * 
	 * @return Array of this expressions operators.
	 * @see #operators
	 */
	@Override
	public String[] getOperators() {
		return operators.toArray(new String[operators.size()]);
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * Returns an array containing all {@link AbstractExpression} objects,
	 * previously added to this object with the method
	 * {@link #addExpression(AbstractExpression)}.
	 * 
	 * @return Array of this objects expressions according to the order, they
	 * where added.
	 * @see #expressions
	 */
	@Override
	public AbstractExpression[] getExpression() {
		return expressions.toArray(new AbstractExpression[expressions.size()]);
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * Returns the type, which was set for this expression.
	 * 
	 * @return {@link ClassReflection}, corresponding to the expressions type.
	 * @see ClassReflection
	 * @see #type
	 */
	@Override
	public ClassReflection getType() {
		return type;
	}
	
	/**
	 * Creates a copy of this expression.
	 * 
	 * @return Copy of this expression.
	 * 
	 * @see Object#clone()
	 */
	@Override
	public Expression clone() {
		Expression clone = new Expression(classContext);
		clone.label = this.label;
		clone.codeLine = this.codeLine;
		// This is a shallow copy: the children are shared with the original rather than cloned.
		clone.expressions.addAll(this.expressions);
		clone.operators.addAll(this.operators);
		clone.type = (this.type != null)?this.type:null;
		clone.expressionContext = this.expressionContext;
		clone.isReflected = this.isReflected;
		return clone;
	}
	
	@Override
	public String generateJavaCode() { 
		// Always emits an empty string, so this node contributes no Java code on its own.
		return "";
	}

	/**
	 * Returns the string representation of this expression. This string is only
	 * used for debugging and testing, because the string built by the full
	 * interface of {@link AbstractExpression} can contain more information than
	 * this method provides.
	 */
	@Override
	public String toString() {
		// Get the first expression
		AbstractExpression current = expressions.get(0);
		// Fetch the string of that expression
		String expressionString = (current != null)?current.toString()+" ":"";
		// add all expression iteratively to the string
		for (int i = 1; i < expressions.size(); i++) {
			expressionString += operators.get(i - 1) + " ";
			expressionString += expressions.get(i).toString() + " ";
		}
		// return the completed string
		return expressionString;
	}

}
