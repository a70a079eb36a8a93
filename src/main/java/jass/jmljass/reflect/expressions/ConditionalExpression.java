package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * A conditional expression consists of a condition and two subexpressions. If
 * the condition applies, the first subexpression is evaluated and returned. If
 * not, the second expression is evaluated and it's value is returned.
 * 
 * Because of the composite structure of expressions, conditional expressions
 * itself implements the same interface as any other expression. So it does not
 * have to store the subexpression implicitly. It only has to store it's three
 * subexpressions.
 * 
 */
public class ConditionalExpression extends LabeledExpression implements AbstractExpression {

	/**
	 * All three parts must be set before reflect, clone, generateJavaCode or toString is called,
	 * because each of them dereferences every part.
	 */
	protected AbstractExpression condition;
	protected AbstractExpression defaultExpression;
	protected AbstractExpression alternativeExpression;
	protected ClassReflection classContext;
	protected int codeLine;
	protected boolean isReflected;
	
	/**
	 * Static and shared by every conditional expression.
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
	 * Variable to store this conditional expression's type. This is the type of
	 * the default as well as of the alternative expression.
	 */
	protected ClassReflection type;
	
	/**
	 * Constructs an empty conditional expression.
	 * 
	 * @param _context Declaring class' reflection.
	 */
	public ConditionalExpression(ClassReflection _context) {
		classContext = _context;
		condition = null;
		defaultExpression = null;
		alternativeExpression = null;
		codeLine = -1;
		isReflected = false;
		type = null;
	}
	
	/**
	 * Passes the declaring method down to every part that is present; null parts are skipped.
	 */
	@Override
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		declaringReflection = _declaringReflection;
		if (condition != null)
			condition.setDeclaringReflection(_declaringReflection);
		if (defaultExpression != null)
			defaultExpression.setDeclaringReflection(_declaringReflection);
		if (alternativeExpression != null)
			alternativeExpression.setDeclaringReflection(_declaringReflection);
	}

	/**
	 * Performs reflection on this expression. Reflects all three subexpressions
	 * and performs a type check on them and the result's type.
	 * 
	 * @throws IncompatibleTypesException If the evaluated type of this
	 * expression does not fit to the expected type.
	 */
	@Override
	public void reflect() {
		if(!isReflected) {
			// The flag is set before locking; if a check below throws, the expression stays marked
			// as reflected and type stays null.
			isReflected = true;
			synchronized(this) {
				condition.reflect();
				defaultExpression.reflect();
				alternativeExpression.reflect();
				// check the condition's type
				if(!ClassPool.getClass("boolean").isAssignableFrom(condition.getType()))
					throw new IncompatibleTypesException(
							condition.getType().getName(), "boolean", 
							"java.lang.Boolean",  condition.getCodeLine(), condition.getClassContext());
				// check, if one branch type is a subtype of the other
				ClassReflection defaultType = defaultExpression.getType();
				ClassReflection alternativeType = alternativeExpression.getType();
				if(!defaultType.isSubTypeOf(alternativeType) && !alternativeType.isSubTypeOf(defaultType))
					throw new IncompatibleTypesException(
							alternativeType.getName(),defaultType.getName(), 
							alternativeExpression.getCodeLine(), defaultExpression.getCodeLine(), classContext);
				// store the wider of the two types as the result's type
				type = defaultType.isSubTypeOf(alternativeType) ? alternativeType : defaultType;
			}
		}
	}
	
	/**
	 * Set this expression's condition and that's one subexpression.
	 * 
	 * @param _condition Condition-expression.
	 */
	public void setCondition(AbstractExpression _condition) {
		condition = _condition;
	}
	
	/**
	 * Sets the subexpression, that is evaluated, if the condition applies i.e.
	 * this expression returns true.
	 * 
	 * @param _default Subexpression for condition returns true.
	 */
	public void setDefaultExpression(AbstractExpression _default) {
		defaultExpression = _default;
	}
	
	/**
	 * Sets the subexpression, that is evaluated, if the condition does not
	 * apply i.e. the condition evaluates to false.
	 * 
	 * @param _alternative Subexpression for condition returns false.
	 */
	public void setAlternativeExpression(AbstractExpression _alternative) {
		alternativeExpression = _alternative;
	}

	@Override
	public void addOperator(String _operator) {
	}

	@Override
	public void addExpression(AbstractExpression _expression) {
	}

	/**
	 * Mutators are no-ops here; the type is only ever derived in reflect.
	 */
	@Override
	public void setType(ClassReflection _type) {	
	}

	@Override
	public void setExpressionContext(JMLSpecification _spec) {
	}

	@Override
	public String[] getOperators() {
		return null;
	}

	@Override
	public AbstractExpression[] getExpression() {
		return null;
	}

	/**
	 * Returns this conditional expression's type, which is determined from
	 * it's subexpressions on reflection.
	 * 
	 * @return Expressions type.
	 */
	@Override
	public ClassReflection getType() {
		// The type is computed lazily, so reading it can throw IncompatibleTypesException.
		if(!isReflected)
			reflect();
		return type;
	}
	
	/**
	 * Returns context of this expression within the program i.e. declaring
	 * class.
	 * 
	 * @return This variable declarations context.
	 */
	@Override
	public ClassReflection getClassContext() {
		return classContext;
	}
	
	@Override
	public int getCodeLine() {
		return codeLine;
	}
	
	@Override
	public AbstractExpression clone() {
		ConditionalExpression clone = new ConditionalExpression(classContext);
		clone.label = this.label;
		clone.alternativeExpression = this.alternativeExpression.clone();
		clone.codeLine = this.codeLine;
		clone.condition = this.condition.clone();
		clone.defaultExpression = this.defaultExpression.clone();
		clone.isReflected = this.isReflected;
		clone.type = this.type;
		// Unlike the other clones, this one also carries over the declaring method.
		clone.declaringReflection = this.declaringReflection;
		return clone;
	}
	
	@Override
	public String generateJavaCode() {
		// No parentheses are added, so the caller must wrap the result when it is embedded in a
		// larger expression.
		String javaCode = condition.generateJavaCode();
		javaCode += " ? " + defaultExpression.generateJavaCode();
		javaCode += " : " + alternativeExpression.generateJavaCode();
		
		return javaCode;
	}

	@Override
	public String toString() { 
		String expression = condition.toString() 
				+ " ? " + defaultExpression.toString() 
				+ " : " + alternativeExpression.toString();
		return expression;
	}

}
