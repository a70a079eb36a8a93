package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;
import jass.jmljass.reflect.statements.AbstractStatement;

/**
 * Interface Java expressions.
 * 
 */
public interface AbstractExpression extends AbstractStatement {

	/**
	 * Adds an operator. Needed for parsing.
	 * 
	 * @param _operator operator to be added (can be null)
	 */
	public void addOperator(String _operator);


	/**
	 * Adds one of the subexpressions. Needed for parsing.
	 * 
	 * @param _expression expression to be added (can be null)
	 */
	public void addExpression(AbstractExpression _expression);


	/**
	 * Sets the type of this expression.
	 * 
	 * @param _type type of the expression
	 */
	public void setType(ClassReflection _type);


	/**
	 * Sets context to new value that says what JML specification has just been
	 * parsed.
	 * 
	 * @param _spec context of the expression
	 */
	public void setExpressionContext(JMLSpecification _spec);


	/**
	 * Retrieve all operators of this expression.
	 * 
	 * @return operators in this expression
	 */
	public String[] getOperators();


	/**
	 * Retrieves the subexpressions as array of type AbstractExpression.
	 * 
	 * @return expression array
	 */
	public AbstractExpression[] getExpression();


	/**
	 * Returns the type of this expression. In case of type == null, reflection
	 * information can't be returned.
	 * 
	 * @return type of the expression (can be null)
	 */
	public ClassReflection getType();


	/**
	 * Provides the expression in a string form.
	 * 
	 * @return the expression as string
	 */
	@Override
	public String toString();


	/**
	 * Clones this expression.
	 * 
	 * @return a clone of this expression
	 */
	public AbstractExpression clone();


	/**
	 * Returns the context of the expression.
	 * 
	 * @return context of the expression
	 */
	public ClassReflection getClassContext();


	/**
	 * Returns the code line where this expression occurs.
	 * 
	 * @return code line where this expression occurs
	 */
	public int getCodeLine();

}
