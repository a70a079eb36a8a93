package jass.jmljass.reflect.jml;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

/**
 * A JML loop variant (decreasing clause): a numeric expression that decreases with each loop
 * iteration. LoopStatement only reflects it; no checking code is generated.
 */
public class VariantClause extends JMLSpecification {

  /** The variant expression. */
  protected AbstractExpression expression;

  /**
   * Creates a variant declared in the given class.
   *
   * @param _classContext class in which the variant is declared
   */
  public VariantClause(ClassReflection _classContext) {
    super(_classContext);
    expression = null;
  }

  /**
   * Sets the variant expression.
   *
   * @param _expression the expression
   */
  public void setExpression(AbstractExpression _expression) {
    expression = _expression;
    // The expression gets this clause as context so its errors refer to this clause's class.
    if (expression != null) {
      expression.setExpressionContext(this);
    }
  }

  /**
   * Reflects the expression and checks that it is numeric.
   *
   * @throws IncompatibleTypesException if the expression is not numeric
   */
  public void reflect() {
    // A variant without an expression is accepted without a check. There is no isReflected guard,
    // so every call reflects again.
    if (expression != null) {
      expression.reflect();
      ClassReflection type = expression.getType();
      // A null type (a void expression) is reported as "void".
      if (type == null || !type.isNumeric()) {
        int line = (expression.getCodeLine() >= 0) ? expression.getCodeLine() : codeLine;
        throw new IncompatibleTypesException((type == null) ? "void" : type.getName(),
            "any numeric type", line, classContext);
      }
    }
  }
}
