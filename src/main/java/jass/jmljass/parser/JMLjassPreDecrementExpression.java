/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's
 * JMLjassPreDecrementExpression overload and returns what it returns.
 */
package jass.jmljass.parser;

public class JMLjassPreDecrementExpression extends SimpleNode
{
  public JMLjassPreDecrementExpression(int id) { super(id); }

  public JMLjassPreDecrementExpression(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
