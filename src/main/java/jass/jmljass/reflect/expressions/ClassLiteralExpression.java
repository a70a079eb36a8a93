package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

public class ClassLiteralExpression extends LabeledExpression implements AbstractExpression {
	/**
	 * This field is read directly by generateJavaCode and toString, so it must be set through
	 * setType before either is called.
	 */
	protected ClassReflection type;
	protected JMLSpecification expressionContext;
	/**
	 * This field hides the inherited label field, so the value seen here can differ from one read
	 * through the superclass.
	 */
	protected String label;
	protected ClassReflection classContext;
	protected int codeLine;
	protected boolean isReflected;

	/**
	 * Static and shared by every class literal, so assigning it changes the answer for all
	 * instances.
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
	 * Constructs a class literal expresssion.
	 * 
	 * @param _classContext Expression's context i.e. containing class.
	 */
	public ClassLiteralExpression(ClassReflection _classContext) { 
		type = null;
		expressionContext = null;
		label = "";
		classContext = _classContext;
		codeLine = -1;
		isReflected = false;
	}

	@Override
	/**
	 * Performs reflection on this expression. It only marks this expression as
	 * reflected.
	 */
	public void reflect() { 
		// Reflection has nothing to resolve here, because the type is only ever supplied through
		// setType.
		if(!isReflected) {
			isReflected = true;
		}
	}

	/**
	 * This method sets the line number in the source code, where the
	 * expression is located.
	 * 
	 * @param _codeLine Line number where the expression is located.
	 */
	public void setCodeLine(int _codeLine) {
		codeLine = _codeLine;
	}
	
	public int getCodeLine() {
		return codeLine;
	}

	/**
	 * This method returns the context of a variable declaration, that is, the
	 * declaring class.
	 * 
	 * @return Declaring class.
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
	 * A class literal expression does not have the form with where expressions are
	 * connected with operators, so this method does nothing.
	 * 
	 * @param _operator Operator-string.
	 */
	public void addOperator(String _operator) {
		
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * 
	 * <br>
	 * A class literal expression does not have the form with where expressions are
	 * connected with operators, so this method does nothing.
	 * 
	 * @param _expression An expression.
	 */
	public void addExpression(AbstractExpression _expression) {
		
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * 
	 * <br>
	 * Sets the type of this class literal expression.
	 * 
	 * @param _type {@link ClassReflection}, representing the class of an
	 * expression.
	 */
	public void setType(ClassReflection _type) {
		// A null argument is reported and ignored, keeping the previous type.
		if(_type != null)
			type = _type;
		else
			System.err.println("ERROR[TypeExpression] Can't set type to 'null'.");
	}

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
	public String[] getOperators() {
		return new String[0];
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * No expressions are stored, because this class literal does not contain
	 * any expression. So an array with length 0 is returned.
	 * 
	 * @return Array with length 0.
	 */
	public AbstractExpression[] getExpression() {
		// A class literal has no children, so an empty array is returned rather than null.
		return new AbstractExpression[0];
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * This method returns the {@link ClassReflection}, corresponding to the
	 * type of this class literal expression.
	 * 
	 * @return {@link ClassReflection}, corresponding to this expressions type.
	 */
	public ClassReflection getType() {
		return type;
	}

	@Override
	public ClassLiteralExpression clone() {
		// No subexpressions exist, so every field is copied by reference.
		ClassLiteralExpression clone = new ClassLiteralExpression(classContext);
		clone.label = this.label;
		clone.codeLine = this.codeLine;
		clone.type = (this.type != null)?this.type:null;
		clone.expressionContext = this.expressionContext;
		clone.label = this.label;
		clone.isReflected = this.isReflected;
		return clone;
	}

	@Override
	public String generateJavaCode() { 
		// Uses the Java name of the type (int[] for an array) followed by ".class"; a type that was
		// never set throws a NullPointerException here.
		String javaCode = ClassPool.arrayToTypeName(type.getName()) + ".class";
		return javaCode;
	}
	
	@Override
	public String toString() {
		return type.toString();
	}

}
