/*
 * Runs microJ3 programs end to end through Console.run and compares the whole output text.
 * Console.run parses the source and runs it on an Interpreter thread, with System.in fed from a
 * string. It returns what was printed after the parser's first line. The cases cover reading,
 * loops, branches, recursion, run-time error reports, print widths, and a call used for a value
 * when it returns none.
 */
package mae.mj3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InterpreterTest {

    @Test
    public void runsReadLoopsBranchesAndRecursion() throws Exception {
        String src = "fac(n) { if (n <= 1) { return 1; } return n * fac(n - 1); }\n"
            + "sign(x) { if (x < 0) { return -1; } else if (x == 0) { return 0; } else { return 1; } }\n"
            + "main() { var n, i; read 'n', n; i = -1;\n"
            + " while (i <= n) { println i:3, sign(i):3, \" \", fac(i); i = i + 1; } }";
        // The prompt "n: " from read 'n' has no line end, so the first row follows it. i runs from
        // -1 to 3, and fac returns 1 for every n <= 1, so fac(-1) and fac(0) both print 1.
        assertEquals("n: "
            + " -1 -1 1\n"
            + "  0  0 1\n"
            + "  1  1 1\n"
            + "  2  1 2\n"
            + "  3  1 6\n", Console.run(src, "3\n"));
    }

    @Test
    public void runTimeErrors() throws Exception {
        String src = "f(a) { var b; println 'f'; return a / b; }\n main() { var x; x = f(1); }";
        // An error message is followed by a line naming the method and the failing statement,
        // printed as the parser rebuilds it.
        assertEquals("f\njava.lang.ArithmeticException: Division by zero\nat f(a): return a/b\n",
            Console.run(src, ""));
        // With empty input the read meets end of input and reports Input cancelled after "x: ".
        assertEquals("x: Input cancelled\nat main(): read x\n",
            Console.run("main() { var x; read x; }", ""));
        assertEquals("x: java.lang.NumberFormatException: For input string: \"abc\"\nat main(): read x\n",
            Console.run("main() { var x; read x; }", "abc\n"));
    }

    /** A width pads on the left, a narrower one leaves the value whole. */
    @Test
    public void printWidths() throws Exception {
        // 2.5 in width 5 gets two leading spaces, while 12345 is wider than 3 and prints
        // unchanged.
        assertEquals("[  2.5][12345]\n",
            Console.run("f() { println '[', 2.5:5, '][', 12345:3, ']'; }", ""));
    }

    /** A method that returns no value gives NaN in an expression. */
    @Test
    public void callWithoutValueIsNaN() throws Exception {
        String src = "g() { print 'g '; }\n f() { var x; x = 2 * g(); println x; g(); }";
        // 2 * g() prints "g " and then gives NaN. The bare statement g() prints "g " again with no
        // line end.
        assertEquals("g NaN\ng ", Console.run(src, ""));
    }
}
