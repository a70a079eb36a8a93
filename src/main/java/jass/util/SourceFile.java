package jass.util;

import java.io.File;

/**
 * A file that may hold the source of a class: a Java source file or a JML
 * specification file. ClassPool parses a source file whose extension it
 * knows and loads any other class through java reflection.
 * <p>
 * Known extensions are <code>.java</code> and the JML specification
 * extensions <code>.jml</code>, <code>.spec</code>,
 * <code>.refines-java</code>, <code>.refines-spec</code> and
 * <code>.refines-jml</code>.
 */
public class SourceFile extends File {

	/**
	 * The extensions of files that the parser reads.
	 */
	public static final String[] KNOWN_EXTENSIONS = { ".java", ".jml", ".spec",
			".refines-java", ".refines-spec", ".refines-jml" };

	/**
	 * Creates a source file from a path name.
	 * 
	 * @param _path Path name of the file.
	 */
	public SourceFile(String _path) {
		super(_path);
	}

	/**
	 * Creates a source file from a parent directory and a child path name.
	 * 
	 * @param _parent Parent directory.
	 * @param _child Path name relative to the parent.
	 */
	public SourceFile(File _parent, String _child) {
		super(_parent, _child);
	}

	/**
	 * Tells whether the file's extension is not one the parser reads.
	 * 
	 * @return false for a file ending in one of the {@link #KNOWN_EXTENSIONS},
	 * true otherwise.
	 */
	public boolean hasUnknownExtension() {
		// Only the last path component is tested, so a directory in the path that ends in ".java"
		// does not count.
		String name = getName();
		for (int i = 0; i < KNOWN_EXTENSIONS.length; i++) {
			// endsWith is case-sensitive, so "A.JAVA" counts as unknown and goes to reflection.
			if (name.endsWith(KNOWN_EXTENSIONS[i]))
				return false;
		}
		return true;
	}
}
