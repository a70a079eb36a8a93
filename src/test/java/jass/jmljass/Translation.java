package jass.jmljass;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * Test helper: translates sources the way a user does (JMLTest in a working directory of its
 * own, the sources' root on the class path), compiles what it writes with the system Java
 * compiler and loads it.
 */
public class Translation {

	/** What JMLTest printed. */
	public final String log;

	/** The exit status of the last JMLTest run. */
	public final int status;

	/** The directory JMLTest wrote to. */
	public final Path out;

	private final ClassLoader loader;

	private Translation(String _log, int _status, Path _out, ClassLoader _loader) {
		log = _log;
		status = _status;
		out = _out;
		loader = _loader;
	}

	/**
	 * Writes the sources (pairs of path below the source root and text), runs JMLTest on the
	 * first, and compiles and loads the result; the other sources are on the class path only.
	 */
	public static Translation of(String... _pathsAndSources) throws Exception {
		return of(1, _pathsAndSources);
	}

	/**
	 * Like of, but runs JMLTest on every source (in a class hierarchy each class checks its own
	 * specifications), and compiles and loads all that it writes.
	 */
	public static Translation ofAll(String... _pathsAndSources) throws Exception {
		// Each source takes two arguments, a path and its text, so four arguments translate two
		// sources.
		return of(_pathsAndSources.length / 2, _pathsAndSources);
	}

	/** Writes the sources, runs JMLTest on the first _translated of them, compiles and loads. */
	private static Translation of(int _translated, String... _pathsAndSources) throws Exception {
		Path root = Files.createTempDirectory("jmljass");
		Path src = root.resolve("src");
		Path out = Files.createDirectories(root.resolve("out"));
		for (int i = 0; i < _pathsAndSources.length; i += 2) {
			Path file = src.resolve(_pathsAndSources[i]);
			// Paths may hold package directories, such as "bank/Account.java".
			Files.createDirectories(file.getParent());
			Files.writeString(file, _pathsAndSources[i + 1]);
		}
		String classes = new File(JMLTestLocation.URL.toURI()).getPath();
		String log = "";
		int status = 0;
		for (int i = 0; i < _translated; i++) {
			// JMLTest runs in its own process with out as its working directory, which is where it
			// writes. src is on its class path, so it finds the classes the source uses.
			Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					classes + File.pathSeparator + src, "JMLTest", src.resolve(_pathsAndSources[2 * i]).toString())
					.directory(out.toFile()).redirectErrorStream(true).start();
			try (InputStream in = process.getInputStream()) {
				// The output is read to the end before waitFor, because a child blocked on a full
				// pipe would never exit.
				log += new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Only the last run's status is kept; with ofAll an earlier failure shows only in the
			// log.
			status = process.waitFor();
		}
		List<String> arguments = new ArrayList<String>(List.of("-nowarn", "-cp", classes, "-d", out.toString()));
		// Files.list is not recursive, so only .java files directly in out are compiled.
		try (var files = Files.list(out)) {
			files.filter(f -> f.toString().endsWith(".java")).forEach(f -> arguments.add(f.toString()));
		}
		// Five means only the fixed options are there and JMLTest wrote no .java file, so nothing
		// is compiled and loader stays null.
		if (arguments.size() == 5) {
			return new Translation(log, status, out, null);
		}
		// With null streams the compiler writes its diagnostics to System.err.
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0])) != 0) {
			throw new AssertionError("generated code does not compile:\n" + log);
		}
		return new Translation(log, status, out, new URLClassLoader(new URL[] { out.toUri().toURL() },
				Translation.class.getClassLoader()));
	}

	/** The written text of a generated file. */
	public String source(String _fileName) throws IOException {
		return Files.readString(out.resolve(_fileName));
	}

	/** A generated class. */
	public Class<?> type(String _name) throws ClassNotFoundException {
		return Class.forName(_name, true, loader);
	}

	/** A new instance of a generated class, made by the constructor that takes the arguments. */
	public Object create(String _name, Object... _arguments) throws Throwable {
		for (var constructor : type(_name).getDeclaredConstructors()) {
			if (constructor.getParameterCount() == _arguments.length) {
				try {
					// Generated constructors and methods need not be public.
					constructor.setAccessible(true);
					return constructor.newInstance(_arguments);
				} catch (IllegalArgumentException e) {
					// Same argument count but other parameter types, so the next overload is
					// tried.
					continue;
				} catch (InvocationTargetException e) {
					// Unwrapping lets a test see the exception the generated code threw.
					throw e.getCause();
				}
			}
		}
		throw new AssertionError("no constructor");
	}

	/**
	 * Calls a method (static when _target is a Class) and returns its result; what the method
	 * throws is thrown.
	 */
	public Object call(Object _target, String _method, Object... _arguments) throws Throwable {
		Class<?> type = (_target instanceof Class) ? (Class<?>) _target : _target.getClass();
		for (Method method : type.getDeclaredMethods()) {
			if (method.getName().equals(_method) && method.getParameterCount() == _arguments.length) {
				try {
					method.setAccessible(true);
					return method.invoke((_target instanceof Class) ? null : _target, _arguments);
				} catch (IllegalArgumentException e) {
					continue;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		}
		throw new AssertionError("no method " + _method);
	}

	/** Where the translator's classes are. */
	private static class JMLTestLocation {
		/**
		 * The parser's code source is the translator's class directory or jar. It is the class
		 * path for JMLTest and for javac, and it is computed when first used.
		 */
		static final URL URL = jass.jmljass.parser.JMLjassParser.class.getProtectionDomain().getCodeSource().getLocation();
	}
}
