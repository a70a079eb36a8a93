package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.exception.ReflectException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * Representation of relational expressions.
 */
public class RelationalExpression extends LabeledExpression implements AbstractExpression {
        
    /** 
     * Constant representing the operator LESS_THAN. 
     */
    public final static String LESS_THAN = "<";
    
    /** 
     * Constant representing the operator GREATER_THAN. 
     */
    public final static String GREATER_THAN = ">";
    
    /** 
     * Constant representing the operator LESS_THEN_OR_EQUAL. 
     */
    public final static String LESS_THEN_OR_EQUAL = "<=";
    
    /** 
     * Constant representing the operator GREATER_THAN_OR_EQUAL. 
     */
    public final static String GREATER_THAN_OR_EQUAL = ">=";
    
    /** 
     * Constant representing the operator SUBTYPE. 
     */
    public final static String SUBTYPE = "<:";
    
    /** 
     * The list of operators.
     */
    protected Vector<String> operators = new Vector<String>();
    
    /** 
     * The list of expressions. 
     */
    protected Vector<AbstractExpression> expressions = new Vector<AbstractExpression>();
    
    /** 
     * The expression's type. 
     */
    protected ClassReflection type = null;
    
    /** 
     * The expression's context in terms of JML specification. 
     */
    protected JMLSpecification expressionContext = null;
    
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
     * Creates an <code>RelationalExpression</code> object.
     * @param _classContext the class context.
     */
    public RelationalExpression(ClassReflection _classContext) {
        // Operators and operands start as empty lists from their field initializers.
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
     * Passes the declaring method to every operand. Operators are plain strings and need nothing.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
        declaringReflection = _declaringReflection;
        for (int i = 0; i < expressions.size(); i++) {
            expressions.get(i).setDeclaringReflection(_declaringReflection);
        }
    }
    
    /** 
     * Builds the static reflection facility. 
     */
    public void reflect() {
        // The flag is set before any check, so a later call does nothing even if an exception was
        // thrown here.
        if (!this.isReflected) {
            this.isReflected = true;
        
            synchronized(this) {
                
                // At most two operands are accepted, so a chain such as a < b < c is rejected
                // here. The message names the first operator.
                if (this.expressions.size() > 2) {
                    throw new ReflectException("Illegal use of operator " + this.operators.get(0)
                                               + " in " + this.classContext + ", line " + this.codeLine + ".");
                }

                // Each operand is reflected before its type is read for the numeric check.
                for (int i = 0; i < expressions.size(); i++) {
                    AbstractExpression current = expressions.get(i);
                    current.reflect();
                    
                    // only the subtype operator accepts non-numeric operands
                    if (!operators.get(0).equals(SUBTYPE)) { 
                        // A non-numeric operand is reported with its type name and its own code
                        // line, not the line of this expression.
                        if (!current.getType().isNumeric()) {
                            throw new IncompatibleTypesException(current.getType().getName(), "any numeric type", current.getCodeLine(), classContext);
                        }
                    }
                }
                
                // The result is always boolean, whatever the operand types. It is set only after
                // every operand has passed the checks.
                type = ClassPool.getClass("boolean");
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
     * Gets the class context of the expression.
     * @return the class context of the expression.
     */
    public ClassReflection getClassContext() {
        return classContext;
    } 
    
    /**
     * Sets the Expression's label.
     * @param _label the label to set for this expression.
     */
    public void setLabel(String _label) {
        // A null label is stored as the empty string.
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
     * Add an operator to the current relational expression. 
     * @param _operator the operator to add.
     */
    public void addOperator(String _operator) {
        // Operators are kept in the order added. In toString, operator k is printed between
        // operand k and operand k+1.
        if (_operator != null) {
            this.operators.add(_operator);
        }
        else {
            System.err.println("ERROR[ExpressionClause] Can't add operator 'null'."); 
        }
    }
    
    /** 
     * Add another expression to the current expression. 
     * @param _expression the expression tree representing an expression clause.
     */
    public void addExpression(AbstractExpression _expression) {
        // Operands are kept in the order added, and null is reported and skipped.
        if (_expression != null) {
            this.expressions.add(_expression);
        }
        else {
            System.err.println("ERROR[ExpressionClause] Can't add expression 'null'."); 
        }
    }
    
    /** 
     * Set the type of the expressions. 
     * @param _type the type.
     */
    public void setType(ClassReflection _type) {
        if (_type != null) {
            type = _type;
        }
        else {
            System.err.println("ERROR[RelationalExpression] Can't set type to 'null'."); 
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
     * Get the operators. 
     * @return the operator list.
     */
    public String[] getOperators() {
        // Returns a fresh array, so changes to it do not reach the operator list.
        return operators.toArray(new String[operators.size()]);
    }
    
    /** 
     * Get the expression. 
     * @return the expression list.
     */
    public AbstractExpression[] getExpression() {
        return expressions.toArray(new AbstractExpression[expressions.size()]);
    }
    
    /** 
     * Get the type of the expressions. 
     * @return the type.
     */
    public ClassReflection getType() {
        return type;
    } 
    
    /**
     * Returns a copy of the expression.
     * @return a copy of the expression.
     */
    public RelationalExpression clone() {
        // The new lists hold the same operand objects and operator strings as this one, so a
        // change made to an operand shows in both copies.
        RelationalExpression clone = new RelationalExpression(this.classContext);
        
        clone.expressions.addAll(this.expressions);
        clone.operators.addAll(this.operators);
        clone.type = (this.type != null ? this.type : null);
        clone.expressionContext = this.expressionContext;
        clone.label = this.label;
        clone.codeLine = this.codeLine;
        clone.isReflected = this.isReflected;
        
        return clone;
    }
    
    /**
     * Returns String representation of the expression to be used as Java code.
     * @return the String representation of the expression to be used as Java code.
     */
    public String generateJavaCode() {
        return "";
    }
    
    /**
     * Returns String representation of the expression.
     * @return the String representation of the expression.
     */
    public String toString() {
        // Requires at least one operand, because Vector.get(0) throws on an empty list. Operands a
        // and b with "<" give "a < b " with a trailing space.
        AbstractExpression current = expressions.get(0);
        String expressionString = (current != null ? current.toString() + " " : "");
        for (int i = 1; i < expressions.size(); i++) {
            expressionString += operators.get(i-1) + " ";
            expressionString += expressions.get(i).toString() + " ";
        }
        return expressionString;
    }
}
