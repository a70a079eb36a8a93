package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * A cast expression casts an expression to a given type.<br>
 * <br>
 * See JLS 15.16 <a href=
 * "http://docs.oracle.com/javase/specs/jls/se7/html/jls-15.html#jls-15.16"
 * >Cast Expressions</a>.<br>
 * <br>
 * 
 * Because of the composite structure of expressions, cast expression itself
 * implements the same interface as any other expression. Internally, it uses
 * another expression, representing the subexpression that has to be casted,
 * which is stored as an instance of <code>AbstractExpression</code> in the
 * attribute <code>expression</code>. The type to which this expression is
 * casted is stored by <code>typeExpression</code> and, once reflected, by
 * <code>type</code>.
 */
public class CastExpression extends LabeledExpression implements AbstractExpression {
	/**
	 * The single subexpression; reflect, clone, generateJavaCode and toString all dereference it,
	 * so it must be set before any of them is called.
	 */
	protected AbstractExpression expression;
	protected ClassReflection type;
	/**
	 * The declared target type; it stays apart from type so that setType can override the result
	 * type while code generation still casts to this one.
	 */
	protected ClassReflection typeExpression;
	protected JMLSpecification expressionContext;
	protected ClassReflection classContext;
	protected int codeLine;
	protected boolean isReflected;

	/**
	 * Static and shared by every cast expression, so assigning it changes the answer for all
	 * instances at once.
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
	 * Constructs an empty cast expression.
	 * 
	 * @param _classContext Context of this variable.
	 */
	public CastExpression(ClassReflection _classContext) {
		expression = null;
		type = null;
		typeExpression = null;
		expressionContext = null;
		classContext = _classContext;
		codeLine = -1;
		isReflected = false;
	}
	
	/**
	 * Passes the declaring method down so the subexpression resolves names against the same
	 * method; a null subexpression is skipped.
	 */
	@Override
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		declaringReflection = _declaringReflection;
		if (expression != null)
			expression.setDeclaringReflection(_declaringReflection);
	}
	
	/**
	 * Reflects the cast expression. It reflects the subexpression and takes
	 * the type expression as the type of this expression, which is returned,
	 * when {@link #getType()} is called later on.
	 */
	@Override
	public void reflect() {
		// The flag is set before the synchronized block, so a second thread that finds it true
		// returns at once, possibly before type has been assigned.
		if(!isReflected) {
			isReflected = true;
			synchronized(this) {
				// The subexpression is reflected first; a null subexpression throws here, and
				// since the flag is already set a later call will not retry.
				expression.reflect();
				// The result type is always the cast target, whatever the subexpression's own
				// type; any value set earlier through setType is overwritten.
				type = typeExpression;
			}
		}
	}

	/**
	 * This method sets the line number in the source code, where the cast
	 * expression is located.
	 * 
	 * @param _codeLine Line number where the cast expression is located.
	 */
	@Override
	public void setCodeLine(int _codeLine) {
		codeLine = _codeLine;
	}
	
	@Override
	public int getCodeLine() {
		return codeLine;
	}
	
	/**
	 * This method set the expression, that should be casted to the type
	 * represented by this cast expression.
	 * 
	 * @param _expression Expression, that should be casted to some type.
	 */
	public void setExpression(AbstractExpression _expression) {
		expression = _expression;
	}

	/**
	 * Returns context of this expression within the program i.e. declaring
	 * class' context.
	 * 
	 * @return This variable declarations context.
	 */
	public ClassReflection getClassContext() {
		return classContext;
	}

	/**
	 * This method sets an identifier as the label for this expression.
	 * 
	 * @param _label Label for this expression; <code>null</code> is stored as
	 * an empty string.
	 */
	@Override
	public void setLabel(String _label) {
		// Null is stored as an empty string, so getLabel never returns null once a label has been
		// set.
		label = (_label != null)?_label:"";
	}

	/**
	 * This method returns this expression's label.
	 * 
	 * @return This expression's label.
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * A cast expression does not have the form with where expressions are
	 * connected with operators, so adding an operator leads to an error.
	 * 
	 * @param _operator Operator-string.
	 */
	@Override
	public void addOperator(String _operator) {
		// The call only reports an error and is otherwise ignored; no operator is ever stored.
		System.err.println("ERROR[ExpressionClause] Can't add any operators.");
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * 
	 * <br>
	 * 
	 * A cast expression does not have the form with where expressions are
	 * connected with operators, so only one another expression is possible.
	 * A copy of the given expression replaces the current subexpression.
	 * 
	 * @param _expression An expression.
	 */
	@Override
	public void addExpression(AbstractExpression _expression) {
		// A copy is stored, so later changes to the argument do not reach this expression; a null
		// argument leaves the current subexpression unchanged.
		if (_expression != null)
			expression = _expression.clone();
		else
			System.err.println("ERROR[ExpressionClause] Can't add expression 'null'.");
	}

	/**
	 * Sets the {@link ClassReflection} of the type to which the subexpression
	 * is casted, which is stored in the <code>typeExpression</code>-attribute.
	 * 
	 * @param _typeExpression {@link ClassReflection} representing the type of
	 * this cast expression.
	 */
	public void setTypeExpression(ClassReflection _typeExpression) {
		// A null argument is reported and ignored, keeping any earlier type expression.
		if (_typeExpression != null)
			typeExpression = _typeExpression;
		else
			System.err.println("ERROR[CastExpression] Can't set type expression to 'null'.");
	}
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * Sets the type of this cast expression.
	 * 
	 * @param _type {@link ClassReflection}, representing the class of an
	 * expression.
	 */
	@Override
	public void setType(ClassReflection _type) {
		if (_type != null)
			type = _type;
		else
			System.err.println("ERROR[ExpressionClause] Can't set type to 'null'.");
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * Sets the {@link JMLSpecification} in which this expression occurs.
	 * 
	 * @param _spec A {@link JMLSpecification}, representing the context of this
	 * expression.
	 */
	@Override
	public void setExpressionContext(JMLSpecification _spec) {
		expressionContext = _spec;
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * No operators are stored, so an array with length 0 is returned.
	 * 
	 * @return Array with length 0-
	 */
	@Override
	public String[] getOperators() {
		return new String[0];
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * The expression, that is casted is returned; a reference to the
	 * corresponding attribute is returned.
	 * 
	 * @return Expression in this expression clause.
	 */
	@Override
	public AbstractExpression[] getExpression() {
		// The array always has length 1, and its single element is null if no subexpression was
		// set.
		return new AbstractExpression[]{ expression };
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * This method returns the {@link ClassReflection}, corresponding to the
	 * type to which this expression should be casted i.e. corresponding to
	 * the type, which is stored in the attribute <code>type</code>.
	 * 
	 * @return {@link ClassReflection}, corresponding to the casted
	 * expressions type.
	 */
	@Override
	public ClassReflection getType() {
		return type;
	}

	/**
	 * This method returns type expression of this cast expression.
	 * 
	 * @return Type expression for this cast expression.
	 */
	public ClassReflection getTypeExpression() {
		return typeExpression;
	}
	
	/**
	 * Creates a copy of this cast expression.
	 * 
	 * @return Copy of this expression.
	 * 
	 * @see Object#clone()
	 */
	@Override
	public CastExpression clone() {
		CastExpression clone = new CastExpression(classContext);
		clone.label = this.label;
		clone.codeLine = this.codeLine;
		// The subexpression is copied deeply, while the type reflections and the specification
		// context are shared with the original.
		clone.expression = this.expression.clone();
		clone.type = (this.type != null)?this.type:null;
		clone.typeExpression = this.typeExpression;
		clone.expressionContext = this.expressionContext;
		clone.isReflected = this.isReflected;
		return clone;
	}
	
	@Override
	public String generateJavaCode() { 
		// The target is wrapped in its own parentheses and the whole cast in another pair. For a
		// target named T and an operand x this gives "((T)x)", which keeps the cast binding
		// tightly inside larger generated expressions.
		String javaCode = "((" + ClassPool.arrayToTypeName(typeExpression.getGenericName()) + ")";
		javaCode += expression.generateJavaCode() + ")";
		return javaCode;
	}
	
	@Override
	public String toString() {
		String expressionString = "(";
		expressionString += typeExpression.toString();
		expressionString += ")";
		expressionString += expression.toString();
		
		return expressionString;
	}

}
