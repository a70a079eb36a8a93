/*
 * Holds an ordered list of sub-expressions and renders them as a comma-separated sequence.
 * Reflection, declaring-method propagation and code generation are each passed on to every element
 * in turn. The operator, type and context setters do nothing and getType returns null, so the list
 * carries no type of its own.
 */
package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

public class ExpressionList extends LabeledExpression implements AbstractExpression {
  /**
   * Holds what each element's clone() returned, not the object passed to addExpression.
   */
  protected Vector<AbstractExpression> expressionList;
  protected String label;
  protected ClassReflection classContext;
  protected int codeLine;
  protected boolean isReflected;
  
  public static boolean isStandaloneStatement = false;
  
  public ExpressionList(ClassReflection _classContext) {
    expressionList = new Vector<AbstractExpression>();
    label = "";
    classContext = _classContext;
    codeLine = -1;
    isReflected = false;
  }
  
  @Override
  public boolean isStandaloneStatement() {
    return isStandaloneStatement;
  }
  
  @Override
  public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
    declaringReflection = _declaringReflection;
    // declaringReflection is inherited from LabeledExpression. Elements such as
    // FieldAccessExpression look up parameters and locals through it only while reflecting, so
    // this must run before reflect.
    for (int i = 0; i < expressionList.size(); i++) {
      expressionList.get(i).setDeclaringReflection(_declaringReflection);
    }
  }

  public void reflect() {
    if (!isReflected) {
      // The flag is set before the elements are reflected, so a repeated or re-entrant call
      // returns at once, and an element that throws still leaves the list marked reflected.
      isReflected = true;
      synchronized(this) {
        for (int i = 0; i < expressionList.size(); i++) {
          expressionList.get(i).reflect();
        }
      }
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

  public void setLabel(String _label) {
    label = (_label != null) ? _label : "";
  }

  public String getLabel() {
    return label;
  }

  public void addOperator(String _operator) {
    // Operators are not used in this class
  }

  public void addExpression(AbstractExpression _expression) {
    expressionList.add(_expression.clone());
  }

  public void setType(ClassReflection _type) {
    // Type is not used in this class
  }

  public void setExpressionContext(JMLSpecification _spec) {
    // Expression context is not used in this class
  }

  public String[] getOperators() {
    // Operators are not used in this class
    return new String[0];
  }

  public AbstractExpression[] getExpression() {
    return expressionList.toArray(new AbstractExpression[expressionList.size()]);
  }

  public ClassReflection getType() {
    return null;
  }
  
  @Override
  public String toString() {
    return "";
  }

  /**
   * Joins the elements' generated code. For elements a, b and c this gives "a, b, c", and an empty
   * list gives "".
   */
  public String generateJavaCode() {
    String javaCode = "";
    for (int i = 0; i < expressionList.size(); i++) {
      javaCode += expressionList.get(i).generateJavaCode();
      javaCode += (i == expressionList.size() - 1) ? "" : ", ";
    }    
    return javaCode;
  }

  public AbstractExpression clone() {
    ExpressionList clone = new ExpressionList(classContext);
    clone.label = label;
    clone.codeLine = codeLine;
    // Only references are copied, so the clone gets a new vector but shares the same element
    // objects as the original.
    clone.expressionList.addAll(expressionList);
    clone.label = label;
    clone.isReflected = isReflected;
    return clone;
  }
}
