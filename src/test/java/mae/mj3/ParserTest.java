/*
 * Checks the language's parsers. SyntaxChecker only accepts or rejects a source, while MicroJ1 and
 * MicroJ3 build a program tree whose nodes print back as source text. assertError runs a parser
 * and requires a Parser.Exception with an exact message giving the line and what was expected or
 * wrong. Parsing prints a line to System.out, so tests that keep a tree parse inside
 * Console.capture. They pass the result out through a one-element array, since a lambda cannot
 * assign a local variable.
 */
package mae.mj3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ParserTest {

    /**
     * fail throws an AssertionError, not a Parser.Exception, so a parse that wrongly succeeds is
     * not swallowed by the catch.
     */
    static void assertError(String msg, Parser p) {
        try {
            p.parse();
            fail("no error, expected " + msg);
        }
        catch (Parser.Exception x) {
            assertEquals(msg, x.getMessage());
        }
    }

    @Test
    public void syntaxChecker() throws Exception {
        String good = "f(a) { var b, c;\n b = -a % 3 * (a + 1);\n println 'b =', b:5; println; }";
        // A successful SyntaxChecker parse returns null because it builds no tree.
        String out = Console.capture("", () -> assertNull(new SyntaxChecker(good).parse()));
        assertEquals("Parsed by mae.mj3.SyntaxChecker V2.20 Nov 2006\n", out);
        assertError("Line 2: [Char ;] expected  [Ident ]x found",
            new SyntaxChecker("f() { var x\n x = 1; }"));
        // An empty method body is rejected, because a statement is required there.
        assertError("Line 1: Statement expected  [Char }] found", new SyntaxChecker("f() { }"));
    }

    @Test
    public void microJ1BuildsStatements() throws Exception {
        String src = "f(a) { var b; b = a*2 - 1; print 'b', b:3; println; }";
        MJ.Program[] p = new MJ.Program[1];
        Console.capture("", () -> p[0] = new MicroJ1(src).parse());
        MJ.Method m = p[0].main();
        assertEquals("program f", "" + p[0]);
        assertEquals("f()", "" + m);  // main's parameter a becomes a local
        // The declaration lists the parameter first and then the declared variables. Expressions
        // print without spaces, and literals print in double quotes.
        String[] want = {"var a, b", "b = a*2-1", "print \"b\", b:3", "println "};
        assertEquals(want.length, m.getChildCount());
        for (int i = 0; i < want.length; i++)
            assertEquals(want[i], "" + m.getChildAt(i));
    }

    @Test
    public void microJ1Errors() {
        assertError("Line 2: x not declared", new MicroJ1("f() { var a;\n a = x; }"));
        // A parameter and a local variable share one name space, so declaring a again fails.
        assertError("Line 1: a declared twice", new MicroJ1("f(a) { var b, a; b = 1; }"));
        assertError("Line 1: [Char (] expected  [Char {] found", new MicroJ1("f { }"));
    }

    @Test
    public void microJ3Methods() throws Exception {
        String src = "sq(x) { return x*x; }\n say() { println 'hi'; }\n"
            + "main() { var n; read n; while (n > 0) { n = n - 1; }\n"
            + " if (n < 0) { say(); } else if (n == 0) { n = sq(sqrt(n)); } else { } }";
        MJ.Program[] p = new MJ.Program[1];
        Console.capture("", () -> p[0] = new MicroJ3(src).parse());
        // One child per method, in source order.
        assertEquals(3, p[0].getChildCount());
        assertEquals("sq(x)", "" + p[0].getChildAt(0));
        String[] want = {"var n", "read n", "while (n > 0)", "if (n < 0)", "else if (n == 0)", "else"};
        MJ.Method m = p[0].main();
        for (int i = 0; i < want.length; i++)
            assertEquals(want[i], "" + m.getChildAt(i));
        // Child 4 is the else if, and its first child is the assignment, showing that calls nest,
        // built-in sqrt included.
        assertEquals("n = sq(sqrt(n))", "" + m.getChildAt(4).getChildAt(0));
    }

    @Test
    public void microJ3Errors() {
        // An else with no preceding if is rejected, and so is a second else after one.
        assertError("Line 1: invalid else", new MicroJ3("f() { var x; x = 1; else { x = 2; } }"));
        assertError("Line 1: invalid else",
            new MicroJ3("f() { var x; if (x < 1) { } else { } else { } }"));
        // Argument counts are checked at each call, for user methods and built-ins alike, and a
        // method may not take a built-in's name.
        assertError("Line 2: g wants 1 arguments",
            new MicroJ3("g(a) { return a; }\n f() { var x; x = g(1, 2); }"));
        assertError("Line 1: sqrt requires 1 arguments", new MicroJ3("f() { var x; x = sqrt(); }"));
        assertError("Line 1: sin already defined", new MicroJ3("sin(x) { return x; }"));
        assertError("Line 1: Relation expected  [Char =] found",
            new MicroJ3("f() { var x; if (x = 1) { } }"));
    }

    /** * / % bind tighter than + -, and all group to the left; toString keeps needed parentheses. */
    @Test
    public void precedenceAndParentheses() throws Exception {
        // Left grouping and precedence give 8/2*2 = (8/2)*2 = 8, 10-3-2 = (10-3)-2 = 5, and
        // 2+3*4%5 = 2+((3*4)%5) = 2+2 = 4.
        String src = "f() { var a, b, c;\n a = 8/2*2; b = 10-3-2; c = 2+3*4%5;\n"
            + " println a:1, \" \", b:1, \" \", c:1;\n"
            + " a = a-(b-c); a = (a-b)-c; a = (a+b)*c; a = a*(b/c); a = -a*b; }";
        assertEquals("8 5 4\n", Console.run(src, ""));
        // Parentheses stay only where left grouping would change the meaning, and unary minus
        // prints as a subtraction from 0.
        String[] want = {"a-(b-c)", "a-b-c", "(a+b)*c", "a*(b/c)", "0-a*b"};
        MJ.Program[] p = new MJ.Program[1];
        Console.capture("", () -> p[0] = new MicroJ3(src).parse());
        // The five assignments follow the var declaration, three assignments and the println,
        // hence index i + 5.
        for (int i = 0; i < want.length; i++)
            assertEquals("a = " + want[i], "" + p[0].main().getChildAt(i + 5));
    }
}
