package jass.jmljass.reflect.jml;

/** PLACEHOLDER (issue: the JML model). */
public class JMLSpecification {
  public int getModifiers() { return 0; }
}
