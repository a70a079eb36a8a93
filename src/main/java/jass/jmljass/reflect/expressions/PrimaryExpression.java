package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.ReflectException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.JMLjassImport;
import jass.jmljass.reflect.MethodReflection;
import jass.jmljass.reflect.TypeParameterReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * Representation of primary expressions. A method invocation holds the method's name as a
 * FieldAccessExpression (whose qualifier is the object or class the method is called on)
 * followed by the ArgumentsExpression.
 */
public class PrimaryExpression extends LabeledExpression implements AbstractExpression {
    
    /** 
     * The list of expressions. 
     */
    protected Vector<AbstractExpression> expressions;
    
    /** 
     * The expression's type. 
     */
    protected ClassReflection type;
    
    /** 
     * The expression's context in terms of JML specification. 
     */
    protected JMLSpecification expressionContext;
    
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
     * Creates an <code>PrimaryExpression</code> object.
     * @param _classContext the class context.
     */
    public PrimaryExpression(ClassReflection _classContext) {
        // Every field is reset explicitly. A code line of -1 means no position has been set.
        expressions = new Vector<AbstractExpression>();
        type = null;
        expressionContext = null;
        label = "";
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
     * Passes the declaring method to every collected subexpression. The list never holds null,
     * because addExpression rejects it.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
        declaringReflection = _declaringReflection;
        for (int i = 0; i < expressions.size(); i++) {
            expressions.get(i).setDeclaringReflection(_declaringReflection);
        }
    }
    
    /**
     * Simplify primary expressions, which contain a field or method. A method call has no simpler
     * form, so the reflected call itself is returned.
     */
    public AbstractExpression simplifyPrimaryExpression() {
        reflect();
        return this;
    }
    
    /** 
     * Builds the static reflection facility. 
     */
    public void reflect() {
        // The type is the result type of the invoked method: searched in the qualifier's type, in
        // the superclass for super, else in the class context, the classes around it and the
        // static imports.
        if (!this.isReflected) {
            this.isReflected = true;
            FieldAccessExpression name = (FieldAccessExpression) expressions.get(0);
            AbstractExpression qualifier = name.getQualifier();
            if (qualifier != null) {
                qualifier.reflect();
            }
            ClassReflection[] arguments = ((ArgumentsExpression) expressions.get(1)).getArgumentsTypes();
            MethodReflection method = null;
            if (qualifier instanceof SuperReferenceExpression) {
                ClassReflection[] superClasses = classContext.getExtendsList();
                method = ((superClasses.length > 0) ? superClasses[0] : ClassPool.getClass("java.lang.Object"))
                        .getMethod(name.getReferenceIdentifier(), arguments);
            } else if (qualifier != null) {
                method = owner(qualifier).getMethod(name.getReferenceIdentifier(), arguments);
            }
            for (ClassReflection c = classContext; qualifier == null && method == null && c != null; c = c.getOuterClass()) {
                method = c.getMethod(name.getReferenceIdentifier(), arguments);
                method = (method != null) ? method : (c.isInterface() ? ClassPool.getClass("java.lang.Object")
                        .getMethod(name.getReferenceIdentifier(), arguments) : null);
            }
            // last, the statically imported methods of the compilation unit
            JMLjassImport[] imports = (qualifier == null && method == null && classContext.getCompilationUnitContext() != null)
                    ? classContext.getCompilationUnitContext().getAllImports() : new JMLjassImport[0];
            for (int i = 0; i < imports.length && method == null; i++) {
                String imported = imports[i].getName();
                if (imports[i].isStatic() && (imports[i].isOnDemand()
                        || imported.endsWith("." + name.getReferenceIdentifier()))) {
                    method = ClassPool.getClass(imports[i].isOnDemand() ? imported : imported.substring(0,
                            imported.lastIndexOf('.'))).getMethod(name.getReferenceIdentifier(), arguments);
                }
            }
            if (method == null) {
                throw new ReflectException("Error in " + classContext + ", line " + codeLine
                        + ": Couldn't resolve method " + toString() + ".");
            }
            // the type variables of a generic method resolve in its scope, the context of its type parameters
            TypeParameterReflection[] typeParameters = (declaringReflection != null)
                    ? declaringReflection.getTypeParameters() : new TypeParameterReflection[0];
            type = (qualifier != null && qualifier.getType() != null) ? owner(qualifier).substitute(method.getResultType(),
                    (typeParameters.length > 0) ? typeParameters[0].getClassContext() : classContext) : method.getResultType();
            type = infer(method, type, arguments);
        }
    }

    /**
     * The type a type variable of the invoked generic method stands for in this call: the type
     * of the first argument (other than null) whose parameter has that type, or the element type
     * of the argument whose parameter is an array of it. Any other type stays as it is.
     */
    private static ClassReflection infer(MethodReflection _method, ClassReflection _type, ClassReflection[] _arguments) {
        FieldReflection[] parameters = _method.getFormalParameters();
        TypeParameterReflection[] variables = _method.getTypeParameters();
        for (int j = 0; j < variables.length; j++) {
            for (int i = 0; variables[j].getName().equals(_type.getName()) && i < parameters.length && i < _arguments.length; i++) {
                if (parameters[i].getType() == _type && !_arguments[i].getName().equals("null")) {
                    return _arguments[i];
                } else if (parameters[i].getType().getComponentType() == _type && _arguments[i].getComponentType() != null) {
                    return _arguments[i].getComponentType();
                }
            }
        }
        return _type;
    }

    /**
     * The class a method called on the qualifier is searched in: java.lang.Class for a class
     * literal (whose type is the class it names), else the qualifier's type.
     */
    private static ClassReflection owner(AbstractExpression _qualifier) {
        return (_qualifier instanceof ClassLiteralExpression) ? ClassPool.getClass("java.lang.Class") : _qualifier.getType();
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
     * NOT used
     */
    public void addOperator(String _operator) {
    }   
    
    /** 
     * Add another expression to the current expression. 
     * @param _expression the expression tree representing an expression clause.
     */
    public void addExpression(AbstractExpression _expression) {
        // Subexpressions are kept in the order added. Null is reported and skipped, so the list
        // stays free of null.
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
        // A null type is reported and the previous type is kept.
        if (_type != null) {
            type = _type;
        }
        else {
            System.err.println("ERROR[PrimaryExpression] Can't set type to 'null'."); 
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
        return new String[0];
    }
    
    /** 
     * Get the expression. 
     * @return the expression list.
     */
    public AbstractExpression[] getExpression() {
        // Returns a fresh array, so changing its slots does not alter the internal list.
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
     * Returns a copy of the expression
     * @return a copy of the expression
     */
    public PrimaryExpression clone() {
        // The new list holds the same subexpression objects as this one, so a change made to a
        // subexpression shows in both copies. Type and context are shared.
        PrimaryExpression clone = new PrimaryExpression(this.classContext);
        
        clone.expressions.addAll(this.expressions);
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
        FieldAccessExpression name = (FieldAccessExpression) expressions.get(0);
        String javaCode = (name.getQualifier() != null) ? name.getQualifier().generateJavaCode() + "." : "";
        return javaCode + name.getReferenceIdentifier() + expressions.get(1).generateJavaCode();
    }
    
    /**
     * Returns String representation of the expression
     * @return the String representation of the expression
     */
    public String toString() {
        return expressions.get(0).toString() + expressions.get(1).toString();
    }
}
