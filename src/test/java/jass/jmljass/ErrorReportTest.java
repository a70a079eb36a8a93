package jass.jmljass;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Each error the code checks for reaches the user of JMLTest with its message.
 */
public class ErrorReportTest {

	static void assertReports(String _message, String... _pathsAndSources) throws Exception {
		// A single argument is the text of E.java; otherwise the arguments are path and text
		// pairs, and only the first pair is translated.
		Translation translation = Translation.of(_pathsAndSources.length == 1 ? new String[] { "E.java", _pathsAndSources[0] } : _pathsAndSources);
		// The log is the failure message, so a mismatch shows everything JMLTest printed.
		assertTrue(translation.log.contains(_message), translation.log);
		// the run fails with a status that tells it
		assertNotEquals(0, translation.status, translation.log);
	}

	@Test
	public void errorsReachTheUser() throws Exception {
		assertReports("Could not find class 'Nowhere'", "public class E { Nowhere n; }");
		assertReports("Incompatible types in E, line 3: found int, expected boolean",
				"public class E {\n  int count;\n  //@ invariant count + 1;\n}");
		assertReports("Illegal modifiers for", "public class E { public private int x; }");
		// The specification is public while the method is private.
		assertReports("A specification cannot allow more access than m()",
				"public class E {\n  /*@ public normal_behavior requires true; @*/\n  private void m() {}\n}");
		assertReports("ParseException: Encountered \" \";\" \"; \"\" at line 2, column 16",
				"public class E {\n  //@ requires ;\n  void m() {}\n}");
		// a syntax error in the source of a class that the file uses
		assertReports("An error occured while parsing Bad", "E.java", "public class E { int m(Bad b) { return b.x; } }",
				"Bad.java", "public class Bad { int x = ; }");
	}
}
