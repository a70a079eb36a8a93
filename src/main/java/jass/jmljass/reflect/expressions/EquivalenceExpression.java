package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * This expression implements an equivalence or inequivalence, as defined by
 * *JML*. It stores its subexpressions and operators like {@link Expression},
 * but all subexpressions have to be of boolean type.
 */
public class EquivalenceExpression extends LabeledExpression implements AbstractExpression {

	/**
	 * These operator strings are matched exactly in generateJavaCode; any other operator is
	 * treated as an inequivalence.
	 */
	public static final String EQUIVALENCE = "<==>";
	public static final String INEQUIVALENCE = "<=!=>";

	/**
	 * Static and shared by every equivalence expression.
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
	 * Creates a new empty equivalence expression and prepares it to be used
	 * simply by adding new expressions.
	 */
	public EquivalenceExpression(ClassReflection _classContext) {
		operators = new Vector<String>();
		expressions = new Vector<AbstractExpression>();
		type = null;
		expressionContext = null;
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
	
	/**
	 * Performs reflection on the equivalence expression.
	 * 
	 * @throws IncompatibleTypesException Some expressions' type does not fit.
	 */
	@Override
	public void reflect() {
		// The flag is set before the loop; if a check throws, later calls skip reflection and type
		// stays null.
		if(!isReflected) {
			isReflected = true;
			synchronized(this) {
				AbstractExpression current;
				// Reflect all given expressions
				for(int i=0; i < expressions.size(); i++) {
					// current expression is updated to the i'th expression
					current = expressions.get(i);
					// reflect the expression
					current.reflect();
					// check, if the expression's type is a boolean
					if(!ClassPool.getClass("boolean").isAssignableFrom(current.getType()))
						throw new IncompatibleTypesException(
								current.getType().getName(), "boolean", 
								"java.lang.Boolean", current.getCodeLine(), classContext);
				}

				// The result is always boolean, replacing any type set earlier through setType.
				type = ClassPool.getClass("boolean");
			}
		}
	}

	/**
	 * This method set the line number in the source code, where the expression
	 * is located.
	 * 
	 * @param _codeLine Line number where the method is located.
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
	 * Returns context of this expression within the program i.e. declaring
	 * class.
	 * 
	 * @return This variable declarations context.
	 */
	@Override
	public ClassReflection getClassContext() {
		return classContext;
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * This method adds an operator to the equivalence expression and is used for
	 * binary operators only.
	 * 
	 * @param _operator Operator-string.
	 */
	@Override
	public void addOperator(String _operator) {
		if (_operator != null)
			operators.add(_operator);
		else
			System.err.println("ERROR[ExpressionClause] Can't add operator 'null'.");
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * Adds an expression. The type of this expression has to be set via
	 * {@link #setType(ClassReflection)}.
	 * 
	 * @param _expression An expression.
	 */
	@Override
	public void addExpression(AbstractExpression _expression) {
		if (_expression != null)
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
		if (_type != null)
			// in this case, store it as the expressions type
			type = _type;
		else
			// report an error
			System.err.println("ERROR[EquivalenceExpression] Can't set type to 'null'.");
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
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
	 * 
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
	 * Equivalence expression has an boolean type.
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
	 * Creates a copy of this equivalence expression.
	 * 
	 * @return Copy of this expression.
	 * 
	 * @see Object#clone()
	 */
	@Override
	public EquivalenceExpression clone() {
		EquivalenceExpression clone = new EquivalenceExpression(classContext);
		clone.label = this.label;
		clone.codeLine = this.codeLine;
		// This is a shallow copy: the clone shares its subexpression objects with the original, so
		// reflecting one affects the other.
		clone.expressions.addAll(this.expressions);
		clone.operators.addAll(this.operators);
		clone.type = (this.type != null)?this.type:null;
		clone.expressionContext = this.expressionContext;
		clone.isReflected = this.isReflected;
		return clone;
	}
	
	@Override
	public String generateJavaCode() { 
		String javaCode = "";
		
		// First, save first expression and it's operator and second expression
		AbstractExpression first = expressions.get(0);
		String operator = operators.get(0);
		AbstractExpression second = expressions.get(1);

		// a <==> b is expanded to (a && b) || (!a && !b). For a = true and b = false this gives
		// false, and <=!=> negates it to true. Each operand's code is emitted twice, so its side
		// effects happen twice.
		if(operator.equals(EquivalenceExpression.EQUIVALENCE)) {
			// Equivalence:
			// (a && b) || (!a && !b)
			javaCode += "(";
			javaCode += "((" + first.generateJavaCode() + ") && (";
			javaCode += second.generateJavaCode() + "))";
			javaCode += " || ";
			javaCode += "(!(" + first.generateJavaCode() + ") && ";
			javaCode += "!(" + second.generateJavaCode() + "))";
			javaCode += ")";
		} else {
			// Inequivalence:
			// !((a && b) || (!a && !b))
			javaCode += "(!(";
			javaCode += "((" + first.generateJavaCode() + ") && (";
			javaCode += second.generateJavaCode() + "))";
			javaCode += " || ";
			javaCode += "(!(" + first.generateJavaCode() + ") && ";
			javaCode += "!(" + second.generateJavaCode() + "))";
			javaCode += "))";
		}
		
		return javaCode;
	}

	/**
	 * Returns the string representation of this equivalence expression.
	 * 
	 * @return String and display expressions view.
	 */
	@Override
	public String toString() {
		// Get the first expression
		AbstractExpression current = expressions.get(0);
		// Fetch the string of that expression
		String expressionString = (current != null)?current.toString() + " ":"";
		// add all expression iteratively to the string
		for (int i = 1; i < expressions.size(); i++) {
			expressionString += operators.get(i - 1) + " ";
			expressionString += expressions.get(i).toString() + " ";
		}
		// return the completed string
		return expressionString;
	}

}
