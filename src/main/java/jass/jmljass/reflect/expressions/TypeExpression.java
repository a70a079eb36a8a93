package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * Representation of type expressions.
 */
public class TypeExpression extends LabeledExpression implements AbstractExpression {
        
    /** 
     * The expression's type. 
     */
    protected ClassReflection type = null;
    
    /** 
     * The expression's context in terms of JML specification. 
     */
    protected JMLSpecification expressionContext = null;
    
    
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
     * Creates an <code>TypeExpression</code> object.
     * @param _classContext the class context.
     */
    public TypeExpression(ClassReflection _classContext) {
        // The type stays null until setType is called, and toString depends on it.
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
        // Only the flag is recorded. The type comes solely from setType.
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
     * Gets the class context of the expression.
     * @return the class context of the expression.
     */
    public ClassReflection getClassContext() {
        return classContext;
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
     * Set the type of the expressions. 
     * @param _type the type.
     */
    public void setType(ClassReflection _type) {
        // A null type is reported and the previous type is kept.
        if (_type != null) {
            type = _type;
        }
        else {
            System.err.println("ERROR[TypeExpression] Can't set type to 'null'."); 
        }
    }
    
    /** 
     * Set the expression context. 
     * @param _spec the specification context in terms of JML specification.
     */
    public void setExpressionContext(JMLSpecification _spec) {
        expressionContext = _spec;
    }
    
    /** 
     * NOT used
     */
    public String[] getOperators() {
        // Returns an empty array, not null as the this and super references do.
        return new String[0];
    }
    
    /** 
     * NOT used
     */
    public AbstractExpression[] getExpression() {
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
     * Returns String representation of the expression to be used as Java code.
     * @return the String representation of the expression to be used as Java code.
     */
    public String generateJavaCode() {
        // \type(T) is the Class object T.class.
        String javaCode = ClassPool.arrayToTypeName(type.getName()) + ".class";
        return javaCode;
    }
    
    /**
     * Returns an deep copy of the expression
     * @return a deep copy of the expression
     */
    public TypeExpression clone() {
        // Type and JML context are shared by reference with the clone.
        TypeExpression clone = new TypeExpression(this.classContext);
        
        clone.type = (this.type != null ? this.type : null);
        clone.expressionContext = this.expressionContext;
        clone.label = this.label;
        clone.codeLine = this.codeLine;
        clone.isReflected = this.isReflected;
        
        return clone;
    }
    
    /**
     * To String representation.
     * @return string representation.
     */
    public String toString() {
        // Requires setType to have been called first, because a null type throws
        // NullPointerException here.
        return type.toString();
    }
}
