package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * Representation of <code>super</code> references within the 
 * currently processed Java code, combined with additional identifiers.
 */
public class SuperReferenceExpression extends LabeledExpression implements AbstractExpression {
    
    /** 
     * The class context of this expression. 
     */
    protected ClassReflection classContext;
    
    /** 
     * The expression's label.
     */
    protected String label;
    
    /** 
     * The identifiers following <code>super</code>. 
     */
    protected Vector<String> identifiers;
    
    /**
     *  The position of the expression inside the Java code.
     */
    protected int codeLine;
    
    /**
     *  Indicates that the expression was reflected already.
     */
    protected boolean isReflected;
    
    /**
     *  The type of the expression.
     */
    protected ClassReflection type;
    
    /**
     *  Indicates that the expression is a standalone statement.
     */
    public static boolean isStandaloneStatement = false;
    
    /**
     * Creates an <code>SuperReferenceExpression</code> object.
     * @param _classContext the class context.
     */
    public SuperReferenceExpression(ClassReflection _classContext) {
        // The label starts as null here, not as the empty string. The type is set by reflect(),
        // since setType ignores its argument.
        classContext = _classContext;
        label = null;
        identifiers = new Vector<String>();
        codeLine = -1;
        isReflected = false;
        type = null;
    }
    
    /**
     * Check, if the expression represents a standalone statement.
     * @return true, if the expression represents a standalone statement.
     */
    public boolean isStandaloneStatement() {
        return isStandaloneStatement;
    }
    
    /** 
     * Get the last identifier.. 
     * @return the last identifier.
     */
    public String getLastIdentifier() {
        // Requires at least one identifier. On an empty list the index is -1 and Vector.get
        // throws.
        return identifiers.get(identifiers.size()-1);
    }  
    
    /** 
     * Removes the last identifier.. 
     */
    public void removeLastIdentifier() {
        // Requires at least one identifier, because Vector.remove(-1) throws.
        identifiers.remove(identifiers.size()-1);
    }   
    
    /** 
     * Builds the static reflection facility. 
     */
    public void reflect() {
        // The type is the superclass (java.lang.Object if none is extended). The identifiers are
        // not resolved here.
        if (!this.isReflected) {
            ClassReflection[] superClasses = classContext.getExtendsList();
            type = (superClasses.length > 0) ? superClasses[0] : ClassPool.getClass("java.lang.Object");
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
     * Adds a reference identifier.
     * @param _identifier the identifier to add.
     */
    public void addReferenceIdentifier(String _identifier) {
        // There is no null check. A null identifier is printed as "null" by both toString and
        // generateJavaCode.
        identifiers.add(_identifier);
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
     * Gets the type of the expression.
     * @return the type of the expression.
     */
    public ClassReflection getType() {
        return type;
    }
    
    /**
     * Identifiers x and y give "super.x.y". With no identifiers the result is just "super".
     */
    public String toString() {
        String result = "super";
        for (int i = 0; i < identifiers.size(); i++) {
            result += "." + identifiers.get(i);
        }
        return result;
    }
    
    /**
     * Returns String representation of the expression, if it is used to generate Java code.
     * @return the String representation of the expression, if it is used to generate Java code.
     */
    public String generateJavaCode() {
        // Identifiers x and y give "super.x.y", and no identifiers give "super".
        String javaCode = "super";
        for (int i = 0; i < identifiers.size(); i++) {
            javaCode += "." + identifiers.get(i);
        }
        return javaCode;
    }
    
    /**
     * Returns a deep copy of the expression.
     * @return a deep copy of the expression.
     */
    public AbstractExpression clone() {
        // Identifiers are copied into the clone's own list, so adding or removing an identifier on
        // one copy leaves the other unchanged. The type is shared.
        SuperReferenceExpression clone = new SuperReferenceExpression(this.classContext);
        
        clone.label = this.label;
        clone.codeLine = this.codeLine;
        clone.identifiers.addAll(this.identifiers);
        clone.isReflected = this.isReflected;
        clone.type = this.type;
        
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
