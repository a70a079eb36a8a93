/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's
 * JMLjassPreIncrementExpression overload and returns what it returns.
 */
package jass.jmljass.parser;

public class JMLjassPreIncrementExpression extends SimpleNode
{
  public JMLjassPreIncrementExpression(int id) { super(id); }

  public JMLjassPreIncrementExpression(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
