/*
 * Runs one source file, named by the first argument, through a pipeline: it parses the file into a
 * compilation unit, then a ReflectVisitor builds the top-level class reflection and the class pool
 * is dumped. Next the class is reflected, and an OutputVisitor walks the same unit again to write
 * Java source. The static ClassPool and TypeAnalyzer are initialized before parsing.
 */
import jass.jmljass.parser.JMLjassCompilationUnit;
import jass.jmljass.parser.JMLjassParser;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.TypeAnalyzer;
import jass.jmljass.visitor.OutputVisitor;
import jass.jmljass.visitor.ReflectVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;

public class JMLTest {

  public static void main(String[] args) throws Exception {
    // With no argument, args[0] throws ArrayIndexOutOfBoundsException before any setup.
    System.out.println("Initializing parser with "+args[0]);
    ClassPool.initialize();
    TypeAnalyzer.init();
    FileInputStream in = new FileInputStream(new File(args[0]));
    JMLjassParser parser = new JMLjassParser(in);
    // A parse failure here is outside the try, so it leaves main without the exit-status handling
    // below.
    JMLjassCompilationUnit cu = parser.CompilationUnit();
    in.close();
    try {
    System.out.println("Preparing visitor...");
    ReflectVisitor v = new ReflectVisitor();
    // If visit returns something other than a ClassReflection, the ClassCastException is handled
    // by the catch below.
    ClassReflection topLevelClass = (ClassReflection) v.visit(cu, null);
    System.out.println("Finished visiting...");
    ClassPool.dump();

    System.out.println("Reflecting classes...");
    topLevelClass.reflect();
    System.out.println("Finished reflection...");
    System.out.println("Generating java-code...");
    // the generated source is named after the top-level class
    PrintWriter out = new PrintWriter(topLevelClass.getSimpleName() + ".java");
    OutputVisitor ov = new OutputVisitor(out, topLevelClass);
    ov.visit(cu, null);
    System.out.println("Finished.");
    } catch(Throwable e) {
    	System.out.println("\nAn exception occured: ");
    	System.out.println(e.getMessage());
    	e.printStackTrace();
    	// Exits with status 1, so callers can tell the failure from the exit code.
    	System.exit(1);
    }
  }
}
