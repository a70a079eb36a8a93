/*
 * Translates one JML-annotated class, Stats, once for all tests, then calls its methods
 * reflectively through the Translation helper to check that quantifiers, model fields and plain
 * Java and JML expressions in its specifications evaluate to the values they denote. Where a body
 * agrees with its specification the call returns the plain result. Where it disagrees, the call
 * throws a JMLAssertionFailure whose cause shows whether a pre-state or a post-state check failed.
 */
package jass.jmljass.visitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jass.jmljass.Translation;
import jass.jmljass.runtime.JMLAssertionFailure;
import jass.jmljass.runtime.JMLPostStateException;
import jass.jmljass.runtime.JMLPreStateException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Expressions inside specifications (quantifiers, model fields, JML and Java
 * expressions) compute in the generated code the value they denote.
 */
public class SpecificationExpressionTest {

	/**
	 * Source of the class under test, joined with newlines into one compilation unit. Backslashes
	 * are doubled so that \forall, \result and the other JML keywords reach the translator intact.
	 * The invariant keeps every element of a non-negative, and Counter with Tally pairs a model
	 * field with the field that represents it.
	 */
	static final String STATS = String.join("\n",
			"package spec;",
			"public class Stats {",
			"  private /*@ spec_public @*/ int[] a;",
			"  //@ invariant (\\forall int i; 0 <= i && i < a.length; a[i] >= 0);",
			"  public Stats(int[] x) { a = x; }",
			"  //@ requires (\\exists int i; 0 <= i && i < v.length; v[i] > 0);",
			"  //@ ensures \\result == (\\sum int i; 0 <= i && i < v.length; v[i]) * (\\product int i; 1 <= i && i <= 3; i);",
			"  public static int weighted(int[] v) { int s = 0; for (int x : v) s += x; return s * 6; }",
			"  //@ ensures \\result == (\\num_of int i; a.length > i && i >= 0; a[i] == x)",
			"  //@   + (\\max int i; 0 <= i && i < a.length; a[i]) - (\\min int i; -1 < i && i < a.length; a[i]);",
			"  public long score(int x) {",
			"    long c = 0; int max = a[0], min = a[0];",
			"    for (int v : a) { if (v == x) c++; max = Math.max(max, v); min = Math.min(min, v); }",
			"    return c + max - min;",
			"  }",
			"  public void set(int i, int v) { a[i] = v; }",
			"  //@ ensures \\result == (\\num_of int i; i >= 2147483640; i % 2 == 0);",
			"  public static long evens(long n) { return n; }",
			"  //@ ensures \\result <==> (\\forall int i; 0 <= i && i < v.length; (\\forall int j; i < j && j < v.length; v[i] <= v[j]));",
			"  public static boolean sorted(int[] v) { return v.length < 2 || v[0] <= v[1]; }",
			"  public enum State { OFF, ON, BLINK }",
			"  public State state = State.BLINK;",
			"  //@ ensures \\result < State.values().length && \\result >= State.valueOf(\"ON\").compareTo(State.OFF);",
			"  public int index(int k) { return state.ordinal() + k; }",
			"  public String names() { String r = \"\"; for (State s : State.values()) r += s.name().toLowerCase(); return r; }",
			"  //@ ensures \\result == Stats.class.getName().length();",
			"  public int nameLength() { return Stats.class.getName().length(); }",
			"  //@ ensures \\typeof(\\result) == \\type(Integer) && \\result.equals(Integer.valueOf(this.a.length));",
			"  //@ ensures \\typeof(a.length) == \\type(int) && \\typeof(a) == int[].class && ((int[]) a.clone())[0] == a[0];",
			"  //@ ensures (b ? new String(\"ab\") : \"\").length() == (b ? new int[] {1, 2} : new int[0]).length;",
			"  public Object box(boolean b) { return b ? (Object) a.length : \"x\"; }",
			"  public static abstract class Counter {",
			"    //@ public model int size;",
			"    //@ ensures size == \\old(size) + 1;",
			"    public abstract void add(int d);",
			"    public /*@ pure @*/ int unit() { return 1; }",
			"  }",
			"  public static class Tally extends Counter {",
			"    private int n;",
			"    //@ represents size = n;",
			"    public void add(int d) { n += d; }",
			"    //@ ensures \\result == super.unit() + Tally.this.n;",
			"    public int next() { return n + 1; }",
			"  }",
			"}");

	/**
	 * Set once by translate before any test runs; each test builds its own instances from it.
	 */
	static Translation stats;

	@BeforeAll
	static void translate() throws Exception {
		// The path places the source in package spec, matching the names spec.Stats and
		// spec.Stats$Tally used below.
		stats = Translation.of("spec/Stats.java", STATS);
	}

	@Test
	public void quantifiersEvaluateOverTheirRange() throws Throwable {
		Class<?> type = stats.type("spec.Stats");
		// For {1,2,3} the body gives 6 * 6 = 36, and the spec gives sum 6 times product 1*2*3 = 6,
		// also 36, so no check fails.
		assertEquals(36, stats.call(type, "weighted", (Object) new int[] { 1, 2, 3 }));
		// No element of {0,0} is positive, so the \exists precondition is false and the call fails
		// before the body.
		Throwable e = assertThrows(Throwable.class, () -> stats.call(type, "weighted", (Object) new int[] { 0, 0 }));
		assertInstanceOf(JMLPreStateException.class, assertInstanceOf(JMLAssertionFailure.class, e).getCause());
		Object s = stats.create("spec.Stats", (Object) new int[] { 3, 1, 3, 7 });
		// With a = {3,1,3,7} and x = 3 there are two matches, max 7 and min 1, so both body and
		// spec give 2 + 7 - 1 = 8, returned as a long.
		assertEquals(8L, stats.call(s, "score", 3));
		// Storing -1 breaks the invariant that every element is non-negative; only the failure
		// type is checked here, not its cause.
		assertThrows(JMLAssertionFailure.class, () -> stats.call(s, "set", 1, -1));
		// {1,2,5,9} is in order, so the body and the nested \forall both give true.
		assertEquals(true, stats.call(type, "sorted", (Object) new int[] { 1, 2, 5, 9 }));
		// For {3,1} both sides give false, so the <==> still holds.
		assertEquals(false, stats.call(type, "sorted", (Object) new int[] { 3, 1 }));
		// For {1,5,2} the body sees only 1 <= 5 and returns true, but the nested \forall finds 5 >
		// 2, so the postcondition fails after the body.
		e = assertThrows(Throwable.class, () -> stats.call(type, "sorted", (Object) new int[] { 1, 5, 2 }));
		assertInstanceOf(JMLPostStateException.class, assertInstanceOf(JMLAssertionFailure.class, e).getCause());
		// a range with a lower bound only runs up to the end of int: 2147483640, 42, 44, 46
		assertEquals(4L, stats.call(type, "evens", 4L));
		// 5 differs from the four evens counted, so the postcondition fails.
		e = assertThrows(Throwable.class, () -> stats.call(type, "evens", 5L));
		assertInstanceOf(JMLPostStateException.class, assertInstanceOf(JMLAssertionFailure.class, e).getCause());
	}

	@Test
	public void modelFieldTakesTheValueItsSubclassRepresents() throws Throwable {
		// Created with no arguments, so n starts at 0 and the model field size is 0.
		Object t = stats.create("spec.Stats$Tally");
		// n goes from 0 to 1, and size must be \old(size) + 1 = 1, which holds.
		stats.call(t, "add", 1);
		// Adding 2 makes n, and so size, equal to 3, while the spec demands 1 + 1 = 2, so the
		// post-state check fails.
		Throwable e = assertThrows(Throwable.class, () -> stats.call(t, "add", 2));
		assertInstanceOf(JMLPostStateException.class, assertInstanceOf(JMLAssertionFailure.class, e).getCause());
	}

	@Test
	public void expressionsComputeTheValuesTheyDenote() throws Throwable {
		// a = {3,1}, so a.length is 2 and every ensures clause of box compares against 2.
		Object s = stats.create("spec.Stats", (Object) new int[] { 3, 1 });
		// With true, box returns a.length boxed as Integer 2; its \typeof is Integer, and
		// "ab".length() equals {1, 2}.length.
		assertEquals(2, stats.call(s, "box", true));
		// With false, box returns "x", whose \typeof is String rather than Integer, so the first
		// ensures fails.
		Throwable e = assertThrows(Throwable.class, () -> stats.call(s, "box", false));
		assertInstanceOf(JMLPostStateException.class, assertInstanceOf(JMLAssertionFailure.class, e).getCause());
		// A fresh Tally has n = 0, so next returns 1, and super.unit() + Tally.this.n is 1 + 0.
		assertEquals(1, stats.call(stats.create("spec.Stats$Tally"), "next"));
		// "spec.Stats" has 10 characters.
		assertEquals(10, stats.call(s, "nameLength"));
		// The enum constants are taken in declaration order, lowercased and concatenated.
		assertEquals("offonblink", stats.call(s, "names"));
		// state starts as BLINK, ordinal 2, and the spec requires 1 <= result < 3, where 1 is
		// ON.compareTo(OFF).
		assertEquals(2, stats.call(s, "index", 0));
		// k = 1 gives 3, which is not less than the three values of State.
		e = assertThrows(Throwable.class, () -> stats.call(s, "index", 1));
		assertInstanceOf(JMLPostStateException.class, assertInstanceOf(JMLAssertionFailure.class, e).getCause());
	}
}
