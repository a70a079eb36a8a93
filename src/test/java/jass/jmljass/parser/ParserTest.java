/*
 * Parses JML-annotated Java text and checks the syntax tree the generated grammar builds for it.
 * parse turns a string into a compilation unit, and find walks that tree to collect the nodes of
 * one class, which the tests count or read values from. Each test parses the shared SOURCE text
 * anew, so no tree state passes between tests. A last test feeds broken text and checks where the
 * ParseException reports the error.
 */
package jass.jmljass.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Parses JML-annotated sources and checks the shape of the tree the grammar builds.
 */
public class ParserTest {

  /**
   * Holds exactly one invariant, constraint, initially clause, represents clause, set statement,
   * maintaining clause, decreasing clause, JML assert and enum, so the counts of 1 below depend on
   * adding no second one; it also uses pure both as a JML modifier and as a local variable.
   */
  static final String SOURCE = String.join("\n",
      "package bank;",
      "import java.util.*;",
      "/** Javadoc of the class. */",
      "public class Account<T extends Comparable<T>> implements Comparable<Account<T>> {",
      "  private /*@ spec_public @*/ int balance;",
      "  //@ public model int total;",
      "  //@ represents total = balance * 2;",
      "  //@ public ghost int count = 0;",
      "  //@ public invariant balance >= 0;",
      "  //@ public constraint balance >= \\old(balance);",
      "  //@ public initially balance == 0;",
      "  /*@ public normal_behavior",
      "    @   requires amount > 0;",
      "    @   ensures balance == \\old(balance) + amount;",
      "    @ also",
      "    @ public exceptional_behavior",
      "    @   requires amount <= 0;",
      "    @   signals_only IllegalArgumentException;",
      "    @*/",
      "  public void deposit(int amount) {",
      "    if (amount <= 0) throw new IllegalArgumentException();",
      "    balance += amount;",
      "    //@ set count = count + 1;",
      "    //@ assert balance > 0;",
      "  }",
      "  //@ requires a != null;",
      "  //@ ensures \\result == (\\sum int i; 0 <= i && i < a.length; a[i]);",
      "  public /*@ pure @*/ int sum(int[] a) {",
      "    int s = 0, pure = 1;",
      "    //@ maintaining s >= 0;",
      "    //@ decreasing a.length - i;",
      "    for (int i = 0; i < a.length; i++) { s += a[i] >> pure; }",
      "    for (int x : a) s++;",
      "    return s;",
      "  }",
      "  public int compareTo(Account<T> o) { List<List<String>> l = null; return 0; }",
      "  enum Color { RED, GREEN }",
      "  interface Shape { /*@ requires x > 0; @*/ double area(int x); }",
      "}");

  /**
   * A new parser is built per call over the UTF-8 bytes of the text, and CompilationUnit parses
   * the whole text or throws ParseException.
   */
  static JMLjassCompilationUnit parse(String _source) throws ParseException {
    return new JMLjassParser(new ByteArrayInputStream(_source.getBytes(StandardCharsets.UTF_8)))
        .CompilationUnit();
  }

  /**
   * Collects matching nodes in preorder, a node before its children, so get(0) is the first match
   * in that order; the result is empty when nothing matches, and _type must be a SimpleNode class
   * or the cast fails.
   */
  static List<SimpleNode> find(Node _node, Class<?> _type) {
    List<SimpleNode> result = new ArrayList<SimpleNode>();
    if (_type.isInstance(_node)) {
      result.add((SimpleNode) _node);
    }
    for (int i = 0; i < _node.jjtGetNumChildren(); i++) {
      result.addAll(find(_node.jjtGetChild(i), _type));
    }
    return result;
  }

  @Test
  public void buildsTheJmlNodes() throws ParseException {
    JMLjassCompilationUnit unit = parse(SOURCE);
    assertEquals(1, find(unit, JMLjassInvariant.class).size());
    assertEquals(1, find(unit, JMLjassHistoryConstraint.class).size());
    assertEquals(1, find(unit, JMLjassInitiallyClause.class).size());
    assertEquals(1, find(unit, JMLjassRepresentsDeclaration.class).size());
    assertEquals(1, find(unit, JMLjassSetStatement.class).size());
    assertEquals(1, find(unit, JMLjassLoopInvariant.class).size());
    assertEquals(1, find(unit, JMLjassVariantFunction.class).size());
    // The JML assert inside deposit carries the value jml on its node.
    assertEquals("jml", find(unit, JMLjassAssertStatement.class).get(0).jjtGetValue());
    assertEquals(1, find(unit, JMLjassEnumDeclaration.class).size());
    // the two heavyweight cases of deposit are joined by also
    SimpleNode cases = find(unit, JMLjassSpecificationCaseSequence.class).get(0);
    // One child for each case on either side of also.
    assertEquals(2, cases.jjtGetNumChildren());
    assertEquals(2, find(cases, JMLjassHeavyweightSpecificationCase.class).size());
    // The quantifier node keeps its keyword, written here with an escaped backslash.
    assertEquals("\\sum", find(unit, JMLjassQuantifier.class).get(0).jjtGetValue());
    // modifier bits of the JML and Java modifiers together
    assertEquals(jass.jmljass.reflect.ModifierSet.PRIVATE | jass.jmljass.reflect.ModifierSet.SPEC_PUBLIC,
        find(unit, JMLjassModifiers.class).get(1).jjtGetValue());
    // the javadoc stays reachable from the first token of the class declaration
    Token first = find(unit, JMLjassTypeDeclaration.class).get(0).jjtGetFirstToken();
    // The javadoc is not a node of its own; it hangs as a special token before the first token of
    // the declaration.
    assertTrue(first.specialToken.image.startsWith("/** Javadoc"));
  }

  @Test
  public void jmlKeywordsAreIdentifiersInJavaCodeAndShiftsAreAdjacentTokens() throws ParseException {
    JMLjassCompilationUnit unit = parse(SOURCE);
    // "pure" is a variable in the body, ">>" a shift, and ">>" in List<List<String>> closes types
    assertEquals(1, find(unit, JMLjassRSIGNEDSHIFT.class).size());
    // get fails the test with NoSuchElementException if no declarator carries the name pure.
    assertEquals("pure", find(unit, JMLjassVariableDeclaratorId.class).stream()
        .filter(n -> "pure".equals(n.jjtGetValue())).findFirst().get().jjtGetValue());
  }

  @Test
  public void syntaxErrorNamesLineAndColumn() {
    ParseException e = assertThrows(ParseException.class,
        () -> parse("class A {\n  //@ requires x >;\n  void m() {}\n}"));
    assertTrue(e.getMessage().contains("line 2, column 19"), e.getMessage());
  }
}
