package jass.jmljass.reflect.expressions;

import jass.jmljass.exception.IllegalFieldReferenceException;
import jass.jmljass.output.JavaCodeGenerator;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Vector;

/**
 * A reference to a named field, optionally qualified (q.name) and indexed (name[i][j]). reflect()
 * resolves the name to a FieldReflection and derives the expression type.
 */
public class FieldAccessExpression implements AbstractExpression {
  // class in which the expression occurs
  protected ClassReflection classContext;
	
	// simple label expression
  protected String label;
	
	// name of the accessed field
  protected String identifier;
  
  // line number in source code
  protected int codeLine;
  
  // the type of this expression
  protected ClassReflection type;
  
  // parameter for field access like in <qualifier>.<expression>
  protected AbstractExpression qualifier;
 
  protected boolean isReflected;
  
  // list of array expressions e.g. obj.field[][][]
  protected Vector<AbstractExpression> arrayExpressions;
  
  // method reflection where the expression is declared
  protected AbstractMethodReflection declaringReflection;

  protected FieldReflection referencedField;
  
  // tells whether the object represents a terminal statement or an expression
  public static boolean isStandaloneStatement = false;
  
  public FieldAccessExpression(ClassReflection _classContext, String _identifier) {
    classContext = _classContext;
    label = null;
    identifier = _identifier;
    codeLine = -1;
    type = null;
    qualifier = null;
    isReflected = false;
    declaringReflection = null;
    arrayExpressions = new Vector<AbstractExpression>();
    referencedField = null;
  }
  
  public boolean isStandaloneStatement() {
    return isStandaloneStatement;
  }

  public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
    declaringReflection = _declaringReflection;
    if (qualifier != null) {
      qualifier.setDeclaringReflection(_declaringReflection);
    }
    for (int i = 0; i < arrayExpressions.size(); i++) {
      arrayExpressions.get(i).setDeclaringReflection(_declaringReflection);
    }
  }
  
  public AbstractMethodReflection getDeclaringReflection() {
    return declaringReflection;
  }
  
  public void setIdentifier(String _identifier) {
    this.identifier = _identifier;
  }
  
  public void addArrayExpression(AbstractExpression _arrayExpression) {
    arrayExpressions.add(_arrayExpression);
  }
  
  public AbstractExpression[] getArrayExpressions() {
    return arrayExpressions.toArray(new AbstractExpression[arrayExpressions.size()]);
  }
  
  public void reflect() {
    // The lookup order is formal parameters, then locals (both only without a qualifier), then
    // fields of the qualifier's type or of the class context and the classes around it, then the
    // array "length".
    if (!isReflected) {
      // qualifier of the field access
      if (qualifier != null) {
        // The qualifier must be reflected first because its type is used to look up the field
        // below.
        qualifier.reflect();
      }
      // reflect array indexes
      for (int i = 0; i < arrayExpressions.size(); i++) {
        arrayExpressions.get(i).reflect();
      }
      FieldReflection field = null;
      
      // field is a formal parameter of the method
      if (declaringReflection != null && qualifier == null) {
        FieldReflection[] params = declaringReflection.getFormalParameters();
        for (int i = 0; i < params.length; i++) {
          // The loop does not stop at a match, so if two parameters share the name, the last one
          // wins.
          if (params[i].getName().equals(identifier)) {
            field = params[i];
          }
        }

        // field is a local variable
        if (field == null) {
          field = declaringReflection.getLocalField(identifier);
        }
      }

      // field of the qualifier type or of the current class context
      if (field == null) {
        // With a qualifier, only the qualifier's type is searched and the class context is not.
        field =
            (qualifier != null) ? qualifier.getType().getField(identifier) : classContext
                .getField(identifier);
      }
      // without a qualifier, the fields of the enclosing classes are visible as well
      for (ClassReflection c = classContext.getOuterClass(); field == null && qualifier == null && c != null; c = c.getOuterClass()) {
        field = c.getField(identifier);
      }

      // array access like "length"
      if (field == null && identifier.equals("length")) {
        field = new FieldReflection(classContext);
        field.setFieldName(identifier);
        field.setArrayDims(0);
        field.setType(ClassPool.getClass("int"));
      }

      // field does not exist ?! --> ERROR
      if (field == null) {
        // isReflected stays false on this path, so a later reflect() tries the lookup again.
        throw new IllegalFieldReferenceException("Illegal field reference in "
            + classContext + ", line " + codeLine + ": field " + identifier + " does not exist.");
      }
      referencedField = field;
      
      // set type of the field access expression: each array access takes one dimension off
      type = field.getType();
      for (int i = 0; i < arrayExpressions.size(); i++) {
        type = type.getElementType();
      }
      
      // Set only after every step succeeds, unlike the classes that set it at entry.
      isReflected = true;
    }
  }

  public void setQualifier(AbstractExpression _qualifier) {
    qualifier = _qualifier;
  }
  
  public AbstractExpression getQualifier() {
    return qualifier;
  }

  public void setCodeLine(int _codeLine) {
    codeLine = _codeLine;
  }

  public int getCodeLine() {
    return codeLine;
  }  
  
  public String getReferenceIdentifier() {
    return identifier;
  }
  
  public void setLabel(String _label) {
    label = _label;
  }

  public String getLabel() {
    return label;
  }

  public void addOperator(String _operator) {
    // Operators are not used in this class
  }

  public void addExpression(AbstractExpression _expression) {
    // Expressions are not used in this class
  }

  public void setType(ClassReflection _type) {
    type = _type;
  }

  public void setExpressionContext(JMLSpecification _spec) {
    // Expression context is not used in this class
  }

  public String[] getOperators() {
    // Operators are not used in this class
    return null;
  }

  public AbstractExpression[] getExpression() {
    // Expressions are not used in this class
    return null;
  }

  public ClassReflection getType() {
    return type;
  }

  /**
   * Index expressions are appended as they render themselves, and no brackets are added here.
   */
  public String toString() {
    String result = (qualifier != null) ? qualifier.toString() + "." : "";
    result += identifier;
    for (int i = 0; i < arrayExpressions.size(); i++) {
      result += arrayExpressions.get(i).toString();
    }
    return result;
  }

  public AbstractExpression clone() {
    FieldAccessExpression clone = new FieldAccessExpression(classContext, identifier);
    
    clone.label = label;
    clone.codeLine = codeLine;
    clone.identifier = identifier;
    clone.type = (type != null) ? type : null;
    // The qualifier is cloned, but the index expressions below are shared with the original.
    clone.qualifier = (qualifier != null) ? qualifier.clone() : null;
    clone.isReflected = isReflected;
    clone.declaringReflection = declaringReflection;
    clone.arrayExpressions.addAll(arrayExpressions);
    clone.referencedField = referencedField;
    
    return clone;
  }

  public String generateJavaCode() {
    String javaCode = "";
    
    // Requires a prior successful reflect(), because referencedField is null until then.
    if (!referencedField.isModelField()) {
      javaCode = (qualifier != null) ? qualifier.generateJavaCode() + "." : "";
      javaCode += identifier;
      for (int i = 0; i < arrayExpressions.size(); i++) {
        javaCode += arrayExpressions.get(i).generateJavaCode();
      }
      return javaCode;
    } else {
      // Model fields ignore the qualifier and index expressions and are emitted through
      // JavaCodeGenerator instead.
      javaCode += JavaCodeGenerator.generateJavaCodeForModelFieldCall(classContext, referencedField);
      return javaCode;
    }
  }

  public ClassReflection getClassContext() {
    return classContext;
  }
}
