package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * Representation of nested expressions.
 * Nested expressions enclosed additional brackets or paranthesis, depending on their <code>NESTING TYPE</code>.
 */
public class NestedExpression extends LabeledExpression implements AbstractExpression {
    
    /** 
     * The nested expression. 
     */
    protected AbstractExpression expression = null;
    
    /** 
     * Indicates the nesting type as parenthesis. 
     */
    public final static int PARENTHESIS = 0;
    
    /** 
     * Indicates the nesting type as brackets. 
     */
    public final static int BRACKETS = 1;
    
    /** 
     * The nested expression's type. 
     */
    protected ClassReflection type = null;
    
    /** 
     * The type of this nesting.
     */
    protected int nestingType = PARENTHESIS;
    
    /** 
     * The expression's context in terms of JML specification. 
     */
    protected JMLSpecification expressionContext = null;
    
    /** 
     * The expression's label.
     */
    protected String label = "";
    
    
    /** 
     * The expression's context in terms of Java code. 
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
     *  Contains the array expressions.
     */
    protected Vector<AbstractExpression> arrayExpressions;
 
    /**
     * Creates an <code>NestedExpression</code> object.
     * @param _classContext the class context.
     */
    public NestedExpression(ClassReflection _classContext) {
        // A code line of -1 means no position has been set yet. The array list starts empty, so
        // reflect keeps the nested expression's type until addArrayExpression is called.
        classContext = _classContext;
        codeLine = -1;
        isReflected = false;
        arrayExpressions = new Vector<AbstractExpression>();
    }
    
    /**
     * Check, if the expression represents a standalone statement.
     * @return true, if the expression represents a standalone statement.
     */
    public boolean isStandaloneStatement() {
        // This returns a static field, so the value is shared by every NestedExpression and is not
        // a property of this one instance.
        return isStandaloneStatement;
    }
    
    /**
     * Adds an array expression.
     * @param _arrayExp a nested expression.
     */
    public void addArrayExpression(AbstractExpression _arrayExp) {
        // Null array expressions are dropped without a message, so the list never holds null. The
        // loops in setDeclaringReflection, reflect, generateJavaCode and toString rely on that.
        if (_arrayExp != null) {
            arrayExpressions.add(_arrayExp);
        }
    }    
    
    /**
     * Passes the declaring method down to the nested expression and to every array expression, so
     * the whole subtree reports the same one. The nested expression may still be null if
     * addExpression has not been called.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
        this.declaringReflection = _declaringReflection;
        if (expression != null) {
            this.expression.setDeclaringReflection(_declaringReflection);
        }
        for (int i = 0; i < arrayExpressions.size(); i++) {
            arrayExpressions.get(i).setDeclaringReflection(_declaringReflection);
        }
    }
    
    /** 
     * Builds the static reflection facility. 
     */
    public void reflect() {
        // The flag is set before the nested work runs, so any later call returns at once. If
        // reflection throws, the expression stays marked as reflected.
        if (!this.isReflected) {
            this.isReflected = true;
        
            synchronized(this) {
                // The nested expression must be reflected before its type is read below. This
                // requires addExpression to have been called, since the field starts as null.
                expression.reflect();
                for (int i = 0; i < arrayExpressions.size(); i++) {
                    arrayExpressions.get(i).reflect();
                }
                // Each array access takes one dimension off the nested expression's type; without
                // one, the nesting leaves the type unchanged.
                type = expression.getType();
                for (int i = 0; i < arrayExpressions.size(); i++) {
                    type = type.getElementType();
                }
            }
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
     * Add another expression to the current expression. 
     * @param _expression the expression tree representing an expression clause.
     */
    public void addExpression(AbstractExpression _expression) {
        if (_expression != null) {
            // Keeps the clone, not the argument, so this node does not share that object. A second
            // call replaces the earlier expression rather than adding to it.
            expression = _expression.clone();
        }
        else {
            // On null the previous expression is kept and only a message is printed.
            System.err.println("ERROR[ExpressionClause] Can't add expression 'null'."); 
        }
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
            System.err.println("ERROR[NestedExpression] Can't set type to 'null'."); 
        }
    }
    
    /** 
     * Set the type of the nesting. 
     * @param _nestingType the type.
     */
    public void setNestingType(int _nestingType) {
        // There is no range check. Any value other than PARENTHESIS or BRACKETS renders the nested
        // text with no delimiters.
        this.nestingType = _nestingType;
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
        // This is always a one-element array, and its element is null before addExpression.
        return new AbstractExpression[] {this.expression};
    }
    
    /** 
     * Get the type of the expressions. 
     * @return the type.
     */
    public ClassReflection getType() {
        return type;
    }
    
    /** 
     * Get the type of the nesting. 
     * @return the type.
     */
    public int getNestingType() {
        return nestingType;
    }
    
    /**
     * Returns a deep copy of the expression
     * @return a deep copy of the expression
     */
    public NestedExpression clone() {
        // The nested expression is cloned. Type, JML context, declaring reflection and the index
        // expressions are shared with this object.
        NestedExpression clone = new NestedExpression(this.classContext);
        
        clone.expression = this.expression.clone();
        clone.type = (this.type != null ? this.type : null);
        clone.expressionContext = this.expressionContext;
        clone.label = this.label;
        clone.nestingType = this.nestingType;
        clone.label = this.label;
        clone.codeLine = this.codeLine;
        clone.isReflected = this.isReflected;
        clone.declaringReflection = this.declaringReflection;
        clone.arrayExpressions.addAll(this.arrayExpressions);
        
        return clone;
    }
    
    /**
     * Returns String representation of the expression to be used as Java code.
     * @return the String representation of the expression to be used as Java code.
     */
    public String generateJavaCode() {
        String javaCode = "";
        // The delimiters wrap only the nested expression, and array expressions are appended after
        // the closing one. A nested "a" followed by an array expression rendering as "[i]" gives
        // "(a)[i]".
        switch (nestingType) {
        case PARENTHESIS:
            javaCode += "(" + expression.generateJavaCode() + ")";
            break;
        case BRACKETS:
            javaCode += "[" + expression.generateJavaCode() + "]";
            break;
        default:
            javaCode += expression.generateJavaCode();
            break;
        }
        for (int i = 0; i < arrayExpressions.size(); i++) {
            javaCode += arrayExpressions.get(i).generateJavaCode();
        }
        return javaCode;
    }
    
    /**
     * Returns String representation of the expression
     * @return the String representation of the expression
     */
    public String toString() {
        String expressionString = "";
        // Same layout as generateJavaCode, built from the children's toString instead.
        switch (nestingType) {
        case PARENTHESIS:
            expressionString += "(" + expression.toString() + ")";
            break;
        case BRACKETS:
            expressionString += "[" + expression.toString() + "]";
            break;
        default:
            expressionString += expression.toString();
            break;
        }
        for (int i = 0; i < arrayExpressions.size(); i++) {
            expressionString += arrayExpressions.get(i).toString();
        }
        return expressionString;
    }
}
