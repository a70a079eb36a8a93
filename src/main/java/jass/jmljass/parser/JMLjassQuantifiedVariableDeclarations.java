/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's
 * JMLjassQuantifiedVariableDeclarations overload and returns its result.
 */
package jass.jmljass.parser;

public class JMLjassQuantifiedVariableDeclarations extends SimpleNode
{
  public JMLjassQuantifiedVariableDeclarations(int id) { super(id); }

  public JMLjassQuantifiedVariableDeclarations(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
