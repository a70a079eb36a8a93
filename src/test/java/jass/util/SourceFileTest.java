/*
 * Checks SourceFile.hasUnknownExtension: the six Java and JML specification extensions are
 * recognised, while .class and a name without the dot before java are not.
 */
package jass.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Extensions that {@link SourceFile} knows.
 */
class SourceFileTest {

	@Test
	void javaAndJmlSpecificationFilesAreKnownOthersNot() {
		String[] known = { "A.java", "A.jml", "A.spec", "A.refines-java", "A.refines-spec",
				"A.refines-jml" };
		// Each name is paired with a directory and also serves as the assertion message.
		for (int i = 0; i < known.length; i++)
			assertFalse(new SourceFile(new File("a/b"), known[i]).hasUnknownExtension(), known[i]);
		assertTrue(new SourceFile("a/b/A.class").hasUnknownExtension());
		assertTrue(new SourceFile("a/b/Ajava").hasUnknownExtension());
	}
}
