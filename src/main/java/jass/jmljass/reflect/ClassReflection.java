package jass.jmljass.reflect;

import jass.jmljass.reflect.jml.HistoryConstraint;
import jass.jmljass.reflect.jml.InitiallyClause;
import jass.jmljass.reflect.jml.InvariantClause;
import jass.jmljass.reflect.jml.expressions.OldExpression;
import jass.jmljass.reflect.jml.expressions.QuantifiedExpression;

/** PLACEHOLDER (issue: ClassReflection and TypeAnalyzer). */
public class ClassReflection extends AnnotatedReflection {
  protected boolean isReflected;
  protected boolean isInterface;
  public ClassReflection() {}
  public ClassReflection(String _name) {}
  public String getName() { return null; }
  public void setName(String _name) {}
  public String getSimpleName() { return null; }
  public String getGenericName() { return null; }
  public void setComponentType(ClassReflection _component, int _dimensions) {}
  public void addTypeArguments(TypeArgumentReflection[] _typeArguments) {}
  public boolean isReflected() { return isReflected; }
  public void setReflected() {}
  public void reflect() {}
  public void initFromClass(ClassReflection _class) {}
  public void initFromClass(Class<?> _class) {}
  public void detectInheritedEntities() {}
  public ClassReflection[] getExtendsList() { return null; }
  public ClassReflection[] getImplementsList() { return null; }
  public MethodReflection getMethod(String _name, ClassReflection[] _parameterTypes) { return null; }
  public ConstructorReflection getConstructor(ClassReflection[] _parameterTypes) { return null; }
  public ConstructorReflection[] getConstructors() { return null; }
  public MethodReflection[] getDeclaredMethods() { return null; }
  public MethodReflection[] getInheritedMethods() { return null; }
  public FieldReflection getField(String _name) { return null; }
  public FieldReflection[] getModelFields() { return null; }
  public InvariantClause[] getInstanceInvariants() { return null; }
  public InvariantClause[] getStaticInvariants() { return null; }
  public HistoryConstraint[] getInstanceConstraints() { return null; }
  public HistoryConstraint[] getStaticConstraints() { return null; }
  public InitiallyClause[] getInitiallyClauses() { return null; }
  public InitializerReflection[] getInstanceInitializers() { return null; }
  public InitializerReflection[] getStaticInitializers() { return null; }
  public OldExpression[] getOldVariables() { return null; }
  public QuantifiedExpression[] getQuantifiedExpressions() { return null; }
  public void addQuantifiedExpression(QuantifiedExpression _expression) {}
  public boolean hasJMLSpecifications() { return false; }
  public boolean isInterface() { return isInterface; }
  public boolean isPrimitive() { return false; }
  public boolean isNumeric() { return false; }
  public boolean isBoolean() { return false; }
  public boolean isVoid() { return false; }
  public boolean isSubTypeOf(String _name) { return false; }
  public boolean isSubTypeOf(ClassReflection _class) { return false; }
  public boolean isAssignableFrom(String _name) { return false; }
  public boolean isAssignableFrom(ClassReflection _class) { return false; }
  @Override
  public ClassReflection getClassContext() { return null; }
  public ClassReflection resolveType(String _typeName) { return null; }
}
