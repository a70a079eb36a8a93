/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's JMLjassQuantifier overload
 * and returns its result.
 */
package jass.jmljass.parser;

public class JMLjassQuantifier extends SimpleNode
{
  public JMLjassQuantifier(int id) { super(id); }

  public JMLjassQuantifier(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
