/*
 * Parses one microJ3 source, translates it with ToJava and with ToPascal, and compares the
 * generated text. translate runs the parse and accept inside Console.capture to drop the parser's
 * printed line. It also turns MJ.NL into \n so the expected strings hold on any platform. The
 * method demo becomes the Java main and the Pascal main block, and its name gives the class and
 * file names.
 */
package mae.mj3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TranslatorTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Includes a read with a prompt, an if/else, a user function, the built-in log and a print
     * width, so each of these translation rules shows in the output.
     */
    static final String SRC = "twice(a) { return 2*a; }\n"
        + "demo() { var n; read 'n', n;\n"
        + " if (n < 0) { println 'neg'; } else { println twice(log(n)):4, n - 1; } }";

    static String translate(Translator t) throws Exception {
        Object[] x = new Object[1];
        Console.capture("", () -> x[0] = new MicroJ3(SRC).parse().accept(t));
        return ((String) x[0]).replace(MJ.NL, "\n");
    }

    @Test
    public void toJava() throws Exception {
        ToJava t = new ToJava();
        String s = translate(t);
        assertTrue(s, s.startsWith("import java.io.*;\n\nclass Demo {\n"
            + "   static double twice(double a) {\n"
            + "      return 2*a;\n"
            + "   }\n"
            + "   public static void main(String[] args) {\n"
            + "      double n;\n"
            + "      System.out.print(\"n: \");\n"
            + "      n = $read$();\n"
            + "      if (n < 0)\n"
            + "         System.out.println(\"neg\");\n"
            + "      else\n"
            + "         System.out.println(\"\"+twice(Math.log(n))+(n-1));\n"
            + "   }\n"));
        // Reading goes through a generated $read$ helper that follows main.
        assertTrue(s, s.contains("static float $read$() {") && s.endsWith("}"));
        // saveResult writes Demo.java into the given folder and reports it on System.out.
        String out = Console.capture("", () -> t.saveResult(dir.getRoot()));
        assertEquals("Demo.java file generated\n", out);
        File f = new File(dir.getRoot(), "Demo.java");
        // The saved file holds the translated text plus a final line end.
        assertEquals(s + "\n", Util.fileToString(f).replace(MJ.NL, "\n"));
    }

    @Test
    public void toPascal() throws Exception {
        ToPascal t = new ToPascal();
        // log becomes ln, a return becomes an assignment to the function name, and n is declared
        // as a program-level var before the function.
        assertEquals("program demo;\n"
            + "var n:real;\n"
            + "function twice(a:real):real;\n"
            + "begin\n"
            + "  twice := 2*a\n"
            + "end  {twice};\n"
            + "begin\n"
            + "  write('n: ');\n"
            + "  readln(n);\n"
            + "  if n < 0 then\n"
            + "    writeln('neg')\n"
            + "  else\n"
            + "    writeln(twice(ln(n)):round(4), n-1)\n"
            + "end.", translate(t));
        // The output file name is the main method's name with .pas appended.
        assertEquals("demo.pas", t.getName());
    }
}
