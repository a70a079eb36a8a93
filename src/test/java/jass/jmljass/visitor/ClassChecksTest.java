/*
 * Translates one JML-annotated class once for all tests, then runs the translated code to check
 * how it enforces class-level clauses and in-body annotations. The class-level clauses are
 * invariants, instance and static history constraints, and initially clauses; the in-body
 * annotations are set, assert, maintaining and decreasing. Tests share the one translation and its
 * static fields, so a test that changes a static field restores it.
 */
package jass.jmljass.visitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jass.jmljass.Translation;
import jass.jmljass.runtime.JMLAssertionFailure;
import jass.jmljass.runtime.JMLPostStateException;
import jass.jmljass.runtime.JMLPreStateException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Invariants, history constraints and initially clauses of a class, and
 * the JML annotations in method bodies, checked by the translated class.
 */
public class ClassChecksTest {

	/**
	 * The assertion test expects the line the assert has inside METER, so adding or removing lines
	 * above that assert changes the expected message.
	 */
	static final String METER = String.join("\n",
			"package shop;",
			"public class Meter {",
			"  public static int seed;",
			"  public static int left = 100;",
			"  private /*@ spec_public @*/ int count = seed;",
			"  //@ public ghost int steps;",
			"  //@ public invariant count >= 0;",
			"  //@ public constraint count >= \\old(count);",
			"  //@ public static constraint left <= \\old(left);",
			"  //@ public initially count == 0;",
			"  //@ signals (IllegalStateException e) c > 1000;",
			"  public Meter(int c) { left--; count = c; }",
			"  public void inc(int n) { count += n; /*@ set steps = steps + 1; @*/ }",
			"  public void move(Meter other, int n) { count += n; other.inc(1); }",
			"  public static void refill() { left++; }",
			"  public /*@ helper @*/ void raw(int c) { count = c; }",
			"  //@ requires k >= 0;",
			"  //@ ensures \\result == k * 2;",
			"  public /*@ helper @*/ int twiceBroken(int k) { count = -1; return k == 3 ? 7 : k * 2; }",
			"  public int sum(int n) {",
			"    int s = 0;",
			"    //@ maintaining s >= 0;",
			"    //@ decreasing n - i;",
			"    for (int i = 0; i < n; i++) s += i;",
			"    //@ assert s >= n;",
			"    return s;",
			"  }",
			"}");

	/**
	 * Built once in translate and shared by every test, including the static fields seed and left
	 * of the translated class.
	 */
	static Translation meter;

	@BeforeAll
	static void translate() throws Exception {
		meter = Translation.of("shop/Meter.java", METER);
	}

	/** Asserts that the call fails with a JMLAssertionFailure for a violated clause of the kind. */
	static void fails(String _kind, Executable _call) {
		Throwable e = assertThrows(JMLAssertionFailure.class, _call);
		// A failure may arrive wrapped in another JMLAssertionFailure; its cause then carries the
		// message that names the clause.
		Throwable reason = (e.getCause() instanceof JMLAssertionFailure) ? e.getCause() : e;
		assertTrue(reason.getMessage().startsWith(_kind + " violated in shop.Meter"), reason.getMessage());
	}

	@Test
	public void invariantsHoldAfterConstructorsAndAroundNonHelperMethods() throws Throwable {
		// A count of -1 breaks count >= 0 once the constructor returns.
		fails("Invariant", () -> meter.create("shop.Meter", -1));
		Object m = meter.create("shop.Meter", 1);
		// raw is a helper, so it can leave count at -5 without any invariant check.
		meter.call(m, "raw", -5);
		// After inc, count would be -5 + 9 = 4, which meets the invariant, so the failure comes
		// from the check on entry.
		fails("Invariant", () -> meter.call(m, "inc", 9));
	}

	@Test
	public void helperMethodsCheckTheirOwnSpecificationButNoInvariant() throws Throwable {
		Object m = meter.create("shop.Meter", 1);
		// 2 * 2 = 4 meets the postcondition, and setting count to -1 does not fail because helpers
		// skip invariants.
		assertEquals(4, meter.call(m, "twiceBroken", 2));
		// k = -1 breaks requires k >= 0, and the cause is a pre-state failure.
		Throwable e = assertThrows(JMLAssertionFailure.class, () -> meter.call(m, "twiceBroken", -1));
		assertInstanceOf(JMLPreStateException.class, e.getCause());
		// k = 3 returns 7 instead of 6, so the ensures clause fails in the post-state.
		e = assertThrows(JMLAssertionFailure.class, () -> meter.call(m, "twiceBroken", 3));
		assertInstanceOf(JMLPostStateException.class, e.getCause());
	}

	@Test
	public void constraintsCompareEachCallWithItsOwnPreState() throws Throwable {
		Object m = meter.create("shop.Meter", 0);
		Object other = meter.create("shop.Meter", 10);
		// the nested call other.inc must not change the \old(count) that m.move is checked with
		meter.call(m, "move", other, 1);
		// other's count drops from 11 to 10, which breaks count >= \old(count).
		fails("History constraint", () -> meter.call(other, "move", m, -1));
		// refill raises left, which breaks the static constraint left <= \old(left) on a static
		// call.
		fails("History constraint", () -> meter.call(meter.type("shop.Meter"), "refill"));
	}

	@Test
	public void initiallyClausesHoldWhenAnObjectIsBuilt() throws Throwable {
		// This passes although the constructor leaves count at 3, so the initially clause judges
		// count as set from seed before the body runs.
		meter.create("shop.Meter", 3);
		// With seed at 1, count starts at 1 and count == 0 fails.
		meter.type("shop.Meter").getField("seed").setInt(null, 1);
		try {
			fails("Initially clause", () -> meter.create("shop.Meter", 3));
		} finally {
			// seed is reset because later tests build Meters from the same shared class.
			meter.type("shop.Meter").getField("seed").setInt(null, 0);
		}
	}

	@Test
	public void assertAndSetInMethodBodies() throws Throwable {
		Object m = meter.create("shop.Meter", 0);
		// The set annotation inside inc raises the ghost field steps, which the translated class
		// exposes as a public field.
		meter.call(m, "inc", 2);
		assertEquals(1, m.getClass().getField("steps").get(m));
		// sum(3) gives 0 + 1 + 2 = 3, which meets s >= n.
		assertEquals(3, meter.call(m, "sum", 3));
		// sum(1) gives s = 0, which is less than 1, so the assert fails.
		Throwable e = assertThrows(JMLAssertionFailure.class, () -> meter.call(m, "sum", 1));
		assertTrue(e.getMessage().startsWith("Assertion in shop.Meter, line 25"), e.getMessage());
	}
}
