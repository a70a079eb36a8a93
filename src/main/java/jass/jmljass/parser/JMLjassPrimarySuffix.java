/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's JMLjassPrimarySuffix
 * overload and returns its result.
 */
package jass.jmljass.parser;

public class JMLjassPrimarySuffix extends SimpleNode
{
  public JMLjassPrimarySuffix(int id) { super(id); }

  public JMLjassPrimarySuffix(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
