/*
 * Checks that a class given only as source on the class path is parsed and reflected on demand,
 * together with its superclass. The test writes two source files to a temporary directory and puts
 * that directory in front of the class path. It resets the pool and the analyzer, reflects a.Sub,
 * and then checks the inherited members and the pool dump.
 */
package jass.jmljass.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * A class whose source and whose superclass's source lie on the class path is parsed and
 * reflected through ClassPool.
 */
public class ClassPoolTest {

	@Test
	public void reflectsSourceClassesWithTheirSuperclass() throws Exception {
		Path root = Files.createTempDirectory("jmljass");
		Files.createDirectories(root.resolve("a"));
		Files.writeString(root.resolve("a/Base.java"),
				"package a;\npublic class Base { protected int size; public int size() { return size; } }\n");
		Files.writeString(root.resolve("a/Sub.java"), "package a;\nimport java.util.*;\n"
				+ "public class Sub extends Base { List<String> items; /*@ pure @*/ public boolean empty() { return size() == 0; } }\n");
		String classPath = System.getProperty("java.class.path");
		// Prepending the temporary root lets the analyzer find a/Sub.java and a/Base.java ahead of
		// anything else on the class path.
		System.setProperty("java.class.path", root + File.pathSeparator + classPath);
		PrintStream console = System.out;
		ByteArrayOutputStream dump = new ByteArrayOutputStream();
		try {
			// The pool and the analyzer are reset only after the class path is changed, which is
			// the same order TypeAnalyzerTest uses before a look-up.
			ClassPool.initialize();
			TypeAnalyzer.init();
			ClassReflection sub = ClassPool.getClass("a.Sub");
			sub.reflect();
			assertNotNull(sub.getMethod("empty", new ClassReflection[0]));
			// the inherited method and field of the superclass
			assertEquals("a.Base", sub.getMethod("size", new ClassReflection[0]).getDeclaringClass().getName());
			assertEquals("int", sub.getField("size").getType().getName());
			assertEquals("java.util.List<java.lang.String>", sub.getField("items").getType().getGenericName());
			// Standard output is captured only around dump, so the assertions below see the dump's
			// text and nothing from reflection.
			System.setOut(new PrintStream(dump));
			ClassPool.dump();
		} finally {
			System.setOut(console);
			// The class path is restored in the finally block so that later tests do not look up
			// classes in the temporary directory.
			System.setProperty("java.class.path", classPath);
		}
		assertTrue(dump.toString().contains("a.Sub:  reflected"), dump.toString());
		// The superclass also reports "reflected", although only a.Sub was asked for, so
		// reflecting a class pulls in its superclass.
		assertTrue(dump.toString().contains("a.Base:  reflected"), dump.toString());
	}
}
