package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.ClassReflection;

/**
 * An array initializer <code>{e1, e2, ...}</code> (JLS 10.6), as in
 * <code>new int[] {1, 2}</code> or <code>int[][] a = {{1}, {2, 3}}</code>.<br>
 * <br>
 * The elements are added with {@link #addExpression(AbstractExpression)};
 * an element may be an array initializer itself. Operators are not used.
 * {@link #reflect()} reflects the elements; the type is not derived, it is
 * the one set with {@link #setType(ClassReflection)}. ArrayDimensionExpression
 * reads it as the element type and builds the array type from it.
 */
public class ArrayInitializerExpression extends Expression {

	/**
	 * Creates an empty array initializer.
	 * 
	 * @param _classContext Context of this expression i.e. the declaring
	 * class reflection.
	 */
	public ArrayInitializerExpression(ClassReflection _classContext) {
		super(_classContext);
	}

	/**
	 * Creates a copy of this initializer; the elements are copied too, type
	 * and contexts are shared.
	 * 
	 * @return Copy of this expression.
	 */
	@Override
	public ArrayInitializerExpression clone() {
		ArrayInitializerExpression clone = new ArrayInitializerExpression(classContext);
		clone.label = this.label;
		clone.codeLine = this.codeLine;
		// Each element gets its own clone, so the copy does not share the element list with this
		// initializer.
		for (int i = 0; i < expressions.size(); i++)
			clone.expressions.add(expressions.get(i).clone());
		// The type is never derived here, so it must be carried over or the copy would have none.
		clone.type = this.type;
		clone.expressionContext = this.expressionContext;
		clone.declaringReflection = this.declaringReflection;
		// Carried over so that a reflected copy is not reflected again.
		clone.isReflected = this.isReflected;
		return clone;
	}

	/**
	 * Returns the Java code <code>{e1, e2}</code>; <code>{}</code> without
	 * elements.
	 * 
	 * @return Java code of this expression
	 */
	@Override
	public String generateJavaCode() {
		String javaCode = "{";
		for (int i = 0; i < expressions.size(); i++) {
			// The separator goes only between elements, so two elements give {1, 2} and none give
			// {}.
			javaCode += (i > 0 ? ", " : "") + expressions.get(i).generateJavaCode();
		}
		return javaCode + "}";
	}

	/**
	 * Same layout as generateJavaCode, but using each element's toString.
	 */
	@Override
	public String toString() {
		String expressionString = "{";
		for (int i = 0; i < expressions.size(); i++) {
			expressionString += (i > 0 ? ", " : "") + expressions.get(i).toString();
		}
		return expressionString + "}";
	}
}
