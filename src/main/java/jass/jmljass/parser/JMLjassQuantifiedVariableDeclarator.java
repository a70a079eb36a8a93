/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's
 * JMLjassQuantifiedVariableDeclarator overload and returns its result.
 */
package jass.jmljass.parser;

public class JMLjassQuantifiedVariableDeclarator extends SimpleNode
{
  public JMLjassQuantifiedVariableDeclarator(int id) { super(id); }

  public JMLjassQuantifiedVariableDeclarator(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
