/*
 * Models a chain of JML implications joined by "==>" or "<==" and turns it into plain Java boolean
 * logic. Operands and operators are collected in parse order through addExpression and
 * addOperator, with operator k sitting between operands k and k+1. reflect requires every operand
 * to be boolean and then fixes the type to boolean. generateJavaCode rewrites each step as a
 * negated disjunction.
 */
package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

public class ImpliesExpression extends LabeledExpression implements AbstractExpression {
  public static final String IMPLIES = "==>";
  public static final String IMPLIES_BACKWARDS = "<==";
  /**
   * Must hold one fewer entry than expressions for generateJavaCode and toString; too few
   * operators makes Vector.get throw.
   */
  protected Vector<String> operators;
  protected Vector<AbstractExpression> expressions;
  protected ClassReflection type = null;
  protected JMLSpecification expressionContext = null;
  protected ClassReflection classContext;
  protected int codeLine;
  protected boolean isReflected = false;

  public static boolean isStandaloneStatement = false;

  public ImpliesExpression(ClassReflection _classContext) {
    operators = new Vector<String>();
    expressions = new Vector<AbstractExpression>();
    classContext = _classContext;
    codeLine = -1;
    isReflected = false;
  }

  public boolean isStandaloneStatement() {
    return isStandaloneStatement;
  }
  
  public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
    declaringReflection = _declaringReflection;
    for (int i = 0; i < expressions.size(); i++) {
      expressions.get(i).setDeclaringReflection(_declaringReflection);
    }
  }

  public void reflect() {
    // Type of Implies expression is always boolean
    if (!isReflected) {
      // Set before checking, so if an operand fails this expression stays marked reflected while
      // type is left unset, null unless setType was called.
      isReflected = true;
      
      // check types
      for (int i = 0; i < expressions.size(); i++) {
        AbstractExpression current = expressions.get(i);
        current.reflect();
        // The first non-boolean operand stops the check, and the exception reports that operand's
        // own line, not this expression's.
        if (!current.getType().isBoolean()) {
          throw new IncompatibleTypesException(current.getType().getName(), "boolean",
              "java.lang.Boolean", current.getCodeLine(), classContext);
        }
      }
      
      type = ClassPool.getClass("boolean");
    }
  }

  public void setCodeLine(int _codeLine) {
    codeLine = _codeLine;
  }

  public int getCodeLine() {
    return codeLine;
  }

  public ClassReflection getClassContext() {
    return classContext;
  }

  public void addOperator(String _operator) {
    // A null is reported on standard error and not stored.
    if (_operator != null) {
      operators.add(_operator);
    } else {
      System.err.println("ERROR[ExpressionClause] Can't add operator 'null'.");
    }
  }

  public void addExpression(AbstractExpression _expression) {
    if (_expression != null) {
      expressions.add(_expression);
    } else {
      System.err.println("ERROR[ExpressionClause] Can't add expression 'null'.");
    }
  }

  public void setType(ClassReflection _type) {
    if (_type != null) {
      this.type = _type;
    } else {
      System.err.println("ERROR[ImpliesExpression] Can't set type to 'null'.");
    }
  }

  public void setExpressionContext(JMLSpecification _spec) {
    this.expressionContext = _spec;
  }

  public String[] getOperators() {
    return operators.toArray(new String[operators.size()]);
  }

  public AbstractExpression[] getExpression() {
    return expressions.toArray(new AbstractExpression[expressions.size()]);
  }

  public ClassReflection getType() {
    return type;
  }

  public ImpliesExpression clone() {
    ImpliesExpression clone = new ImpliesExpression(classContext);
    
    // copy expression list
    clone.expressions.addAll(expressions);
    
    // copy operators list
    clone.operators.addAll(operators);
    
    // copy type if not null
    clone.type = (type != null) ? type : null;
    
    clone.expressionContext = expressionContext;
    clone.label = label;
    clone.codeLine = codeLine;
    clone.isReflected = isReflected;
    
    return clone;
  }

  public String generateJavaCode() {
    // Folds from the left, and an empty operand list throws here. "a <== b" is "b ==> a", so
    // its operands change places.
    String first = expressions.get(0).generateJavaCode();
    String second = "";
    for (int i = 1; i < expressions.size(); i++) {
      // get next expression
      second = expressions.get(i).generateJavaCode();
      
      // For operands a, b, c with operators "==>" then "<==", first becomes "(!(a) || (b))", then
      // the backward step passes c first, giving "(!(c) || ((!(a) || (b))))".
      first = operators.get(i - 1).equals(IMPLIES_BACKWARDS)
          ? generateJavaCodeForImplication(second, first) : generateJavaCodeForImplication(first, second);
    }
    
    return first;
  }

  /**
   * Produces "(!(p) || (q))", the Java form of p implies q; both sides are parenthesised so
   * operators inside them cannot bind across the "||".
   */
  private String generateJavaCodeForImplication(String first, String second) {
    String javaCode = "(";
    
    javaCode += "!(" + first + ")";
    
    javaCode += " || (" + second + ")";
    
    javaCode += ")";
    
    return javaCode;
  }

  public String toString() {
    AbstractExpression current = expressions.get(0);
    // An empty operand list throws on get(0) above. Each part is followed by a space, so operands
    // a and b give "a ==> b " with a trailing space.
    String expressionString = (current != null) ? current.toString() + " " : ""; 
    
    for (int i = 1; i < expressions.size(); i++) {
      expressionString += operators.get(i - 1) + " ";
      expressionString += expressions.get(i).toString() + " ";
    }
    return expressionString;
  }
}
