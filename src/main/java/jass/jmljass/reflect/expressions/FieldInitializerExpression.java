/*
 * Represents the "= value" part of a declaration and checks it. reflect types the initializer,
 * then looks for the named target among the declaring method's formal parameters, then its locals,
 * then the class context's fields. It rejects the pair if the target's type cannot take the
 * initializer's type. generateJavaCode emits only " = " plus the initializer, which
 * FieldDeclarationExpression appends directly after the field name.
 */
package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.IllegalFieldReferenceException;
import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

public class FieldInitializerExpression extends LabeledExpression implements AbstractExpression {
  protected ClassReflection type;
  protected String label;
  protected ClassReflection classContext;
  protected int codeLine;
  protected boolean isReflected;
  /**
   * Must be set before reflect, generateJavaCode or toString, all of which dereference it.
   */
  AbstractExpression initializerExpression;
  protected String fieldName;

  public static boolean isStandaloneStatement = false;

  public FieldInitializerExpression(ClassReflection _classContext) {
    type = null;
    label = "";
    classContext = _classContext;
    codeLine = -1;
    isReflected = false;
    initializerExpression = null;
    fieldName = null;
  }

  public boolean isStandaloneStatement() {
    return isStandaloneStatement;
  }
  
  /**
   * Passing the method on lets field accesses inside the initializer see that method's parameters
   * and locals.
   */
  public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
    declaringReflection = _declaringReflection;
    if (initializerExpression != null) {
      initializerExpression.setDeclaringReflection(_declaringReflection);
    }
  }

  public void reflect() {
    if (!isReflected) {
      // Marked first, so a second call does nothing, including one made after this call threw.
      isReflected = true;

      initializerExpression.reflect();
      type = initializerExpression.getType();

      // reference to field
      FieldReflection field = null;
      if (declaringReflection != null) {
        FieldReflection params[] = declaringReflection.getFormalParameters();
        // The loop does not stop at a match, so if two parameters shared the name the last one
        // would be used.
        for (int i = 0; i < params.length; i++) {
          if (params[i].getName().equals(fieldName)) {
            field = params[i];
          }
        }
        if (field == null) {
          field = declaringReflection.getLocalField(fieldName);
        }
      }
      // Unlike FieldAccessExpression, this lookup does not search enclosing classes, so a name
      // declared only in an outer class ends in the exception below.
      if (field == null) {
        field = classContext.getField(fieldName);
      }
      if (field == null) {
        throw new IllegalFieldReferenceException("Illegal field reference in " + classContext
            + ", line " + codeLine + ": field " + fieldName + " does not exist.");
      } else {
        // The target's type must accept the initializer's type; the check runs in that direction
        // only, and its failure reports both type names with this expression's line.
        if (!field.getType().isAssignableFrom(type)) {
          throw new IncompatibleTypesException(type.getName(), field.getType().getName(),
              codeLine, classContext);
        }
      }
    }
  }

  public void setFieldName(String _name) {
    fieldName = _name;
  }
  
  public void setInitializerExpression(AbstractExpression _initializer) {
    initializerExpression = _initializer;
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
    // Elements are not used in this class
  }

  public void setType(ClassReflection _type) {
    if (_type != null) {
      type = _type;
    } else {
      System.err.println("ERROR[ArrayInitializerExpression] Can't set type to 'null'.");
    }
  }

  public void setExpressionContext(JMLSpecification _spec) {
    // Expression context is not used in this class
  }

  public String[] getOperators() {
    // No operators
    return null;
  }

  public AbstractExpression[] getExpression() {
    // No expressions
    return null;
  }

  public ClassReflection getType() {
    return type;
  }

  public String generateJavaCode() {
    // For an initializer that generates "5" this returns " = 5", which the declaration turns into
    // "int x = 5" after its own "int x".
    String javaCode = " = ";
     
    javaCode += initializerExpression.generateJavaCode();
    
    return javaCode;
  }

  public FieldInitializerExpression clone() {
    FieldInitializerExpression clone = new FieldInitializerExpression(classContext);

    clone.setLabel(label);
    clone.codeLine = codeLine;
    clone.type = (type != null) ? type : null;
    clone.isReflected = isReflected;
    clone.declaringReflection = declaringReflection;
    
    clone.fieldName = fieldName;
    clone.type = type;
    // The initializer is copied through its own clone(), whereas ExpressionList.clone shares its
    // elements with the original.
    clone.initializerExpression = (initializerExpression != null) ? initializerExpression.clone() : null;
    
    return clone;
  }

  public String toString() {
    // Built from the initializer's generated Java code, not its toString, so name x with
    // initializer 5 gives "x = 5".
    String expressionString = fieldName + " = " + initializerExpression.generateJavaCode();
    
    return expressionString;
  }
}
