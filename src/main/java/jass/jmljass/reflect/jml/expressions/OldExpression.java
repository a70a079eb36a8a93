package jass.jmljass.reflect.jml.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * JML \old(e): the value e had in the pre-state. The value is saved in a static field named by
 * the old variable (JavaCodeGenerator.generateJavaCodeForOldExpressions assigns it before the
 * method body runs), so the expression itself translates to that name.
 */
public class OldExpression implements JMLExpression {

    protected String label;
    protected ClassReflection type;
    protected AbstractExpression expression;
    protected String oldVariable;
    protected ClassReflection classContext;
    protected int codeLine;
    protected boolean isReflected;
    protected AbstractMethodReflection declaringReflection;
    /**
     * This flag is static, so it is shared by all instances; isStandaloneStatement() only reads
     * it.
     */
    public static boolean isStandaloneStatement = false;

    public OldExpression(ClassReflection _classContext) {
        label = "";
        type = null;
        expression = null;
        oldVariable = null;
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
        // addExpression also applies a declaring reflection that was set earlier, so the two calls
        // can come in either order.
        if (expression != null)
            expression.setDeclaringReflection(_declaringReflection);
    }

    public AbstractMethodReflection getDeclaringReflection() {
        return declaringReflection;
    }

    /**
     * Sets the name of the static field that holds the pre-state value, e.g. the one
     * MethodReflection.getNextOldVariableName() returns.
     */
    public void setOldVariable(String _oldVariable) {
        oldVariable = _oldVariable;
    }

    /**
     * Returns the bare name of the field that holds the pre-state value.
     */
    public String getOldVariable() {
        return oldVariable;
    }

    /**
     * Returns the expression whose pre-state value is saved.
     */
    public AbstractExpression getOldExpression() {
        return expression;
    }

    public void reflect() {
        if (!isReflected) {
            // Throws if addExpression() was never called.
            expression.reflect();
            // The type is copied once from the inner expression; later changes to the inner type
            // are not seen.
            type = expression.getType();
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
        // A null label is stored as "" so that getLabel never returns null.
        label = (_label != null ? _label : "");
    }

    public String getLabel() {
        return label;
    }

    /**
     * \old has no operators, so this does nothing.
     */
    public void addOperator(String _operator) {
    }

    /**
     * Sets the expression whose pre-state value is saved.
     */
    public void addExpression(AbstractExpression _expression) {
        if (_expression != null) {
            expression = _expression;
            if (declaringReflection != null)
                expression.setDeclaringReflection(declaringReflection);
        } else {
            // A null expression is rejected and the current expression is kept.
            System.err.println("ERROR[OldExpression] Can't add expression 'null'.");
        }
    }

    public void setType(ClassReflection _type) {
        if (_type != null) {
            type = _type;
        } else {
            System.err.println("ERROR[OldExpression] Can't set type to 'null'.");
        }
    }

    public void setExpressionContext(JMLSpecification _spec) {
        // The context reaches only an expression that is already set; an expression added
        // afterwards does not receive it.
        if (expression != null)
            expression.setExpressionContext(_spec);
    }

    public String[] getOperators() {
        return null;
    }

    public AbstractExpression[] getExpression() {
        return null;
    }

    /**
     * Returns the type of the inner expression; null until reflect() has run.
     */
    public ClassReflection getType() {
        return type;
    }

    /**
     * Returns the name of the field that holds the pre-state value.
     */
    public String generateJavaCode() {
        // This is null until setOldVariable has been called.
        return oldVariable;
    }

    @Override
    public String toString() {
        // Without an inner expression this gives "\old()".
        return "\\old(" + (expression != null ? expression.toString() : "") + ")";
    }

    /**
     * The clone keeps the old-variable name, so it reads the same saved value.
     */
    @Override
    public AbstractExpression clone() {
        OldExpression clone = new OldExpression(classContext);
        clone.label = label;
        clone.type = type;
        clone.expression = (expression != null ? expression.clone() : null);
        clone.oldVariable = oldVariable;
        // Copying isReflected means the clone does not reflect its inner expression again.
        clone.isReflected = isReflected;
        clone.codeLine = codeLine;
        clone.declaringReflection = declaringReflection;
        return clone;
    }
}
