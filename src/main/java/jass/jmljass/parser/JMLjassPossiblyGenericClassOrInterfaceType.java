/*
 * Tree node with SimpleNode constructors; jjtAccept dispatches to the
 * JMLjassPossiblyGenericClassOrInterfaceType overload, passing data through and returning its
 * result.
 */
package jass.jmljass.parser;

public class JMLjassPossiblyGenericClassOrInterfaceType extends SimpleNode
{
  public JMLjassPossiblyGenericClassOrInterfaceType(int id) { super(id); }

  public JMLjassPossiblyGenericClassOrInterfaceType(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
