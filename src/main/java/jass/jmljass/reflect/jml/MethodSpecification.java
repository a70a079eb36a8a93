package jass.jmljass.reflect.jml;

import jass.jmljass.output.JavaCodeGenerator;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.ModifierSet;
import jass.jmljass.reflect.expressions.AbstractExpression;

import java.util.Vector;

/**
 * The specification cases a method or constructor declares itself (inherited cases are checked
 * through the checking methods of the super types). The ReflectVisitor builds it with
 * newSpecificationCase followed by the add methods for the clauses of that case.
 * <p>
 * Meaning (JML reference manual, simplified): the precondition holds when the requires clauses of
 * some case hold (a case without requires counts as requires true). After a normal return every
 * case whose precondition held in the pre-state must satisfy its ensures clauses; an
 * exceptional_behavior case forbids a normal return. After an exception every such case must
 * satisfy its signals clauses (signals (E e) P: if the exception is an E, P holds) and its
 * signals_only list; a normal_behavior case forbids exceptions. A case without signals_only puts
 * no limit on the exception type (Java already limits checked exceptions to the throws clause;
 * errors are not checked at all).
 */
public class MethodSpecification extends JMLSpecification {

  /* Behaviour kinds as newSpecificationCase takes them. */
  private static final int NORMAL_BEHAVIOR = 2;
  /**
   * Only these two kinds get special treatment; lightweight (0) and behavior (1) cases are checked
   * only through their clauses.
   */
  private static final int EXCEPTIONAL_BEHAVIOR = 3;

  /* Privacy bits and names by visibility index: 0 public, 1 package, 2 protected, 3 private. */
  private static final int[] PRIVACY = {ModifierSet.PUBLIC, ModifierSet.PACKAGE,
      ModifierSet.PROTECTED, ModifierSet.PRIVATE};
  /**
   * The index order must match PRIVACY, the visibility indices 0..3 of hasSpec/casesOf, and the
   * names used for the pre-state field.
   */
  private static final String[] PRIVACY_NAME = {"public", "package", "protected", "private"};

  /**
   * One specification case: its privacy is the modifiers, its line that of its first clause.
   */
  protected static class SpecificationCase extends JMLSpecification {
    protected int behavior;
    protected Vector<AbstractExpression> requires = new Vector<AbstractExpression>();
    protected Vector<AbstractExpression> ensures = new Vector<AbstractExpression>();
    protected Vector<ClassReflection> signalsTypes = new Vector<ClassReflection>();
    protected Vector<String> signalsVariables = new Vector<String>();
    protected Vector<AbstractExpression> signalsPredicates = new Vector<AbstractExpression>();
    /* null when the case has no signals_only clause. */
    protected Vector<ClassReflection> signalsOnly = null;

    protected SpecificationCase(ClassReflection _classContext, int _privacy, int _behavior) {
      super(_classContext);
      // Privacy 0 is kept as it is; privacyOf resolves it to the method's visibility each time it
      // is asked.
      modifiers = _privacy;
      behavior = _behavior;
    }
  }

  /** The method or constructor this specification belongs to. */
  protected AbstractMethodReflection method;

  /** The specification cases in source order. */
  protected Vector<SpecificationCase> cases;

  /** True once reflect() has run. */
  protected boolean isReflected;

  /**
   * Creates an empty specification of a method or constructor.
   *
   * @param _classContext class in which the method is declared
   * @param _method the specified method or constructor
   */
  public MethodSpecification(ClassReflection _classContext, AbstractMethodReflection _method) {
    super(_classContext);
    method = _method;
    cases = new Vector<SpecificationCase>();
    isReflected = false;
  }

  /**
   * Starts a specification case; the following clauses belong to it.
   *
   * @param _privacy ModifierSet.PUBLIC, PACKAGE, PROTECTED or PRIVATE; 0 takes the method's own
   *                 visibility (the default of a lightweight case)
   * @param _behavior 0 lightweight, 1 behavior, 2 normal_behavior, 3 exceptional_behavior
   */
  public void newSpecificationCase(int _privacy, int _behavior) {
    cases.add(new SpecificationCase(classContext, _privacy, _behavior));
  }

  /**
   * Adds a requires clause to the current case.
   *
   * @param _predicate the predicate
   */
  public void addRequires(AbstractExpression _predicate) {
    currentCase(_predicate).requires.add(_predicate);
  }

  /**
   * Adds an ensures clause to the current case.
   *
   * @param _predicate the predicate
   */
  public void addEnsures(AbstractExpression _predicate) {
    currentCase(_predicate).ensures.add(_predicate);
  }

  /**
   * Adds a signals clause <code>signals (E e) P</code> to the current case.
   *
   * @param _exceptionType E
   * @param _variableName e (can be null)
   * @param _predicate P (null means true)
   */
  public void addSignals(ClassReflection _exceptionType, String _variableName,
                         AbstractExpression _predicate) {
    // These three vectors stay parallel by index, so an entry is added to each even when the
    // variable or the predicate is null.
    SpecificationCase c = currentCase(_predicate);
    c.signalsTypes.add(_exceptionType);
    c.signalsVariables.add(_variableName);
    c.signalsPredicates.add(_predicate);
  }

  /**
   * Adds the exception types of a signals_only clause to the current case (an empty array is
   * signals_only \nothing).
   *
   * @param _exceptionTypes the allowed exception types
   */
  public void addSignalsOnly(ClassReflection[] _exceptionTypes) {
    SpecificationCase c = currentCase(null);
    // The vector is created on first use so that null keeps meaning "no signals_only clause".
    // Several signals_only clauses of one case add up to a single list; an empty array leaves an
    // empty list, which is \nothing.
    if (c.signalsOnly == null) {
      c.signalsOnly = new Vector<ClassReflection>();
    }
    for (int i = 0; i < _exceptionTypes.length; i++) {
      c.signalsOnly.add(_exceptionTypes[i]);
    }
  }

  /*
   * Returns the current case (a lightweight one is started if there is none yet), gives the
   * clause's predicate the case as expression context and takes its line for the case.
   */
  private SpecificationCase currentCase(AbstractExpression _predicate) {
    if (cases.isEmpty()) {
      // Clauses that come before any newSpecificationCase go into a lightweight case with the
      // method's visibility.
      newSpecificationCase(0, 0);
    }
    SpecificationCase c = cases.lastElement();
    if (_predicate != null) {
      _predicate.setExpressionContext(c);
      // Only the first clause with a line sets the case's line. addSignalsOnly passes null, so it
      // never sets a context or a line.
      if (c.getCodeLine() < 0) {
        c.setCodeLine(_predicate.getCodeLine());
      }
    }
    return c;
  }

  /*
   * Returns the privacy bit of a case; a case without one has the method's visibility (public
   * inside an interface).
   */
  private int privacyOf(SpecificationCase _case) {
    // When several privacy bits are set, the first one in PRIVACY order wins.
    for (int i = 0; i < PRIVACY.length; i++) {
      if ((_case.getModifiers() & PRIVACY[i]) != 0) {
        return PRIVACY[i];
      }
    }
    int methodModifiers = method.getModifiers();
    // Members of an interface are public even without the modifier.
    if (ModifierSet.isPublic(methodModifiers)
        || (classContext != null && classContext.isInterface())) {
      return ModifierSet.PUBLIC;
    }
    if (ModifierSet.isProtected(methodModifiers)) {
      return ModifierSet.PROTECTED;
    }
    if (ModifierSet.isPrivate(methodModifiers)) {
      return ModifierSet.PRIVATE;
    }
    return ModifierSet.PACKAGE;
  }

  /* True when some case has the privacy of the visibility index. */
  private boolean hasSpec(int _visibility) {
    return !casesOf(_visibility).isEmpty();
  }

  /* The cases with the privacy of the visibility index, in source order. */
  private Vector<SpecificationCase> casesOf(int _visibility) {
    Vector<SpecificationCase> result = new Vector<SpecificationCase>();
    for (int i = 0; i < cases.size(); i++) {
      // _visibility must be 0..3, or PRIVACY throws ArrayIndexOutOfBoundsException. The result is
      // recomputed on every call.
      if (privacyOf(cases.get(i)) == PRIVACY[_visibility]) {
        result.add(cases.get(i));
      }
    }
    return result;
  }

  /**
   * Reflects every predicate with the method as declaring reflection. The variable of a signals
   * clause must be known to the method as a local field (the ReflectVisitor declares it).
   *
   * @throws jass.jmljass.exception.ReflectException if a case is more visible than the method
   * @throws jass.jmljass.exception.IncompatibleTypesException if a predicate is not boolean
   */
  public void reflect() {
    // A second call does nothing. If a check throws part way through, isReflected stays false and
    // the next call starts over.
    if (isReflected) {
      return;
    }
    for (int i = 0; i < cases.size(); i++) {
      SpecificationCase c = cases.get(i);
      // The visibility check comes first, so a case more visible than the method fails before any
      // of its predicates is reflected.
      ModifierSet.allowsMoreAccess(c, method);
      for (int j = 0; j < c.requires.size(); j++) {
        reflectClause(c, c.requires.get(j));
      }
      for (int j = 0; j < c.ensures.size(); j++) {
        reflectClause(c, c.ensures.get(j));
      }
      for (int j = 0; j < c.signalsPredicates.size(); j++) {
        reflectClause(c, c.signalsPredicates.get(j));
      }
    }
    isReflected = true;
  }

  /* Reflects one predicate of a case in the method's scope. */
  private void reflectClause(SpecificationCase _case, AbstractExpression _predicate) {
    if (_predicate != null) {
      // The method must be the declaring reflection before reflecting, so parameters and the
      // signals variable resolve in its scope. A null signals predicate is then skipped by
      // reflectPredicate.
      _predicate.setDeclaringReflection(method);
    }
    // Because the case reflects the predicate, error reports fall back to the case's line, not the
    // method specification's.
    _case.reflectPredicate(_predicate);
  }

  /** @return true if some case is public */
  public boolean hasPublicSpec() {
    return hasSpec(0);
  }

  /** @return true if some case is package-visible */
  public boolean hasPackageSpec() {
    return hasSpec(1);
  }

  /** @return true if some case is protected */
  public boolean hasProtectedSpec() {
    return hasSpec(2);
  }

  /** @return true if some case is private */
  public boolean hasPrivateSpec() {
    return hasSpec(3);
  }

  /**
   * @return true if some case can reject an exception: it has a signals or signals_only clause,
   *         or it is a normal_behavior case
   */
  public boolean hasSignalsClauses() {
    for (int i = 0; i < cases.size(); i++) {
      SpecificationCase c = cases.get(i);
      // A normal_behavior case counts because it rejects every exception.
      if (!c.signalsTypes.isEmpty() || c.signalsOnly != null || c.behavior == NORMAL_BEHAVIOR) {
        return true;
      }
    }
    return false;
  }

  /**
   * @param _class a class
   * @return true if this specification is declared in the given class (compared by name)
   */
  public boolean hasSpecFromClass(ClassReflection _class) {
    // Comparing by name makes two different ClassReflection objects of the same class match.
    return _class != null && classContext != null
        && classContext.getName().equals(_class.getName());
  }

  /**
   * Generates the rest of the body of <code>jml_check$pre_state_&lt;vis&gt;$&lt;method&gt;</code>
   * after the inherited checks: it evaluates the requires clauses of the cases of this
   * visibility, stores the results in the pre-state field (read by the post-state checks) and
   * returns them; it throws JMLPreStateException when neither an inherited precondition
   * (assertionSuccess) nor any case of this specification holds.
   *
   * @param _visibility 0 public, 1 package, 2 protected, 3 private
   * @return Java statements ending with a return, or "" if there is no case
   */
  public String generateJavaCodeForPreState(int _visibility) {
    // Only an empty specification gives "". If cases exist but none has this visibility, the code
    // is still generated, with a zero-length jml_pre.
    if (cases.isEmpty()) {
      return "";
    }
    Vector<SpecificationCase> own = casesOf(_visibility);
    // jml_pre is indexed by position in own, not in cases; the post-state checks use the same
    // index k.
    String javaCode = "boolean[] jml_pre = new boolean[" + own.size() + "];\n";
    String holds = "assertionSuccess";
    String texts = "";
    // All cases take part in the overall precondition, but only those of this visibility are
    // stored. Example: public A requires x > 0 and private B requires x < 0. For visibility 0 this
    // gives jml_pre[0] = (x > 0) and holds = assertionSuccess || jml_pre[0] || (x < 0).
    for (int i = 0; i < cases.size(); i++) {
      SpecificationCase c = cases.get(i);
      String requires = "true";
      String text = "";
      for (int j = 0; j < c.requires.size(); j++) {
        // The first clause replaces "true" and later ones are joined with &&. Example: P, Q gives
        // "(P) && (Q)".
        requires = (j == 0 ? "" : requires + " && ") + predicateCode(c.requires.get(j));
        text += (j == 0 ? "" : " && ") + predicateText(c.requires.get(j));
      }
      // Neither class overrides equals, so indexOf finds the case by identity.
      int k = own.indexOf(c);
      if (k >= 0) {
        javaCode += "\tjml_pre[" + k + "] = " + requires + ";\n";
        holds += " || jml_pre[" + k + "]";
      } else {
        // Cases of other visibilities are evaluated inline and are not stored.
        holds += " || " + requires;
      }
      texts += (i == 0 ? "" : "; ") + (c.getCodeLine() >= 0 ? "line " + c.getCodeLine() + ": " : "")
          + "requires " + (c.requires.isEmpty() ? "true" : text);
    }
    // The field is assigned before the failure test, so the results are stored even when the next
    // statement throws.
    javaCode += "\t" + preStateField(_visibility) + " = jml_pre;\n";
    // The generated method must already declare assertionSuccess and assertionFailure.
    javaCode += "\tassertionFailure = !(" + holds + ");\n";
    javaCode += "\tif (assertionFailure) throw new JMLPreStateException(\"Violation of precondition"
        + " in method " + escape(method.toString()) + " of " + classContext.getName()
        + ": no specification case applies (" + texts + ").\", jml_pre);\n";
    // once the precondition holds, the pre-state values of \old are kept here too: an overriding
    // method's body does not keep them
    javaCode += "\t" + JavaCodeGenerator.generateJavaCodeForOldExpressions(method.getOldVariables(), method)
        .replace("\n", "\n\t");
    javaCode += "return jml_pre;";
    return javaCode;
  }

  /**
   * Generates the rest of the body of the normal post-state check
   * (<code>jml_check$post_state_&lt;vis&gt;$&lt;method&gt;(params[, jml_result])</code>): for each
   * case of this visibility whose precondition held in the pre-state, the ensures clauses must
   * hold (an exceptional_behavior case must not return normally); an inherited violation
   * (assertionSuccess false) is reported too. Violations throw JMLPostStateException.
   *
   * @param _visibility 0 public, 1 package, 2 protected, 3 private
   * @return Java statements ending with a return, or "" if there is no case
   */
  public String generateJavaCodeForNormalPostState(int _visibility) {
    if (cases.isEmpty()) {
      return "";
    }
    Vector<SpecificationCase> own = casesOf(_visibility);
    String javaCode = postStateHead(_visibility, own.size());
    for (int k = 0; k < own.size(); k++) {
      SpecificationCase c = own.get(k);
      // A null pre-state field means no case applies, so none of this visibility's clauses is
      // checked.
      String applies = "jml_pre != null && jml_pre[" + k + "]";
      // An applicable exceptional_behavior case fails on any normal return; its ensures clauses
      // are not generated.
      if (c.behavior == EXCEPTIONAL_BEHAVIOR) {
        javaCode += violation(applies, k, c.getCodeLine(),
            "an exceptional_behavior case must not return normally.\"");
      } else {
        for (int j = 0; j < c.ensures.size(); j++) {
          AbstractExpression ensures = c.ensures.get(j);
          javaCode += violation(applies + " && !" + predicateCode(ensures), k, lineOf(ensures, c),
              "ensures " + predicateText(ensures) + ".\"");
        }
      }
    }
    javaCode += "\treturn jml_post;";
    return javaCode;
  }

  /**
   * Generates the rest of the body of the exceptional post-state check
   * (<code>jml_check$post_state_&lt;vis&gt;$&lt;method&gt;(params, Exception jml_exc)</code>): for
   * each case of this visibility whose precondition held in the pre-state, jml_exc must satisfy
   * the signals and signals_only clauses (a normal_behavior case allows no exception); an
   * inherited violation (assertionSuccess false) is reported too. Violations throw
   * JMLPostStateException.
   *
   * @param _visibility 0 public, 1 package, 2 protected, 3 private
   * @return Java statements ending with a return, or "" if there is no case
   */
  public String generateJavaCodeForExceptionalPostState(int _visibility) {
    if (cases.isEmpty()) {
      return "";
    }
    Vector<SpecificationCase> own = casesOf(_visibility);
    String javaCode = postStateHead(_visibility, own.size());
    // The generated message appends jml_exc at run time. The tail ends with the closing quote that
    // violation expects.
    String thrown = " (thrown: \" + jml_exc + \").\"";
    for (int k = 0; k < own.size(); k++) {
      SpecificationCase c = own.get(k);
      String applies = "jml_pre != null && jml_pre[" + k + "]";
      if (c.behavior == NORMAL_BEHAVIOR) {
        javaCode += violation(applies, k, c.getCodeLine(),
            "a normal_behavior case allows no exception" + thrown);
      }
      if (c.signalsOnly != null) {
        // Starting from "false" makes an empty list reject every exception (\nothing). Example:
        // signals_only IOException gives "false || (Object) jml_exc instanceof IOException" with
        // the type's full name.
        String allowed = "false";
        String names = "";
        for (int j = 0; j < c.signalsOnly.size(); j++) {
          // The cast to Object lets instanceof compile even for a type unrelated to Exception,
          // such as an Error subclass, which would otherwise be an inconvertible-types error.
          allowed += " || (Object) jml_exc instanceof " + c.signalsOnly.get(j).getName();
          names += (j == 0 ? " " : ", ") + c.signalsOnly.get(j).getName();
        }
        javaCode += violation(applies + " && !(" + allowed + ")", k, c.getCodeLine(),
            "signals_only" + (names.equals("") ? " \\\\nothing" : names) + thrown);
      }
      for (int j = 0; j < c.signalsTypes.size(); j++) {
        AbstractExpression predicate = c.signalsPredicates.get(j);
        // A signals clause without a predicate means true, so it needs no check.
        if (predicate == null) {
          continue;
        }
        String type = c.signalsTypes.get(j).getName();
        String variable = c.signalsVariables.get(j);
        // The nested block limits the scope of the variable, so several signals clauses can use
        // the same name.
        javaCode += "\tif (" + applies + " && (Object) jml_exc instanceof " + type + ") {\n";
        if (variable != null) {
          javaCode += "\t\t" + type + " " + variable + " = (" + type + ") (Object) jml_exc;\n";
        }
        javaCode += violation("!" + predicateCode(predicate), k, lineOf(predicate, c), "signals ("
            + type + (variable != null ? " " + variable : "") + ") " + predicateText(predicate)
            + thrown);
        javaCode += "\t}\n";
      }
    }
    javaCode += "\treturn jml_post;";
    return javaCode;
  }

  /* The name of the field that keeps the pre-state results of this visibility. */
  private String preStateField(int _visibility) {
    return JavaCodeGenerator.generateJavaCodeForPreStateVariableCall(method, classContext,
        PRIVACY_NAME[_visibility]);
  }

  /* Declares jml_pre (pre-state results) and jml_post (all true) and reports inherited failures. */
  private String postStateHead(int _visibility, int _size) {
    // jml_post starts all true; an entry is set false only just before the throw for that case.
    String javaCode = "boolean[] jml_pre = " + preStateField(_visibility) + ";\n";
    javaCode += "\tboolean[] jml_post = new boolean[" + _size + "];\n";
    javaCode += "\tjava.util.Arrays.fill(jml_post, true);\n";
    // An inherited failure is reported before any of this specification's own cases.
    javaCode += "\tassertionFailure = !assertionSuccess;\n";
    javaCode += "\tif (assertionFailure) throw new JMLPostStateException(\"Violation of inherited"
        + " postcondition in method " + escape(method.toString()) + ".\", jml_post);\n";
    return javaCode;
  }

  /*
   * A statement that marks case _k as failed and throws JMLPostStateException when _condition
   * holds; _message is the message tail (escaped) after the line, ending with its closing quote.
   */
  private String violation(String _condition, int _k, int _line, String _message) {
    // _message must end with the closing quote of the literal; the code adds ", jml_post);" after
    // it.
    return "\tif (" + _condition + ") {\n"
        + "\t\tjml_post[" + _k + "] = false;\n"
        + "\t\tthrow new JMLPostStateException(\"Violation of postcondition in method "
        + escape(method.toString()) + " of " + classContext.getName()
        + (_line >= 0 ? ", line " + _line : "") + ": " + _message + ", jml_post);\n"
        + "\t}\n";
  }

  /* The line of a clause, or of its case when the clause has none. */
  private static int lineOf(AbstractExpression _clause, SpecificationCase _case) {
    return (_clause.getCodeLine() >= 0) ? _clause.getCodeLine() : _case.getCodeLine();
  }
}
