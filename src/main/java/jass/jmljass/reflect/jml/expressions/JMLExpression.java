package jass.jmljass.reflect.jml.expressions;

import jass.jmljass.reflect.expressions.AbstractExpression;

/**
 * Interface of the expressions that JML adds to Java, such as
 * <code>\result</code>, <code>\old(...)</code>, <code>\typeof(...)</code>
 * and the quantified expressions. They are operands in expression trees like
 * any Java expression, so the interface only extends
 * {@link AbstractExpression}.
 */
public interface JMLExpression extends AbstractExpression {
}
