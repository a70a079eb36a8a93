/*
 * Shift operator node with SimpleNode constructors; jjtAccept calls the visitor's
 * JMLjassRUNSIGNEDSHIFT overload, returning its result.
 */
package jass.jmljass.parser;

public class JMLjassRUNSIGNEDSHIFT extends SimpleNode
{
  public JMLjassRUNSIGNEDSHIFT(int id) { super(id); }

  public JMLjassRUNSIGNEDSHIFT(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
