/*
 * Tree node with SimpleNode constructors; jjtAccept calls the visitor's JMLjassPrimitiveType
 * overload and returns its result.
 */
package jass.jmljass.parser;

public class JMLjassPrimitiveType extends SimpleNode
{
  public JMLjassPrimitiveType(int id) { super(id); }

  public JMLjassPrimitiveType(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
