package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * Reflects Java expressions of type type[][]... in allocation expressions.
 * 
 */
public class ArrayDimensionExpression extends LabeledExpression implements
		AbstractExpression {

	/** Expressions, e.g., [a.length] in new int[a.length]. */
	protected Vector<AbstractExpression> expressions;

	/** Type of this expression. */
	protected ClassReflection type;

	/** Dimensions of the array expression. */
	protected int dimensions;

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

	/**
	 * Can be unequal null only if the expression is part of an allocation
	 * expression and an array initializer occurs in the source code (e.g. new
	 * int[2][] {}).
	 */
	protected AbstractExpression initializerExpression;

	/**
	 * If <code>true</code>, prettyprinting suppresses the semicolon at the end
	 * of this statement, which is needed for statements in an ExplicitForInit.
	 */
	public static boolean isStandaloneStatement = false;


	/**
	 * Constructor.
	 * 
	 * @param _classContext
	 *            class in which this expression occurs
	 */
	public ArrayDimensionExpression(ClassReflection _classContext) {
		expressions = new Vector<AbstractExpression>();
		type = null;
		// Starts at 0 and grows by one for each "[" passed to addOperator; setDimension overwrites
		// the count.
		dimensions = 0;
		expressionContext = null;
		label = "";
		classContext = _classContext;
		codeLine = -1;
		isReflected = false;
		initializerExpression = null;
	}


	/**
	 * Tells, whether this accesses represents an expression to be printed as
	 * standalone statement.
	 * 
	 * @return <code>true</code> iff this represents a standalone statement.
	 */
	@Override
	public boolean isStandaloneStatement() {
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
		declaringReflection = _declaringReflection;
		// Propagates the method to the initializer and to every dimension expression.
		if (initializerExpression != null)
			initializerExpression.setDeclaringReflection(_declaringReflection);
		for (int i = 0; i < expressions.size(); i++)
			expressions.get(i).setDeclaringReflection(_declaringReflection);
	}


	/**
	 * Setter.
	 * 
	 * @param _dimensions
	 *            dimensions of the array
	 */
	public void setDimension(int _dimensions) {
		dimensions = _dimensions;
	}


	/**
	 * Setter.
	 * 
	 * @param _init
	 *            Index initialization expression. Can be
	 *            <code>null</code>.
	 */
	public void setInitializerExpression(AbstractExpression _init) {
		initializerExpression = _init;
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
	 * Getter.
	 * 
	 * @return the dimensions of the array expression
	 */
	public int getDimensions() {
		return dimensions;
	}


	/**
	 * Without an initializer, reflects each contained expression and checks
	 * that it is assignment compatible to type <code>int</code>; otherwise an
	 * {@link IncompatibleTypesException} is thrown. The type then stays
	 * <code>null</code>. With an initializer, the initializer is reflected and
	 * the type is set to the array type of its type with the given dimensions.
	 */
	@Override
	public void reflect() {
		if (isReflected) {
			return;
		}

		// The flag is set before the work is done, so a second call returns even if the first
		// threw IncompatibleTypesException.
		isReflected = true;

		synchronized (this) {
			if (initializerExpression == null) {
				for (int i = 0; i < expressions.size(); i++) {
					AbstractExpression current = expressions.get(i);
					current.reflect();
					// Every dimension expression must be assignable to int; the first one that is
					// not stops reflection with an exception.
					if (!ClassPool.getClass("int").isAssignableFrom(current.getType())) {
						throw new IncompatibleTypesException(current.getType().toString(),
								"int", "java.lang.Integer", current.getCodeLine(), classContext);
					}
				}
				// Plain dimension allocations get no type here; the allocation's type comes from
				// its type expression.
				type = null;
			} else {
				/* On reflecting an init expression (e.g. new int[2][]{}) the initializer
				 * expression is typed. */
				initializerExpression.reflect();
				ClassReflection initType = initializerExpression.getType();
				// The array type is built from the initializer's type name and the counted
				// dimensions, then looked up in the ClassPool.
				type = ClassPool.getClass(ClassPool.componentToArray(initType.getName(),
						dimensions));
			}
		}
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
	@Override
	public void setLabel(String _label) {
		label = (_label != null) ? _label : "";
	}


	/**
	 * Getter.
	 * 
	 * @return label of this expression
	 */
	@Override
	public String getLabel() {
		return label;
	}


	/**
	 * Adds an operator.
	 * 
	 * @param _operator
	 *            operator to be added
	 */
	@Override
	public void addOperator(String _operator) {
		/* To simplify parsing of primary expressions we want this expressions to
		 * decide whether they contain valid expressions or not. Therefore only "["
		 * operators are allowed. */
		if (_operator != null && _operator.equals("[")) {
			// For "new int[a.length][]" the parser passes two "[" operators, giving dimensions 2
			// with one expression.
			dimensions++;
		} else {
			System.err.println("ERROR[ExpressionClause] " + "Can't add operator "
					+ _operator + ".");
		}
	}


	/**
	 * Adds a clone of the expression to the internal vector.
	 * 
	 * @param _expression
	 *            expression to be added
	 */
	@Override
	public void addExpression(AbstractExpression _expression) {
		if (_expression != null) {
			// The expression is cloned, so later changes to the caller's object are not seen here.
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
			System.err.println("ERROR[ArrayDimensionExpression] "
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
	 * Returns an array of length, size of this
	 * ArrayDimensionExpression.dimensions, so one can iterate over all
	 * dimensions like using {@link AbstractExpression#getExpression()}.
	 * Since the contained expressions don't return an operator by
	 * getOperator(), an array with the size of the dimensions is returned.
	 * 
	 * @return operators in this expression
	 */
	@Override
	public String[] getOperators() {
		// The elements are all null; only the length, equal to the dimension count, carries
		// meaning.
		return new String[dimensions];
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
	 * Returns the type of this ArrayDimensionExpression; set only when an
	 * initializer expression is present.
	 * 
	 * @return type of this ArrayDimensionExpression
	 */
	@Override
	public ClassReflection getType() {
		return type;
	}


	/**
	 * Creates a clone of this expression.
	 * 
	 * @return clone of this expression
	 */
	@Override
	public ArrayDimensionExpression clone() {
		ArrayDimensionExpression clone = new ArrayDimensionExpression(classContext);
		clone.setLabel(label);
		clone.codeLine = codeLine;
		clone.dimensions = dimensions;
		clone.expressionContext = expressionContext;
		// The clone holds copies of the dimension expressions and of the initializer.
		for (int i = 0; i < expressions.size(); i++)
			clone.addExpression(expressions.get(i));
		clone.initializerExpression = (initializerExpression != null) ? initializerExpression.clone() : null;
		clone.type = (type != null) ? type : null;
		// A clone of a reflected expression stays marked as reflected.
		clone.isReflected = isReflected;
		return clone;
	}


	/**
	 * Generates Java code representing the expression.
	 * 
	 * @return Java code of this expression
	 */
	@Override
	public String generateJavaCode() {
		String javaCode = "";
		/* Either empty brackets, an array initializer or explicit dimension
		 * expressions followed by the remaining empty brackets. */
		if (expressions.size() <= 0) {
			for (int i = 0; i < dimensions; i++) {
				javaCode += "[]";
			}
		} else if (expressions.get(0) instanceof ArrayInitializerExpression) {
			// The empty brackets of every dimension, then the initializer that reflect has typed.
			for (int i = 0; i < dimensions; i++) {
				javaCode += "[]";
			}
			javaCode += initializerExpression.generateJavaCode();
		} else {
			for (int i = 0; i < expressions.size(); i++) {
				javaCode += "[" + expressions.get(i).generateJavaCode() + "]";
			}
			// Pads with empty brackets. For dimensions 2 and the single expression a.length, this
			// prints "[a.length][]".
			for (int i = 0; i < dimensions - expressions.size(); i++) {
				javaCode += "[]";
			}
		}
		return javaCode;
	}


	/**
	 * Creates a string representation of the represented array dimension.
	 * 
	 * @return string representation of this expression
	 */
	@Override
	public String toString() {
		AbstractExpression expression = expressions.isEmpty() ? null : expressions.get(0);
		String expressionString = "";
		if (expression instanceof ArrayInitializerExpression) {
			// As generateJavaCode, this prints one "[]" per dimension before the initializer.
			for (int i = 0; i < dimensions; i++) {
				expressionString += "[]";
			}
			expressionString += expression.toString();
		} else {
			int count = dimensions;
			for (int i = 0; i < expressions.size(); i++) {
				expressionString += "[";
				expressionString += expressions.get(i).toString();
				expressionString += "]";
				// count ends at dimensions minus the number of expressions, which is the number of
				// trailing "[]".
				count--;
			}
			for (int i = 0; i < count; i++) {
				expressionString += "[]";
			}
		}
		return expressionString;
	}

}
