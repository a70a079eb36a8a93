/*
 * Models the JML \result expression, optionally indexed into an array. Index expressions are added
 * with addArrayExpression. setDeclaringReflection must then precede reflect(), which takes the
 * method's result type and removes one array dimension per index. generateJavaCode() emits
 * jml_result followed by each index's generated code; QuantifiedExpression looks for that name to
 * add jml_result as an extra parameter.
 */
package jass.jmljass.reflect.jml.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/*
 * 
 *     E ::= ...
 *    | \result
 * 
 *  
 */

public class ResultExpression implements JMLExpression {
	/**
	 * Static text shared by all instances; toString returns only this and leaves out any indices.
	 */
	public static String result = "\\result";
	protected String label;
	protected ClassReflection type;
	protected ClassReflection classContext;
	protected int codeLine;
	protected boolean isReflected;
	protected AbstractMethodReflection declaringReflection;
	public static boolean isStandaloneStatement = false;
	/**
	 * Index expressions in source order, each of which removes one array dimension from the type.
	 */
	protected Vector<AbstractExpression> arrayExpressions;

	public ResultExpression(ClassReflection _classContext) {
		label = "";
		type = null;
		classContext = _classContext;
		codeLine = -1;
		isReflected = false;
		declaringReflection = null;
		arrayExpressions = new Vector<AbstractExpression>();
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		declaringReflection = _declaringReflection;
		// Reaches only the indices added before this call.
		for (int i = 0; i < arrayExpressions.size(); i++) {
			arrayExpressions.get(i).setDeclaringReflection(_declaringReflection);
		}
	}

	public AbstractMethodReflection getDeclaringReflection() {
		return declaringReflection;
	}

	public void addArrayExpression(AbstractExpression _arrayExpression) {
		arrayExpressions.add(_arrayExpression);
	}

	public AbstractExpression[] getArrayExpressions() {
		return arrayExpressions.toArray(new AbstractExpression[arrayExpressions.size()]);
	}

	public void reflect() {
		if (!isReflected) {
			for (int i = 0; i < arrayExpressions.size(); i++) {
				arrayExpressions.get(i).reflect();
			}
			// Takes its type from the declaring method, so setDeclaringReflection must be called
			// before reflect() or this throws. Each array access takes one dimension off.
			type = declaringReflection.getResultType();
			// E.g. a result type int[][] with one index yields its element type int[].
			for (int i = 0; i < arrayExpressions.size(); i++) {
				type = type.getElementType();
			}
			isReflected = true;
		}
	}

	public void setCodeLine(int _line) {
		codeLine = _line;
	}

	public int getCodeLine() {
		return codeLine;
	}

	public ClassReflection getClassContext() {
		return classContext;
	}

	public void setLabel(String _label) {
		label = (_label != null ? _label : "");
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return result;
	}

	public void addOperator(String _operator) {
	}

	public void addExpression(AbstractExpression _expression) {
	}

	public void setType(ClassReflection _type) {
		if (_type != null) {
			type = _type;
		} else {
			System.err.println("ERROR[ResultExpression] Can't set type to 'null'.");
		}
	}

	public void setExpressionContext(JMLSpecification _spec) {
	}

	public String[] getOperators() {
		return null;
	}

	public AbstractExpression[] getExpression() {
		return null;
	}

	public ClassReflection getType() {
		return type;
	}

	public String generateJavaCode() {
		String javaCode = "jml_result";
		for (int i = 0; i < arrayExpressions.size(); i++) {
			// Each index's code is appended as is; no brackets are added here.
			javaCode += arrayExpressions.get(i).generateJavaCode();
		}
		return javaCode;
	}

	@Override
	public AbstractExpression clone() {
		// The clone shares the index expression objects and leaves declaringReflection null, while
		// copying isReflected.
		ResultExpression clone = new ResultExpression(classContext);
		clone.label = label;
		clone.type = (type != null ? type : null);
		clone.isReflected = isReflected;
		clone.codeLine = codeLine;
		clone.arrayExpressions.addAll(arrayExpressions);
		return clone;
	}
}
