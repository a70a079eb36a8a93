/*
 * Models the JML \typeof(e) expression, whose value is the run-time class of its operand.
 * addExpression stores a clone of the operand, and setDeclaringReflection passes the method on to
 * that operand, so it must come second. reflect() reflects the operand and fixes the type to
 * java.lang.Class. generateJavaCode() reads the operand's type, so it relies on reflect() having
 * run.
 */
package jass.jmljass.reflect.jml.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;
import jass.jmljass.reflect.jml.JMLSpecification;

public class TypeOfExpression implements JMLExpression {

    protected String label;
    protected ClassReflection type;
    /**
     * The operand, null until addExpression; reflect(), generateJavaCode() and toString() all
     * dereference it.
     */
    protected AbstractExpression expression;
    protected ClassReflection classContext;
    protected int codeLine;
    protected boolean isReflected;
    protected AbstractMethodReflection declaringReflection;
    public static boolean isStandaloneStatement = false;

    public TypeOfExpression(ClassReflection _classContext) {
        label = "";
        type = null;
        expression = null;
        classContext = _classContext;
        codeLine = -1;
        isReflected = false;
        declaringReflection = null;
    }

    public boolean isStandaloneStatement() {
        return isStandaloneStatement;
    }

    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
        declaringReflection = _declaringReflection;
        // Only an operand already added receives the method.
        if (expression != null)
            expression.setDeclaringReflection(_declaringReflection);
    }

    public AbstractMethodReflection getDeclaringReflection() {
        return declaringReflection;
    }

    public void reflect() {
        if (!isReflected) {
            expression.reflect();
            // The result type is java.lang.Class whatever the operand's type is.
            type = ClassPool.getClass("java.lang.Class");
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

    public void addOperator(String _operator) {
    }

    public void addExpression(AbstractExpression _expression) {
        // A null operand is refused with a message and the previous operand is kept.
        if (_expression != null) {
            expression = _expression.clone();
        } else {
            System.err.println("ERROR[NonNullElementsExpression] Can't add expression 'null'.");
        }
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

    /**
     * E.g. an operand of primitive type int gives int.class, and an operand whose code is s gives
     * "(s).getClass()"; the parentheses stop a cast or operator inside the operand from binding to
     * getClass().
     */
    public String generateJavaCode() {
        // Calls getClass() on the operand, so a null operand value raises NullPointerException at
        // run time. A primitive operand gives its type's Class object.
        String javaCode = expression.getType().isPrimitive() ? expression.getType().getName() + ".class"
                : "(" + expression.generateJavaCode() + ").getClass()";
        return javaCode;
    }

    @Override
    public String toString() {
        // E.g. "\typeof(x)" for an operand that prints as x.
        String result = "\\typeof(";

        result += expression.toString();

        result += ")";
        return result;
    }

    @Override
    public AbstractExpression clone() {
        // The clone gets a cloned operand but no declaring method.
        TypeOfExpression clone = new TypeOfExpression(classContext);
        clone.label = label;
        clone.type = (type != null ? type : null);
        clone.expression = (expression != null ? expression.clone() : null);
        clone.isReflected = isReflected;
        clone.codeLine = codeLine;
        return clone;
    }
}
