package jass.jmljass.reflect.jml;

/** PLACEHOLDER (issue: the JML model). */
public class InitiallyClause {
  public void reflect() {}
  public String generateJavaCode() { return ""; }
}
