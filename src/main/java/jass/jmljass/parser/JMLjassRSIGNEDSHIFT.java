/*
 * Shift operator node with SimpleNode constructors; jjtAccept calls the visitor's
 * JMLjassRSIGNEDSHIFT overload, returning its result.
 */
package jass.jmljass.parser;

public class JMLjassRSIGNEDSHIFT extends SimpleNode
{
  public JMLjassRSIGNEDSHIFT(int id) { super(id); }

  public JMLjassRSIGNEDSHIFT(JMLjassParser p, int id) { super(p, id); }

  @Override
  public Object jjtAccept(JMLjassParserVisitor visitor, Object data) { return visitor.visit(this, data); }
}
