package jass.jmljass.reflect.jml;

/** PLACEHOLDER (issue: the JML model). */
public class VariantClause {
  public void reflect() {}
}
