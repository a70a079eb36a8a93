package jass.jmljass;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job 3: each error the code checks for reaches the user of JMLTest with its message.
 */
public class ErrorReportTest {

	static void assertReports(String _message, String _source) throws Exception {
		String log = Translation.of("E.java", _source).log;
		assertTrue(log.contains(_message), log);
	}

	@Test
	public void errorsReachTheUser() throws Exception {
		assertReports("Could not find class 'Nowhere'", "public class E { Nowhere n; }");
		assertReports("Incompatible types in E, line 3: found int, expected boolean",
				"public class E {\n  int count;\n  //@ invariant count + 1;\n}");
		assertReports("Illegal modifiers for", "public class E { public private int x; }");
		assertReports("A specification cannot allow more access than m()",
				"public class E {\n  /*@ public normal_behavior requires true; @*/\n  private void m() {}\n}");
		assertReports("ParseException: Encountered \" \";\" \"; \"\" at line 2, column 16",
				"public class E {\n  //@ requires ;\n  void m() {}\n}");
	}
}
