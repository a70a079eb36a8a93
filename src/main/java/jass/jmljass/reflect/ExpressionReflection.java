package jass.jmljass.reflect;

/**
 * The class ExpressionReflection models the reflection
 * of program expressions like "x > y".
 * Additionally, the <code>type</code> of the expression is provided.
 */
public class ExpressionReflection {

	protected String expression; // Saves the actual expression string.
	protected TypeReflection type; // Saves the type reflection of the expression.
	
	/**
	* creates a new ExpressionReflection object for the given classContext.
	*/
    public ExpressionReflection(ClassReflection _classContext) {
        expression = "";
        // The type is never null: it starts as a TypeReflection for the context, and setType
        // refuses null.
        type = new TypeReflection(_classContext);
    }
    
    /**
    * sets the expression to the given string representation
    */
    public void setExpression(String _expression) {
    	if (_expression != null)
			expression = _expression;
		else
			System.err.println("ERROR[ExpressionReflection] Can't set expression to 'null'.");
    }
    /**
    * extends the expression with the given string representation
    */
    public void extendExpression(String _expressionSuffix) {
    	// Null is reported and the expression stays as it was.
    	if (_expressionSuffix != null)
			expression += _expressionSuffix;
		else
			System.err.println("ERROR[ExpressionReflection] Can't extend expression with argument 'null'.");
    }
    
    /**
    * sets the type 
    */
    public void setType(TypeReflection _type) {
    	if (_type != null)
			type = _type;
		else
			System.err.println("ERROR[ExpressionReflection] Can't set type to 'null'.");
    }
    
    /**
    * @return expression
    */
    public String getExpression() {
    	return expression;
    }
    
    /**
    * @return type
    */
    public TypeReflection getType() {
    	return type;
    }
    
    /**
    * Clones this Instance; the type is shared with the clone.
    */
    @Override
    public ExpressionReflection clone() {
    	// The null context only builds a placeholder type, which setType replaces with the shared
    	// type. The expression string is immutable.
    	ExpressionReflection clonedExpression = new ExpressionReflection(null);
    	clonedExpression.setExpression(expression);
		clonedExpression.setType(type);
		return clonedExpression;
    }
}
