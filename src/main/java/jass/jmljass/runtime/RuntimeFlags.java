package jass.jmljass.runtime;

import java.util.Vector;

/**
 * Run-time bookkeeping for the generated checking code: which methods are
 * being checked at the moment. While the specifications of a method are
 * checked, calls that the check itself makes to the same method are not
 * checked again, which would otherwise recurse without end.<br>
 * <br>
 * The generated wrapper of a method does
 * <pre>
 * if (!RuntimeFlags.isCurrentlyChecked("a.B.m(int)")) {
 *     RuntimeFlags.startChecking("a.B.m(int)");
 *     ... checks ...
 *     RuntimeFlags.finishChecking("a.B.m(int)");
 * }
 * </pre>
 * The key is the method's class, name and parameter types. The flags are
 * kept per thread, so a check in one thread does not switch off checks in
 * another.
 */
public class RuntimeFlags {

	/**
	 * The keys of the methods being checked, per thread.
	 */
	private static final ThreadLocal<Vector<String>> checked = new ThreadLocal<Vector<String>>() {
		@Override
		protected Vector<String> initialValue() {
			return new Vector<String>();
		}
	};

	/**
	 * Tells whether the method is being checked in the current thread.
	 * 
	 * @param _method key of the method, e.g. <code>a.B.m(int)</code>
	 * @return true between startChecking and finishChecking of that key
	 */
	public static boolean isCurrentlyChecked(String _method) {
		return checked.get().contains(_method);
	}

	/**
	 * Marks the method as being checked in the current thread.
	 * 
	 * @param _method key of the method
	 */
	public static void startChecking(String _method) {
		if (!checked.get().contains(_method))
			checked.get().add(_method);
	}

	/**
	 * Marks the method as no longer being checked in the current thread; a key
	 * that is not being checked is ignored.
	 * 
	 * @param _method key of the method
	 */
	public static void finishChecking(String _method) {
		checked.get().remove(_method);
	}
}
