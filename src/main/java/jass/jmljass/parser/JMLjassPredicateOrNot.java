/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's JMLjassPredicateOrNot
 * overload and returns its result.
 */
package jass.jmljass.parser;

public class JMLjassPredicateOrNot extends SimpleNode
{
  public JMLjassPredicateOrNot(int id) { super(id); }

  public JMLjassPredicateOrNot(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
