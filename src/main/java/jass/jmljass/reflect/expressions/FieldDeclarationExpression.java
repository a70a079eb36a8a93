package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.ModifierSet;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * The declaration of a field with an optional initializer. The FieldReflection must be supplied
 * through setField, because reflect() does not resolve it.
 */
public class FieldDeclarationExpression implements AbstractExpression {
  protected FieldInitializerExpression fieldInit;
  protected String fieldName;
  protected FieldReflection field;
  protected ClassReflection classContext;
  protected int codeLine;
  protected boolean isReflected;
  public static boolean isStandaloneStatement = false;
  protected AbstractMethodReflection declaringReflection;

  public FieldDeclarationExpression(ClassReflection _classContext) {
    fieldInit = null;
    fieldName = "";
    field = null;
    classContext = _classContext;
    codeLine = -1;
    isReflected = false;
    declaringReflection = null;
  }
  
  public boolean isStandaloneStatement() {
    return isStandaloneStatement;
  }
  
  /**
   * Reflects on demand, but still depends on setField having been called.
   */
  public boolean isStatic() {
    if (!isReflected) {
      reflect();
    }
    return field.isStatic();
  }

  public void setInitExpression(FieldInitializerExpression _fieldInit) {
    fieldInit = _fieldInit;
  }
  
  public void setFieldName(String _fieldName) {
    fieldName = _fieldName;
  }
  
  public void setField(FieldReflection _field) {
    field = _field;
  }
  
  public FieldReflection getField() {
    return field;
  }
  
  public void setLabel(String _label) {
    // Labels are not used in this class
  }

  public String getLabel() {
    // Labels are not used in this class
    return null;
  }

  public void setCodeLine(int _codeLine) {
    codeLine = _codeLine;
  }

  /**
   * Only the initializer is reflected, and the field itself is left untouched.
   */
  public void reflect() {
    if (!isReflected) {
    	if (fieldInit != null) {
    		fieldInit.reflect();
    	}

      isReflected = true;
    }
  }

  public ClassReflection getClassContext() {
    return classContext;
  }

  public int getCodeLine() {
    return codeLine;
  }
  
  public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
    declaringReflection = _declaringReflection;
    if (fieldInit != null) {
      fieldInit.setDeclaringReflection(_declaringReflection);
    }
  }
  
  public AbstractMethodReflection getDeclaringReflection() {
    return null;
  }

  public String generateJavaCode() {
    // Model fields produce no declaration at all and yield "".
    if (!field.isModelField()) {
      
      String javaCode = ModifierSet.modifiersToString(field.getModifiers().intValue(), ModifierSet.FIELD_MODIFIER);
      // The separating space is added only when there are modifiers, so a modifier-free field
      // starts directly with its type name.
      javaCode += javaCode.equals("") ? "" : " ";
      javaCode += ClassPool.arrayToTypeName(field.getType().getGenericName()) + " " + fieldName;
      
      // The initializer's code already begins with " = ", so "int x" becomes "int x = 5".
      javaCode += (fieldInit != null) ? fieldInit.generateJavaCode() : "";
      
      return javaCode;
    } else {
      return "";
    }
  }

  public void addOperator(String _operator) {
    // Expression operators are not used in this class
  }

  public void addExpression(AbstractExpression _expression) {
    // Expression elements are not used in this class
  }

  public void setType(ClassReflection _type) {
    // Expression type is not used in this class
  }

  public void setExpressionContext(JMLSpecification _spec) {
    // Expression context is not used in this class
  }

  public String[] getOperators() {
    // Expression operators are not used in this class
    return null;
  }

  public AbstractExpression[] getExpression() {
    // Expression elements are not used in this class
    return null;
  }

  public ClassReflection getType() {
    // Expression type is not used in this class
    return null;
  }

  public String toString() {
    return "";
  }

  public AbstractExpression clone() {
    FieldDeclarationExpression clone = new FieldDeclarationExpression(classContext);
    
    clone.codeLine = codeLine;
    clone.field = field;
    // The clone shares the field object and holds a copy of the initializer.
    clone.fieldInit = (fieldInit != null) ? fieldInit.clone() : null;
    clone.declaringReflection = declaringReflection;
    clone.fieldName = fieldName;
    clone.isReflected = isReflected;
    
    return clone;
  }
}
