package jass.jmljass.reflect.jml;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;

/** PLACEHOLDER (issue: the JML model). */
public class MethodSpecification extends JMLSpecification {
  public MethodSpecification(ClassReflection _classContext, AbstractMethodReflection _method) {}
  public void reflect() {}
  public boolean hasPublicSpec() { return false; }
  public boolean hasPackageSpec() { return false; }
  public boolean hasProtectedSpec() { return false; }
  public boolean hasPrivateSpec() { return false; }
  public boolean hasSignalsClauses() { return false; }
  public boolean hasSpecFromClass(ClassReflection _class) { return false; }
  public String generateJavaCodeForPreState(int _visibility) { return ""; }
  public String generateJavaCodeForNormalPostState(int _visibility) { return ""; }
  public String generateJavaCodeForExceptionalPostState(int _visibility) { return ""; }
}
