/*
 * Tree node with SimpleNode constructors; jjtAccept calls the JMLjassPrivacy overload, returning
 * its result.
 */
package jass.jmljass.parser;

public class JMLjassPrivacy extends SimpleNode
{
  public JMLjassPrivacy(int id) { super(id); }

  public JMLjassPrivacy(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
