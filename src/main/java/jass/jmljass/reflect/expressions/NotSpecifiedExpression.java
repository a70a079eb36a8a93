package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * Representation of an expression that is not specified.
 * It is shown as <code>true</code> and generates no Java code.
 */
public class NotSpecifiedExpression extends LabeledExpression implements AbstractExpression {
    
    /** 
     * The expression's context in terms of JML specification. 
     */
    protected JMLSpecification expressionContext = null;
    
    /** 
     * The expression's type. 
     */
    protected ClassReflection type = null;
    
    /** 
     * The expression's label.
     */
    protected String label = "";
    
    /** 
     * The expression's context in terms of Java class. 
     */
    protected ClassReflection classContext;
    
    /**
     *  The position of the expression inside the Java code.
     */
    protected int codeLine;
    
    /**
     *  Indicates that the expression was reflected already.
     */
    protected boolean isReflected;  
    
    /**
     *  Indicates that the expression is a standalone statement.
     */
    public static boolean isStandaloneStatement = false;
    
    /**
     * Creates an <code>NotSpecifiedExpression</code> object.
     * @param _classContext the class context.
     */
    public NotSpecifiedExpression(ClassReflection _classContext) {
        // The type is never assigned inside this class, since setType ignores its argument, so
        // getType returns null here.
        classContext = _classContext;
        codeLine = -1;
        isReflected = false;
    }
    
    /**
     * Check, if the expression represents a standalone statement.
     * @return true, if the expression represents a standalone statement.
     */
    public boolean isStandaloneStatement() {
        return isStandaloneStatement;
    }
    
    /** 
     * Builds the static reflection facility. 
     */
    public void reflect() {
        // There is nothing to resolve. The flag is still recorded so that clone carries the
        // reflected state over.
        if (!this.isReflected) {
            this.isReflected = true;
        
        }
    }
    
    /** 
     * Sets the position of the expression inside the Java code.
     * @param _codeLine the codeLine of the expression.
     */
    public void setCodeLine(int _codeLine) {
        this.codeLine = _codeLine;
    }   
    
    /**
     * Gets the position of the expression inside the Java code.
     * @return the position of the expression inside the Java code.
     */
    public int getCodeLine() {
        return codeLine;
    }    
    
    /**
     * Gets the class context of the expression
     * @return the class context of the expression
     */
    public ClassReflection getClassContext() {
        return classContext;
    }   
    
    /**
     * Sets the Expression's label.
     * @param _label the label to set for this expression.
     */
    public void setLabel(String _label) {
        // A null label is stored as the empty string, so getLabel never returns null.
        this.label = (_label != null ? _label : "");
    }    
    
    /**
     * Gets the Expression's label.
     * @return the expression's label.
     */
    public String getLabel() {
        return label;
    } 
    
    /**
     * NOT used
     */
    public void addOperator(String _operator) {
    }  
    
    /** 
     * NOT used
     */
    public void addExpression(AbstractExpression _expression) {
    }
    
    /** 
     * NOT used
     */
    public void setType(ClassReflection _type) {
    }
    
    /** 
     * Set the expression context. 
     * @param _spec the specification context in terms of JML specification.
     */
    public void setExpressionContext(JMLSpecification _spec) {
        expressionContext = _spec;
    }
    
    /** 
     * Get the operators. 
     * @return the operator list.
     */
    public String[] getOperators() {
        return new String[0];
    }
    
    /** 
     * Get the expression. 
     * @return the expression list.
     */
    public AbstractExpression[] getExpression() {
        // There are no subexpressions, so this returns an empty array rather than null and callers
        // can iterate without a check.
        return new AbstractExpression[0];
    }
    
    /** 
     * Get the type of the expressions. 
     * @return the type.
     */
    public ClassReflection getType() {
        return type;
    }
    
    /**
     * Returns String representation of the expression
     * @return the String representation of the expression
     */
    public String toString() {
        // An unspecified clause is printed as "true", so it reads as always holding.
        return "true";
    }
    
    /**
     * Returns String representation of the expression to be used as Java code.
     * @return the String representation of the expression to be used as Java code.
     */
    public String generateJavaCode() {
        // This contributes no text to generated code, whatever the label or context.
        return "";
    }
    
    /**
     * Returns an deep copy of the expression
     * @return a deep copy of the expression
     */
    public AbstractExpression clone() {
        // The type is copied by reference, and the conditional yields the same value in both
        // branches.
        NotSpecifiedExpression clone = new NotSpecifiedExpression(this.classContext);
        
        clone.expressionContext = this.expressionContext;
        clone.type = (this.type != null ? this.type : null);
        clone.label = this.label;
        clone.codeLine = this.codeLine;
        clone.isReflected = this.isReflected;
        
        return clone;
    }
}
