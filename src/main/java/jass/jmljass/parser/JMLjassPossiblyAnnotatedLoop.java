/*
 * Tree node whose constructors defer to SimpleNode and whose jjtAccept returns the visitor's
 * result for this overload.
 */
package jass.jmljass.parser;

public class JMLjassPossiblyAnnotatedLoop extends SimpleNode
{
  public JMLjassPossiblyAnnotatedLoop(int id) { super(id); }

  public JMLjassPossiblyAnnotatedLoop(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
