package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * A class reference expression refers to a class by an identifier.
 * 
 * Because of the composite structure of expressions, class reference
 * expression itself implements the same interface as any other expression.
 * It stores the identifier of the reference, which is used as its Java code.
 * Its type is stored by <code>type</code>.
 */
public class ClassReferenceExpression extends LabeledExpression implements AbstractExpression {

	protected ClassReflection classContext;
	/**
	 * This label is not normalised: it starts as null and setLabel stores null unchanged, unlike
	 * the other expressions, which use an empty string.
	 */
	protected String label;
	/**
	 * The identifier is emitted verbatim as the Java code of this expression.
	 */
	protected String identifier;
	protected int codeLine;
	protected ClassReflection type;
	protected boolean isReflected;

	/**
	 * Static and shared by every class reference.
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
	 * Construcs a class reference expression.
	 * 
	 * @param _classContext Declaring and calling classe's reflection.
	 * @param _identifier Reference's identifier.
	 */
	public ClassReferenceExpression(ClassReflection _classContext, String _identifier) {
		classContext = _classContext;
		label = null;
		identifier = _identifier;
		codeLine = -1;
		type = null;
		isReflected = false;
	}

	@Override
	public void reflect() {
		// No resolution happens here; the type comes only from setType.
		if(!isReflected) {
			isReflected = true;
		}
	}

	@Override
	public void setCodeLine(int _codeLine) {
		codeLine = _codeLine;
	}
	
	@Override
	public int getCodeLine() {
		return codeLine;
	}

	/**
	 * This method returns the identifier of this reference.
	 * 
	 * @return Reference's identifier.
	 */
	public String getReferenceIdentifier() {
		return identifier;
	}

	/**
	 * This method sets an identifier as the label for this variable.
	 * 
	 * @param _label Label for this variable.
	 */
	public void setLabel(String _label) {
		label = _label;
	}
	
	/**
	 * This method returns this variable's label. The return value is
	 * <code>null</code>, if no label was assigned yet.
	 * 
	 * @return This variable's label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * A class reference expression does not have the form with where
	 * expressions are connected with operators, so this method does nothing.
	 * 
	 * @param _operator Operator-string.
	 */
	public void addOperator(String _operator) {
		
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * 
	 * <br>
	 * A class reference expression does not have the form with where
	 * expressions are connected with operators, so this method does nothing.
	 * 
	 * @param _expression An expression.
	 */
	public void addExpression(AbstractExpression _expression) {
		
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * 
	 * <br>
	 * Sets the type of this class reference.
	 * 
	 * @param _type {@link ClassReflection}, representing the class of an
	 * expression.
	 */
	public void setType(ClassReflection _type) {
		// Null is accepted here without any check.
		type = _type;
	}
	
	/**
	 * The specification context is discarded and never stored.
	 */
	public void setExpressionContext(JMLSpecification _spec) {
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * No operators are stored, so this value returns null.
	 * 
	 * @return Null.
	 */
	public String[] getOperators() {
		// Callers receive null, not an empty array, from this method and from getExpression, so
		// they must check for null.
		return null;
	}
	
	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * 
	 * No expressions are stored, because a class reference does not contain
	 * any expression. So the array is null.
	 * 
	 * @return null.
	 */
	public AbstractExpression[] getExpression() {
		return null;
	}

	/**
	 * This method overrides a method of {@link AbstractExpression}.<br>
	 * <br>
	 * This method returns the {@link ClassReflection}, corresponding to the
	 * type of this reference.
	 * 
	 * @return {@link ClassReflection} of this reference's type.
	 */
	public ClassReflection getType() {
		return type;
	}
	
	@Override
	public String toString() {
		// Always renders as "this", whatever the identifier is; generateJavaCode uses the
		// identifier instead.
		return "this";
	}

	@Override
	public AbstractExpression clone() {
		ClassReferenceExpression clone = new ClassReferenceExpression(classContext, identifier);
		clone.codeLine = this.codeLine;
		clone.label = this.label;
		clone.codeLine = this.codeLine;
		clone.type = (this.type != null)?this.type:null;
		clone.isReflected = this.isReflected;
		return clone;
	}
	
	@Override
	public String generateJavaCode() {
		String javaCode = this.identifier;
		return javaCode;
	}

	@Override
	public ClassReflection getClassContext() {
		return classContext;
	}

}
