package jass.jmljass.reflect.jml.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

/** PLACEHOLDER (issue: the JML model). */
public class OldExpression {
  public String getOldVariable() { return null; }
  public ClassReflection getType() { return null; }
  public void reflect() {}
  public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {}
  public String generateJavaCode() { return ""; }
  public AbstractExpression getOldExpression() { return null; }
}
