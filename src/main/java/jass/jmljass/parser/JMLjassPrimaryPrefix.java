/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's JMLjassPrimaryPrefix
 * overload and returns its result.
 */
package jass.jmljass.parser;

public class JMLjassPrimaryPrefix extends SimpleNode
{
  public JMLjassPrimaryPrefix(int id) { super(id); }

  public JMLjassPrimaryPrefix(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
