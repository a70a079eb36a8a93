/*
 * Tree node with SimpleNode constructors; jjtAccept hands this and data to the matching visitor
 * overload and returns its result.
 */
package jass.jmljass.parser;

/**
 * Predicate.
 */
public class JMLjassPredicate extends SimpleNode
{
  public JMLjassPredicate(int id) { super(id); }

  public JMLjassPredicate(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
