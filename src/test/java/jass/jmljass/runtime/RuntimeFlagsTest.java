/*
 * Tests that RuntimeFlags tracks which method signatures are being checked. Ending a nested check
 * leaves the outer one open, and a flag set in one thread is not visible in another.
 */
package jass.jmljass.runtime;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/**
 * Nesting and thread confinement of {@link RuntimeFlags}.
 */
class RuntimeFlagsTest {

	@Test
	void nestedChecksEndIndependently() {
		// m's check is still open when n's begins, as happens when a checked method calls another.
		RuntimeFlags.startChecking("a.B.m(int)");
		RuntimeFlags.startChecking("a.B.n()");
		RuntimeFlags.finishChecking("a.B.n()");
		assertFalse(RuntimeFlags.isCurrentlyChecked("a.B.n()"));
		assertTrue(RuntimeFlags.isCurrentlyChecked("a.B.m(int)"));
		RuntimeFlags.finishChecking("a.B.m(int)");
		assertFalse(RuntimeFlags.isCurrentlyChecked("a.B.m(int)"));
	}

	@Test
	void flagsArePerThread() throws InterruptedException {
		RuntimeFlags.startChecking("a.B.m(int)");
		// The value starts as true, so the test passes only if the other thread actually ran and
		// saw false.
		AtomicBoolean seen = new AtomicBoolean(true);
		Thread other = new Thread(() -> seen.set(RuntimeFlags.isCurrentlyChecked("a.B.m(int)")));
		other.start();
		// join makes the other thread's write visible here and ensures the flag was still set
		// while that thread read it.
		other.join();
		RuntimeFlags.finishChecking("a.B.m(int)");
		assertFalse(seen.get());
	}
}
