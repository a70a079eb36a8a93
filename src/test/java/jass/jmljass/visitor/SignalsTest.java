/*
 * Translates a class whose constructor and methods carry signals and signals_only clauses, then
 * calls it to see which exceptions pass. An exception that meets the clauses reaches the caller
 * unchanged, whether it is checked or unchecked. One that breaks them turns into a
 * JMLPostStateException, which failure unwraps from the thrown error. A constructor with an
 * exceptional case still checks its normal ensures clause.
 */
package jass.jmljass.visitor;

import static jass.jmljass.visitor.TranslationTest.failure;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jass.jmljass.Translation;
import jass.jmljass.runtime.JMLPostStateException;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An exception that meets the signals and signals_only clauses reaches the caller
 * unchanged, one that breaks them fails the call.
 */
public class SignalsTest {

	/**
	 * Each method reaches its clauses through chosen arguments: take with 200 or 50, load with a
	 * negative value, and the constructor with 3.
	 */
	static final String VAULT = String.join("\n",
			"package bank;",
			"import java.io.IOException;",
			"public class Vault {",
			"  private /*@ spec_public @*/ int amount;",
			"  /*@ public normal_behavior",
			"    @   requires n >= 0;",
			"    @   ensures amount == n;",
			"    @ also public exceptional_behavior",
			"    @   requires n < 0;",
			"    @   signals_only IllegalArgumentException;",
			"    @*/",
			"  public Vault(int n) {",
			"    if (n < 0) throw new IllegalArgumentException(\"n\");",
			"    amount = (n == 3) ? 4 : n;",
			"  }",
			"  /*@ public behavior",
			"    @   signals (IllegalArgumentException e) n < 0 && amount == \\old(amount);",
			"    @   signals_only IllegalArgumentException;",
			"    @*/",
			"  public void take(int n) {",
			"    if (n < 0) throw new IllegalArgumentException(\"negative\");",
			"    if (n > 100) throw new IllegalStateException(\"too much\");",
			"    if (n == 50) { amount = -1; throw new IllegalArgumentException(\"fifty\"); }",
			"    amount -= n;",
			"  }",
			"  //@ signals (IOException e) n > 0;",
			"  public int load(int n) throws IOException {",
			"    if (n != 0) throw new IOException(\"io\");",
			"    return amount;",
			"  }",
			"  public int loadSafely(int n) {",
			"    try { return load(n); } catch (IOException e) { return -1; }",
			"  }",
			"}");

	static Translation vault;

	@BeforeAll
	static void translate() throws Exception {
		// The translation is built once and shared by both tests.
		vault = Translation.of("bank/Vault.java", VAULT);
	}

	@Test
	public void exceptionsThatMeetTheClausesReachTheCaller() throws Throwable {
		// Each test builds a fresh Vault holding 5, so amounts changed in one test do not matter
		// in the other.
		Object v = vault.create("bank.Vault", 5);
		// n = -1 throws IllegalArgumentException with amount unchanged, which meets the signals
		// predicate.
		assertThrows(IllegalArgumentException.class, () -> vault.call(v, "take", -1));
		// n = 2 throws IOException, and n > 0 holds.
		assertThrows(IOException.class, () -> vault.call(v, "load", 2));
		// The caller catches the IOException that passes the checks and returns -1.
		assertEquals(-1, vault.call(v, "loadSafely", 2));
		assertEquals(5, vault.call(v, "load", 0));
		// The exceptional case allows IllegalArgumentException for n < 0.
		assertThrows(IllegalArgumentException.class, () -> vault.create("bank.Vault", -1));
	}

	@Test
	public void exceptionsThatBreakTheClausesFail() throws Throwable {
		Object v = vault.create("bank.Vault", 5);
		// signals_only, then a signals predicate: a failed check leaves the method checked
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> vault.call(v, "take", 200))));
		// amount is set to -1 and n < 0 is false, so the signals predicate fails.
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> vault.call(v, "take", 50))));
		// n = -2 throws IOException, but n > 0 is false.
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> vault.call(v, "load", -2))));
		// a constructor with signals clauses checks its normal postcondition as well
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> vault.create("bank.Vault", 3))));
	}
}
