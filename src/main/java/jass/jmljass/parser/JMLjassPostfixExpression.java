/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's JMLjassPostfixExpression
 * overload and returns what it returns.
 */
package jass.jmljass.parser;

public class JMLjassPostfixExpression extends SimpleNode
{
  public JMLjassPostfixExpression(int id) { super(id); }

  public JMLjassPostfixExpression(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
