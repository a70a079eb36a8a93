package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * Representation of <code>this</code> references within the 
 * currently processed Java code. 
 */
public class ThisReferenceExpression extends LabeledExpression implements AbstractExpression {
    
    /** 
     * The class context of this expression. 
     */
    protected ClassReflection classContext;
    
    /** 
     * The expression's label.
     */
    protected String label;
    
    /**
     *  The position of the expression inside the Java code.
     */
    protected int codeLine;
    
    /**
     *  Indicates that the expression was reflected already.
     */
    protected boolean isReflected;
    
    /** 
     * The qualifier of <code>this</code> reference. 
     */
    protected AbstractExpression qualifier;
    
    /**
     *  Indicates that the expression is a standalone statement.
     */
    public static boolean isStandaloneStatement = false;
    
    /**
     * Creates an <code>ThisReferenceExpression</code> object.
     * @param _classContext the class context.
     */
    public ThisReferenceExpression(ClassReflection _classContext) {
        // A null qualifier means an unqualified this, and the label starts as null.
        classContext = _classContext;
        label = null;
        codeLine = -1;
        isReflected = false;
        qualifier = null;
    }
    
    /**
     * Check, if the expression represents a standalone statement.
     * @return true, if the expression represents a standalone statement.
     */
    public boolean isStandaloneStatement() {
        return isStandaloneStatement;
    }
    
    /**
     * Passes the declaring method on to the qualifier, if there is one.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
        declaringReflection = _declaringReflection;
        if (this.qualifier != null) {
            this.qualifier.setDeclaringReflection(_declaringReflection);
        }
    }
    
    /**
     * Sets the qualifier.
     * @param _qualifier the qualifier.
     */
    public void setQualifier(AbstractExpression _qualifier) {
        // Null is accepted and makes the reference unqualified again.
        qualifier = _qualifier;
    }
    
    /**
     * Gets the qualifier.
     * @return the qualifier.
     */
    public AbstractExpression getQualifier() {
        return qualifier;
    }
    
    /** 
     * Builds the static reflection facility. 
     */
    public void reflect() {
        // Only the flag is recorded. The qualifier is not reflected here.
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
     * Sets the Expression's label.
     * @param _label the label to set for this expression.
     */
    public void setLabel(String _label) {
        // Stored as given, so getLabel may return null.
        this.label = _label;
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
     * NOT used
     */
    public void setExpressionContext(JMLSpecification _spec) {
    }   
    
    /**
     * NOT used
     */
    public String[] getOperators() {
        // Returns null rather than an empty array, so callers must check before iterating.
        return null;
    }
    
    /**
     * NOT used
     */
    public AbstractExpression[] getExpression() {
        return null;
    }
    
    /**
     * Returns the class that calls the current method - aka <code>this</code>.
     * @return the caller of the method, in which the current code context is located.
     */
    public ClassReflection getType() {
        // The type is the class context fixed at construction, or the qualifying class of
        // Outer.this. setType is ignored.
        return (qualifier != null) ? qualifier.getType() : classContext;
    }   
    
    /**
     * The qualifier is left out. toString is always "this", while generateJavaCode includes the
     * qualifier.
     */
    public String toString() {
        return "this";
    }
    
    /**
     * Returns String representation of the expression, if it is used to generate Java code.
     * @return the String representation of the expression, if it is used to generate Java code.
     */
    public String generateJavaCode() {
        // A qualifier rendering as "Outer" gives "Outer.this". Requires a non-null class context,
        // which is dereferenced below.
        String javaCode = this.qualifier != null ? this.qualifier.generateJavaCode() + "." : ""; 
        if (!classContext.isInterface()) {
            javaCode += "this";
        }
        else {
            // Inside an interface the name instanceReference is emitted in place of this. The
            // surrounding generated code must therefore declare a variable of that name.
            javaCode += "instanceReference";
        }
        return javaCode;
    }
    
    /**
     * Returns an deep copy of the expression
     * @return a deep copy of the expression
     */
    public AbstractExpression clone() {
        ThisReferenceExpression clone = new ThisReferenceExpression(this.classContext);
        
        clone.label = this.label;
        clone.codeLine = this.codeLine;
        // The qualifier is cloned, not shared, so changes to the clone's qualifier leave this one
        // unchanged.
        clone.qualifier = (this.qualifier != null ? this.qualifier.clone() : null);
        clone.isReflected = this.isReflected;
        
        return clone;
    }

    /**
     * Gets the class context of the expression
     * @return the class context of the expression
     */
    public ClassReflection getClassContext() {
        return classContext;
    }    
}
