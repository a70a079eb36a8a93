package jass.jmljass.reflect.jml;

import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

/**
 * A JML history constraint: a boolean predicate relating the pre-state (through \old) and the
 * post-state of every method of its class, instance or static.
 */
public class HistoryConstraint extends JMLSpecification {

  /** The predicate of the constraint. */
  protected AbstractExpression predicate;

  /**
   * Creates a constraint declared in the given class.
   *
   * @param _classContext class in which the constraint is declared
   */
  public HistoryConstraint(ClassReflection _classContext) {
    super(_classContext);
    predicate = null;
  }

  /**
   * Sets the predicate of the constraint.
   *
   * @param _predicate the predicate
   */
  public void setPredicate(AbstractExpression _predicate) {
    predicate = _predicate;
    // A null predicate is stored without a context call. Replacing a predicate does not reset the
    // context of the old one.
    if (predicate != null) {
      predicate.setExpressionContext(this);
    }
  }

  /**
   * Reflects the predicate.
   *
   * @throws jass.jmljass.exception.IncompatibleTypesException if the predicate is not boolean
   */
  public void reflect() {
    // Reflection is left to JMLSpecification.reflectPredicate, which also receives a null
    // predicate as is.
    reflectPredicate(predicate);
  }

  /**
   * Returns one statement that throws JMLAssertionFailure when the constraint does not hold.
   *
   * @return the checking statement
   */
  public String generateJavaCode() {
    // Only the first argument, which names the clause kind, differs from the invariant and
    // initially clause.
    return generateAssertion("History constraint", predicate);
  }
}
