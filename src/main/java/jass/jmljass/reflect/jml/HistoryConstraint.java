package jass.jmljass.reflect.jml;

/** PLACEHOLDER (issue: the JML model). */
public class HistoryConstraint {
  public void reflect() {}
  public String generateJavaCode() { return ""; }
}
