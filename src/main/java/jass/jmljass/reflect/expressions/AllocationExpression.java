package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.ReflectException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.ConstructorReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * Reflects Java allocation expression.
 * 
 */
public class AllocationExpression extends LabeledExpression implements AbstractExpression {

	/**
	 * Qualifier of this expression, e.g., the 'a' from the expression
	 * <code>a.new Foo()</code>. Can be <code>null</code>.
	 */
	protected AbstractExpression qualifier;

	/** ArgumentsExpression of this AllocationExpression. */
	protected AbstractExpression expression;

	/**
	 * Type of this expression. Denotes the type that is allocated. Can be
	 * <code>null</code>.
	 */
	protected ClassReflection type;

	/**
	 * ClassReflection expression of this new-expression.
	 */
	protected ClassReflection typeExpression;

	/** JML expression context. */
	protected JMLSpecification expressionContext;

	/** Surrounding class context; needed for error messages. */
	protected ClassReflection classContext;

	/** Code line in Java source code where this expression occurs. */
	protected int codeLine;

	/**
	 * TypeArguments for constructors of parameterized class types, e.g.,
	 * &lt;Boolean&gt; in the expression <code>new A&lt;Boolean&gt;.B()</code>
	 */
	protected Vector<AbstractExpression> typeArguments;

	/**
	 * This flag indicates, whether this reflection procedure has already been
	 * triggered.
	 */
	protected boolean isReflected;

	/**
	 * If <code>true</code>, prettyprinting suppresses the semicolon at the end
	 * of this statement, which is needed for statements in an ExplicitForInit.
	 */
	public static boolean isStandaloneStatement = false;


	/**
	 * Constructor.
	 * 
	 * @param _classContext class in which this expression occurs
	 */
	public AllocationExpression(ClassReflection _classContext) {
		qualifier = null;
		expression = null;
		type = null;
		typeExpression = null;
		expressionContext = null;
		classContext = _classContext;
		codeLine = -1;
		typeArguments = new Vector<AbstractExpression>();
		isReflected = false;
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
	 * @param _declaringReflection Reflection where the expression occurs
	 */
	@Override
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		// Passes the method on to the qualifier, the argument expression and every type argument,
		// so the whole subtree reports the same declaring method.
		declaringReflection = _declaringReflection;
		if (qualifier != null) {
			qualifier.setDeclaringReflection(_declaringReflection);
		}
		if (expression != null) {
			this.expression.setDeclaringReflection(_declaringReflection);
		}
		for (int i = 0; i < typeArguments.size(); i++)
			typeArguments.get(i).setDeclaringReflection(_declaringReflection);
	}


	/**
	 * Setter for qualifier of the expression.
	 * 
	 * @param _qualifier qualifier of the expression
	 */
	public void setQualifier(AbstractExpression _qualifier) {
		qualifier = _qualifier;
	}


	/**
	 * Add a type argument.
	 * 
	 * @param _argument new type argument
	 */
	public void addTypeArgument(AbstractExpression _argument) {
		typeArguments.add(_argument);
	}


	/**
	 * Add some type arguments.
	 * 
	 * @param _arguments new type arguments
	 */
	public void addTypeArguments(Vector<AbstractExpression> _arguments) {
		typeArguments.addAll(_arguments);
	}


	/**
	 * Setter for argument expression. Can be <code>null</code>. Can override
	 * previous values of other assignment expressions.
	 * 
	 * @param _expression argument expression for this allocation expression (can
	 *          be <code>null</code>)
	 */
	public void setArgumentExpression(AbstractExpression _expression) {
		// Stores the given object itself. addExpression instead stores a clone, and both replace
		// any earlier argument expression.
		expression = _expression;
	}


	/**
	 * Setter.
	 * 
	 * @param _codeLine line in Java file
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
	 * @return class context for the expression
	 */
	public ClassReflection getClassContext() {
		return classContext;
	}


	/**
	 * Getter.
	 * 
	 * @return qualifier of this allocation or <code>null</code>
	 */
	public AbstractExpression getQualifier() {
		return qualifier;
	}


	/**
	 * Allocation expressions can't hold operators; only an error is printed.
	 * 
	 * @param _operator operator to be added (can be <code>null</code>)
	 */
	@Override
	public void addOperator(String _operator) {
		System.err.println("ERROR[ExpressionClause] Can't add any operators.");
	}


	/**
	 * Replaces the internal expression with a clone of the given expression.
	 * 
	 * @param _expression new expression of this expression (can be
	 *          <code>null</code>)
	 */
	@Override
	public void addExpression(AbstractExpression _expression) {
		if (_expression != null) {
			// A clone is kept, so later changes to the parser's object do not reach this
			// allocation.
			expression = _expression.clone();
		} else {
			System.err.println("ERROR[ExpressionClause] Can't add expression 'null'.");
		}
	}


	/**
	 * Set the type of the allocation that occurs.
	 * 
	 * @param _typeExpression type of the expression
	 */
	public void setTypeExpression(ClassReflection _typeExpression) {
		if (_typeExpression != null) {
			typeExpression = _typeExpression;
		} else {
			System.err
					.println("ERROR[AllocationExpression] Can't set type expression to 'null'.");
		}
	}


	/**
	 * Setter, which seems to be unreasonable to use in allocation expressions.
	 * 
	 * @param _type classReflection of the expression
	 */
	@Override
	public void setType(ClassReflection _type) {
		if (_type != null) {
			type = _type;
		} else {
			System.err.println("ERROR[ExpressionClause] Can't set type to 'null'.");
		}
	}


	/**
	 * Setter.
	 * 
	 * @param _spec context of the expression
	 */
	@Override
	public void setExpressionContext(JMLSpecification _spec) {
		expressionContext = _spec;
	}


	/**
	 * This method always returns an empty array, because allocation expressions
	 * can't contain operators as direct children.
	 * 
	 * @return operators in this expression (-> an empty array)
	 */
	@Override
	public String[] getOperators() {
		return new String[0];
	}


	/**
	 * In this case, the argument expression is returned as a one element array.
	 * 
	 * @return expression
	 */
	@Override
	public AbstractExpression[] getExpression() {
		// Always one element, which is null when no argument expression was set.
		return new AbstractExpression[] { expression };
	}


	/**
	 * Returns the allocated type; set on reflection.
	 * 
	 * @return type of this allocation expression
	 */
	@Override
	public ClassReflection getType() {
		return type;
	}


	/**
	 * Getter.
	 * 
	 * @return the expression that is allocated
	 */
	public ClassReflection getTypeExpression() {
		return typeExpression;
	}


	/**
	 * Reflects the expression and the optional qualifier, sets the type to the
	 * allocated type and, for argument lists, checks that a matching
	 * constructor exists.
	 */
	@Override
	public void reflect() {
		// The flag is set before any work. A second call, including a recursive one, returns at
		// once, even when the first call ended with a ReflectException.
		if (isReflected)
			return;
		isReflected = true;
		synchronized (this) {
			/* Reflect all components of this AllocationExpression. */
			if (qualifier != null)
				qualifier.reflect();
			if (expression != null)
				expression.reflect();

			/* Check, whether we can call an appropriate constructor. */
			type = typeExpression;
			if (expression instanceof ArgumentsExpression) {
				// getArgumentsTypes reflects the argument list on demand, so the argument types
				// are available here.
				ClassReflection[] arguments = ((ArgumentsExpression) expression).getArgumentsTypes();
				ConstructorReflection matchingConstructor = type.getConstructor(arguments);
				if (matchingConstructor == null) {
					// For example, Foo with arguments of types A and B gives "Couldn't resolve
					// Constructor Foo(A, B)", and no arguments gives "Foo()".
					String errorMessage = "Error in " + classContext + ", line "
							+ codeLine + ": Couldn't resolve Constructor ";
					errorMessage += type.toString() + "(";
					for (int i = 0; i < arguments.length; i++) {
						errorMessage += arguments[i].getName();
						errorMessage += (i == arguments.length - 1) ? "" : ", ";
					}
					errorMessage += ")";
					throw new ReflectException(errorMessage);
				}
			} else if (expression != null) {
				// Array allocations take this branch, and no constructor lookup is done for them.
				expression.getType();
			}
		}
	}


	/**
	 * Creates a clone of this AllocationExpression.
	 * 
	 * @return a clone of this expression
	 */
	@Override
	public AllocationExpression clone() {
		AllocationExpression clone = new AllocationExpression(classContext);
		clone.setLabel(label);
		clone.codeLine = codeLine;
		// Only the argument expression and the qualifier are cloned. Type arguments, type and
		// context are shared with the original.
		clone.expression = (expression != null) ? expression.clone() : null;
		clone.expressionContext = expressionContext;
		clone.typeArguments.addAll(typeArguments);
		clone.type = (type != null) ? type : null;
		clone.typeExpression = typeExpression;
		clone.qualifier = (qualifier != null) ? qualifier.clone() : null;
		// Copying the flag means a clone of an already reflected allocation will not reflect
		// again.
		clone.isReflected = isReflected;
		return clone;
	}


	/**
	 * Generates Java code from this expression.
	 * 
	 * @return Java code representing the expression
	 */
	@Override
	public String generateJavaCode() {
		String javaCode = "";
		// The qualifier is wrapped in parentheses, giving for example "(a).new Foo()".
		javaCode += (qualifier != null) ? "(" + qualifier.generateJavaCode() +")."
				: "";
		// TODO What do we do with type arguments?

		if (expression != null && expression instanceof ArrayDimensionExpression) {
			// The brackets come from the ArrayDimensionExpression, so only the component name is
			// printed before them.
			javaCode += "new " + ClassPool.arrayToComponent( typeExpression.getGenericName() );
		} else if (qualifier != null) {
			// outer.new Inner(): the inner class is named by its simple name
			javaCode += "new " + typeExpression.getSimpleName();
		} else {
			javaCode += "new " + ClassPool.arrayToTypeName( typeExpression.getGenericName() );
		}

		// With no argument expression the call is printed with empty parentheses, as in "new
		// Foo()".
		javaCode += (expression != null) ? expression.generateJavaCode() : "()";

		return javaCode;
	}


	/**
	 * Generates a string representation of this allocation.
	 * 
	 * @return string representation of the allocation
	 */
	@Override
	public String toString() {
		String expressionString = "new ";
		expressionString += typeExpression.toString();
		expressionString += (expression != null) ? expression.toString() : "()";
		return expressionString;
	}

}
