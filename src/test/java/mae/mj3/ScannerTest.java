/*
 * Checks the Scanner. Its main lists the tokens of a built-in sample, one per line, and scanners
 * from Util.newScanner are stepped one token at a time. The steps check token kinds, line counting
 * and the text each token covers.
 */
package mae.mj3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScannerTest {

    @Test
    public void mainListsTokensOfSample() throws Exception {
        String out = Console.capture("", () -> Scanner.main(new String[0]));
        assertTrue(out.startsWith("microJ Scanner V2.20 Nov 2006\n[Ident ]hello\n[Char =]\n"));
        assertTrue(out.contains("[Number]32.2\n[Ident ]aa\n"));
        assertTrue(out.contains("[Key]if\n[Char (]\n[Ident ]x\n[Rel !=]\n[Number]0\n"));
        assertTrue(out.endsWith("[Literal]hello\n[Char ;]\n[EOF]\n"));
    }

    @Test
    public void relationsKeywordsAndComments() {
        // iff stays an identifier and comments are skipped. The line end after the // comment
        // makes lineno 2 at the end.
        Scanner s = Util.newScanner("iff while // note\n a<=b /* c */ <c == - \"s t\" > y =");
        // Relations come back as single REL codes, while = and - come back as their own character
        // values.
        int[] want = {MJ.IDENT, MJ.WHILE, MJ.IDENT, MJ.REL_LE, MJ.IDENT, MJ.REL_LT, MJ.IDENT,
            MJ.REL_EQ, '-', MJ.LITERAL, MJ.REL_GT, MJ.IDENT, '=', MJ.EOF};
        for (int t : want)
            assertEquals(Scanner.tokenString(t), t, s.nextToken());
        assertEquals(2, s.lineno());
    }

    /** first and last mark the token itself, which the editor selects on an error. */
    @Test
    public void tokenLocations() {
        Scanner s = Util.newScanner("if (x = y) print 'ab' < zz; a <= 12;");
        String[] want = {"if", "(", "x", "=", "y", ")", "print", "ab", "<", "zz", ";", "a", "<=", "12"};
        // nextSymbol gives the token's own text, so a literal comes without its quotes.
        for (String w : want)
            assertEquals(w, s.nextSymbol());
    }
}
