package jass.jmljass.reflect;

import jass.util.SourceFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/**
 * The class TypeAnalyzer finds classes for the ClassPool. It searches the
 * class path (system property <code>java.class.path</code>: its
 * directories and jars, and the JDK) for classes and their source files,
 * and the refining class path (system property <code>jml.class.path</code>)
 * for JML specification files.
 * <p>
 * Class names are fully qualified; a nested class is written with dots
 * (<code>java.util.Map.Entry</code>, <code>a.B.C</code>) and lives in the
 * class file <code>a/B$C.class</code> or in the source file of its
 * top-level class, <code>a/B.java</code>. Type arguments
 * (<code>java.util.List&lt;T&gt;</code>) are ignored.
 */
public class TypeAnalyzer {

	/** Suffixes of JML specification files, in the order they are returned. */
	private static final String[] SPECIFICATION_SUFFIXES =
		{".refines-java", ".refines-spec", ".refines-jml", ".java", ".spec", ".jml"};

	/** The entries of the class path. */
	private static File[] classPath = new File[0];

	/** The entries of the refining class path. */
	private static File[] refiningClassPath = new File[0];

	/** Loads the JDK classes and those of the class path. */
	private static ClassLoader loader = ClassLoader.getPlatformClassLoader();

	/**
	 * Reads both class paths from the system properties. Must run before
	 * the first look-up, and again after a property has changed.
	 */
	public static void init() {
		classPath = splitPath(System.getProperty("java.class.path"));
		refiningClassPath = splitPath(System.getProperty("jml.class.path"));
		URL[] urls = new URL[classPath.length];
		try {
			for (int i = 0; i < classPath.length; i++) {
				// toURI ends an existing directory in a slash, which URLClassLoader needs in order
				// to search it as a directory; any other entry is opened as a jar.
				urls[i] = classPath[i].toURI().toURL();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Illegal class path entry: " + e.getMessage(), e);
		}
		// With the platform loader as parent, JDK classes resolve while class path classes come
		// only from the listed URLs; each call replaces the loader rather than extending it.
		loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
	}

	/**
	 * Tells whether a class exists: a JDK class, or a class whose .class or
	 * .java file lies on the class path.
	 *
	 * @param _className fully qualified name
	 * @return true if the class was found
	 */
	public static boolean lookUpInClassPath(String _className) throws IOException {
		// Any reading of the dots counts, and class files are tried before source files; resource
		// names always use '/'.
		String[] classFiles = classFileNames(_className);
		for (int i = 0; i < classFiles.length; i++) {
			if (loader.getResource(classFiles[i] + ".class") != null) {
				return true;
			}
		}
		String[] sourceFiles = sourceFileNames(_className);
		for (int i = 0; i < sourceFiles.length; i++) {
			// Through the loader this also finds a .java inside a jar, which expandFullPath,
			// looking in directories only, does not return.
			if (loader.getResource(sourceFiles[i] + ".java") != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells whether the refining class path holds a JML specification file
	 * for a class.
	 *
	 * @param _className fully qualified name
	 * @return true if a specification file was found
	 */
	public static boolean lookUpInRefiningClassPath(String _className) throws IOException {
		return getSourceFilesForRefiningClassName(_className).length > 0;
	}

	/**
	 * Returns the .java source file of a class from a directory of the class
	 * path (for a nested class the file of its top-level class).
	 *
	 * @param _className fully qualified name
	 * @return the source file, or null if there is none (e.g. JDK classes)
	 */
	public static SourceFile expandFullPath(String _className) throws IOException {
		String[] files = sourceFileNames(_className);
		for (int i = 0; i < files.length; i++) {
			// The longest reading of the name is tried in every entry before a shorter one, so for
			// a.B.C the file a/B/C.java wins over a/B.java.
			for (int j = 0; j < classPath.length; j++) {
				File file = new File(classPath[j], files[i].replace('/', File.separatorChar) + ".java");
				if (file.isFile()) {
					return new SourceFile(file.getAbsolutePath());
				}
			}
		}
		return null;
	}

	/**
	 * Loads a class through java reflection without initializing it.
	 * Handles primitive types, arrays in signature form
	 * (<code>[[I</code>, <code>[Ljava.lang.String;</code>) and nested
	 * classes written with dots.
	 *
	 * @param _className the name
	 * @return the class
	 * @throws ClassNotFoundException if the class cannot be loaded
	 */
	public static Class<?> classForName(String _className) throws ClassNotFoundException {
		if (_className.startsWith("[")) {
			Class<?> component = classForName(ClassPool.arrayToComponent(_className));
			return java.lang.reflect.Array.newInstance(component,
					new int[_className.lastIndexOf("[") + 1]).getClass();
		}
		String name = ClassPool.genericToComponent(_className);
		// Class.forName does not resolve primitive names such as int, so they are matched here by
		// name.
		Class<?>[] primitives = {boolean.class, byte.class, char.class, short.class,
				int.class, long.class, float.class, double.class, void.class};
		for (int i = 0; i < primitives.length; i++) {
			if (primitives[i].getName().equals(name)) {
				return primitives[i];
			}
		}
		String[] binaryNames = classFileNames(name);
		for (int i = 0; i < binaryNames.length; i++) {
			try {
				// Passing false keeps the static initializers of the analyzed class from running.
				return Class.forName(binaryNames[i].replace('/', '.'), false, loader);
			} catch (ClassNotFoundException e) {
				// try the next reading of the dots
			}
		}
		throw new ClassNotFoundException(_className);
	}

	/**
	 * Returns the JML specification files for a class found in the first
	 * directory of the refining class path that has any, ordered by suffix:
	 * .refines-java, .refines-spec, .refines-jml, .java, .spec, .jml.
	 *
	 * @param _className fully qualified name
	 * @return the files, never null
	 */
	public static SourceFile[] getSourceFilesForRefiningClassName(String _className) throws IOException {
		Vector<SourceFile> result = new Vector<SourceFile>();
		String[] files = sourceFileNames(_className);
		// The isEmpty checks stop after the first directory and name reading with any hit; every
		// suffix found at that spot is kept.
		for (int j = 0; j < refiningClassPath.length && result.isEmpty(); j++) {
			for (int i = 0; i < files.length && result.isEmpty(); i++) {
				for (int k = 0; k < SPECIFICATION_SUFFIXES.length; k++) {
					File file = new File(refiningClassPath[j],
							files[i].replace('/', File.separatorChar) + SPECIFICATION_SUFFIXES[k]);
					if (file.isFile()) {
						result.add(new SourceFile(file.getAbsolutePath()));
					}
				}
			}
		}
		return result.toArray(new SourceFile[result.size()]);
	}

	/**
	 * Returns the names, without suffix, under which the class file of a
	 * class may be stored: for a.B.C these are a/B/C, a/B$C and a$B$C.
	 */
	private static String[] classFileNames(String _className) {
		String name = ClassPool.genericToComponent(ClassPool.arrayToComponent(_className));
		Vector<String> names = new Vector<String>();
		names.add(name.replace('.', '/'));
		// Walks the dots right to left, turning those after each into $: a.B.C gives a/B$C, then
		// a$B$C. The test dot > 0 skips a leading dot.
		for (int dot = name.lastIndexOf('.'); dot > 0; dot = name.lastIndexOf('.', dot - 1)) {
			names.add(name.substring(0, dot).replace('.', '/') + name.substring(dot).replace('.', '$'));
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Returns the names, without suffix, under which the source file of a
	 * class may be stored: for a.B.C these are a/B/C, a/B and a (a nested
	 * class lives in the file of its top-level class).
	 */
	private static String[] sourceFileNames(String _className) {
		String name = ClassPool.genericToComponent(ClassPool.arrayToComponent(_className));
		Vector<String> names = new Vector<String>();
		names.add(name.replace('.', '/'));
		for (int dot = name.lastIndexOf('.'); dot > 0; dot = name.lastIndexOf('.', dot - 1)) {
			names.add(name.substring(0, dot).replace('.', '/'));
		}
		return names.toArray(new String[names.size()]);
	}

	/** Splits a path list at the path separator; null gives no entries. */
	private static File[] splitPath(String _path) {
		Vector<File> entries = new Vector<File>();
		if (_path != null) {
			// Neither path separator is special in a regex; empty parts, as in a::b, are skipped.
			String[] parts = _path.split(File.pathSeparator);
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].length() > 0) {
					entries.add(new File(parts[i]));
				}
			}
		}
		return entries.toArray(new File[entries.size()]);
	}
}
