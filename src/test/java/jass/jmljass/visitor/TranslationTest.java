/*
 * Translates one JML-annotated class, Account, once and drives its constructor and methods through
 * the Translation helper. Calls that satisfy the specifications must return what the plain Java
 * bodies compute, including code with inner classes, generics, varargs, labelled loops, switch,
 * try/finally and partial for headers. Calls that break a requires clause fail with a pre-state
 * cause, and calls that break an ensures clause fail with a post-state cause, both wrapped in a
 * JMLAssertionFailure. Each test creates fresh Account objects, so balance, log and g start anew.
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

/**
 * A class with specifications is translated by JMLTest, the written file compiles
 * and runs as the original where nothing is violated, and preconditions and normal
 * postconditions fail the calls that break them.
 */
public class TranslationTest {

	/**
	 * Backslashes are doubled so that \old, \result and the like reach the translator intact.
	 * deposit has two normal_behavior cases joined by also, withdraw's body takes twice the amount
	 * from balance, max always returns its first argument, and half's spec has no visibility
	 * modifier.
	 */
	static final String ACCOUNT = String.join("\n",
			"package bank;",
			"import java.util.*;",
			"public class Account {",
			"  private /*@ spec_public @*/ int balance;",
			"  private List<String> log = new ArrayList<String>();",
			"  //@ requires initial >= 0;",
			"  //@ ensures balance == initial;",
			"  public Account(int initial) { balance = initial; }",
			"  /*@ public normal_behavior",
			"    @   requires amount > 0;",
			"    @   ensures balance == \\old(balance) + amount && \\result == balance;",
			"    @ also",
			"    @ public normal_behavior",
			"    @   requires amount == 0;",
			"    @   ensures \\result == \\old(balance) <==> true;",
			"    @*/",
			"  public int deposit(int amount) { balance += amount; log.add(\"deposit\"); return balance; }",
			"  //@ requires amount >= 0;",
			"  //@ ensures \\result ==> balance == \\old(balance) - amount;",
			"  //@ ensures balance >= 0 <== \\result;",
			"  //@ ensures (balance == \\old(balance)) <=!=> \\result;",
			"  public boolean withdraw(int amount) {",
			"    if (amount > balance) { return false; } else { balance = balance - amount * 2; }",
			"    return true;",
			"  }",
			"  //@ requires a != null;",
			"  //@ ensures \\result.compareTo(a) >= 0 && \\result.compareTo(b) >= 0;",
			"  static <E extends Comparable<E>> E max(E a, E b) { return a; }",
			"  public String larger(String s) { String r = max(s, \"m\"); return r; }",
			"  public static int total(int first, int... extra) { for (int e : extra) first += e; return first; }",
			"  public String text() { return String.format(\"%d-%d\", total(1, 2, 3), total(4)); }",
			"  class Entry { int twice() { return balance * 2; } }",
			"  public int twiceBalance() { return this.new Entry().twice(); }",
			"  public int statements(int[] values) {",
			"    int sum = 0, i;",
			"    for (i = 0; i < values.length; i++) { sum += values[i]; }",
			"    outer: for (int v : values) { if (v < 0) continue outer; sum++; }",
			"    int[][] grid = { values };",
			"    sum += grid[0].length;",
			"    while (sum > 100) sum -= 100;",
			"    do { sum = sum * 2; } while (sum < 10);",
			"    switch (sum % 3) { case 0: sum += 1; break; case 1: sum += 2; break; default: sum += 3; }",
			"    try { Integer.parseInt(\"x\" + sum); } catch (NumberFormatException e) { sum = -sum; }",
			"    synchronized (this) { sum = (sum < 0) ? -sum : sum; }",
			"    String text = String.valueOf(sum).substring(0);",
			"    return Integer.parseInt(text) + (int) 0.5 + log.size();",
			"  }",
			"  int[][] g = { {1, 2, 3}, {4, 5} };",
			"  int[][] rows() { return g; }",
			"  //@ ensures \\result == (g)[0][0] + rows()[1][0] + g[1].length;",
			"  public int corner() { int[] row = g[1]; return rows()[1][0] + (g)[0][0] + row.length; }",
			"  //@ ensures \\result[0].length == 2;",
			"  int[][] pairs() { return new int[][] { {1, 2} }; }",
			"  //@ requires d != 0;",
			"  public int safe(int a, int d) { try { return a / d; } catch (ArithmeticException e) { return 0; } finally { g[0][0]++; } }",
			"  public int loops(int n) {",
			"    int log = this.log.size() + pairs()[0][1], k = 0;",
			"    for (int i = 0; i < n;) { i++; k++; }",
			"    for (; k > 10; k--) { }",
			"    for (;;) { if (++k > 5) break; }",
			"    return log * 10 + k;",
			"  }",
			"  public int lists(int n) {",
			"    int i, j; int[] x = g[0];",
			"    for (i = 0, j = 0; i < n; i++, j += x.length, x = new int[] { i, n }) { }",
			"    return j;",
			"  }",
			"  /*@ normal_behavior",
			"    @   requires n >= 0;",
			"    @*/",
			"  protected int half(int n) { return n / 2; }",
			"}");

	/**
	 * Set once by translate before any test; its log and written sources are read as well as its
	 * types.
	 */
	static Translation account;

	@BeforeAll
	static void translate() throws Exception {
		// The source path matches package bank, so the type is named bank.Account.
		account = Translation.of("bank/Account.java", ACCOUNT);
	}

	/** The reason a checked call failed. */
	static Throwable failure(Throwable _thrown) {
		// Checked calls wrap the pre- or post-state exception in a JMLAssertionFailure; any other
		// throwable fails the test here before the cause is read.
		assertInstanceOf(JMLAssertionFailure.class, _thrown);
		return _thrown.getCause();
	}

	@Test
	public void generatedClassBehavesAsTheOriginal() throws Throwable {
		// The translator's log must report completion, and the whole log serves as the assertion
		// message when it does not.
		assertTrue(account.log.contains("Finished."), account.log);
		// The written source must contain the generated name jml_internal$deposit.
		assertTrue(account.source("Account.java").contains("jml_internal$deposit"));
		Object a = account.create("bank.Account", 5);
		// Amount 3 matches the first case: 5 + 3 = 8, and one entry is logged.
		assertEquals(8, account.call(a, "deposit", 3));
		// an inner class reads the field of the object around it
		assertEquals(16, account.call(a, "twiceBalance"));
		// calls of methods with a variable arity, of the class and of the JDK
		assertEquals("6-4", account.call(a, "text"));
		// 2+3+(-1) = 4, +2 non-negative values = 6, +3 = 9, doubled = 18, 18 % 3 == 0 -> 19,
		// + one log entry
		assertEquals(20, account.call(a, "statements", (Object) new int[] { 2, 3, -1 }));
	}

	@Test
	public void preconditionViolationFailsBeforeTheBody() throws Throwable {
		Object a = account.create("bank.Account", 5);
		// -1 is neither > 0 nor == 0, so no case of deposit applies and the precondition fails.
		Throwable e = assertThrows(Throwable.class, () -> account.call(a, "deposit", -1));
		assertInstanceOf(JMLPreStateException.class, failure(e));
		// 0 selects the second case, so balance stays 5 and \result equals \old(balance).
		assertEquals(5, account.call(a, "deposit", 0));
		// The constructor's requires initial >= 0 is checked as well.
		assertInstanceOf(JMLPreStateException.class, failure(assertThrows(Throwable.class,
				() -> account.create("bank.Account", -1))));
		// a package-visible specification of a protected method
		assertEquals(2, account.call(a, "half", 4));
		assertInstanceOf(JMLPreStateException.class, failure(assertThrows(Throwable.class, () -> account.call(a, "half", -1))));
	}

	@Test
	public void genericMethodIsCheckedWithTheTypesOfItsCall() throws Throwable {
		Object a = account.create("bank.Account", 5);
		// max returns its first argument "z", which compares >= both "z" and "m".
		assertEquals("z", account.call(a, "larger", "z"));
		// A null s breaks requires a != null of max, which larger calls.
		assertInstanceOf(JMLPreStateException.class, failure(assertThrows(Throwable.class, () -> account.call(a, "larger", (Object) null))));
		// max returns "a", but "a".compareTo("m") is negative, so max's postcondition fails.
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> account.call(a, "larger", "a"))));
	}

	@Test
	public void indexedCallsFinallyAndLoopsWithPartsLeftOutRunAsTheOriginal() throws Throwable {
		// A fresh object starts with g = {{1,2,3},{4,5}}, so corner gives 4 + 1 + 2 = 7. Later,
		// loops(3) sets its local log to 0 + 2 = 2; k is 3 after the first loop and 6 at the
		// break, so it returns 2*10 + 6 = 26.
		Object a = account.create("bank.Account", 5);
		// g[1] and rows()[1] are int[], (g)[0][0] and rows()[1][0] their elements
		assertEquals(7, account.call(a, "corner"));
		// 7 / 2 = 3, and the finally block then raises g[0][0] from 1 to 2.
		assertEquals(3, account.call(a, "safe", 7, 2));
		// the finally block has counted up g[0][0]
		assertEquals(8, account.call(a, "corner"));
		// d = 0 breaks requires d != 0, so the call fails before the division and its catch of
		// ArithmeticException.
		assertInstanceOf(JMLPreStateException.class, failure(assertThrows(Throwable.class, () -> account.call(a, "safe", 1, 0))));
		// this.log is the field beside the local log; pairs()[0][1] is 2
		assertEquals(26, account.call(a, "loops", 3));
		// each part of a for update is written as code: 3 + 2 + 2
		assertEquals(7, account.call(a, "lists", 3));
	}

	@Test
	public void postconditionViolationFailsAfterTheBody() throws Throwable {
		Object a = account.create("bank.Account", 10);
		// 20 > 10, so withdraw returns false and balance is unchanged; every ensures holds because
		// \result is false and balance equals \old(balance).
		assertEquals(false, account.call(a, "withdraw", 20));
		// withdraws twice the amount: balance 10 - 8 = 2, not \old(balance) - 4
		Throwable e = assertThrows(Throwable.class, () -> account.call(a, "withdraw", 4));
		// Only the first ensures fails: balance 2 differs from 10 - 4 = 6.
		assertInstanceOf(JMLPostStateException.class, failure(e));
		// The failure message names the kind of clause that broke.
		assertTrue(e.getMessage().contains("the normal, public post-condition"), e.getMessage());
	}
}
