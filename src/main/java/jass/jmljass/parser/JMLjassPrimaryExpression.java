/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's JMLjassPrimaryExpression
 * overload and returns what it returns.
 */
package jass.jmljass.parser;

public class JMLjassPrimaryExpression extends SimpleNode
{
  public JMLjassPrimaryExpression(int id) { super(id); }

  public JMLjassPrimaryExpression(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
