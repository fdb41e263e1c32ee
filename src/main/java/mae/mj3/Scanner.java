package mae.mj3;

import java.io.File;
import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.HashMap;

/** A microJ Scanner.
	Creating a scanner object requires two arguments:
	A microJ program in the form of a string (source)
	and a counter to keep track of character positions
	in the source string. The token types are defined
	in the interface MJ
	@see Counter */

public class Scanner extends StreamTokenizer implements MJ
{

    // FIELDS -----------------------------------------------------------
    String source;   // source text, for token locations
    Counter count;   // for character offsets
    int tok; 		// lexer extension for Parsers

    /** The starting character offset of the current token	 */
    public int first;

    /** The end character offset of the current token	 */
    public int last;

    public static final String sample = "hello = xy.32.2aa; if (x != 0) print 'hello';";

    // CONSTRUCTORS ------------------------------------------------------

    Scanner(String s, Counter c)
    {
        // All reads go through the Counter, so count.off tracks how many characters the tokenizer
        // has consumed.
        super(c);
        source = s;
        count = c;
        slashSlashComments(true);
        slashStarComments(true);
        // '.', '-' and '/' become single-character tokens. A '-' then reaches the parser as an
        // operator and is not folded into a negative number.
        ordinaryChar('.');
        ordinaryChar('-');  // improve arith experesssions
        ordinaryChar('/');  //    "   arithmetic ..  handle manually 
        // An underscore can appear in identifiers.
        wordChars('_', '_');
    }

    // KEYWORDS ----------------------------------------------------------

    // keyword tokens range from -29 to -20
    static Table key = new Table();
    static {
        // KEY_STR is indexed from 0, so token -29 maps to KEY_STR[0] and -20 to KEY_STR[9].
        for (int i = KEY_MIN; i <= KEY_MAX; i++)
            key.put(KEY_STR[i - KEY_MIN], i);
    }
    /**
     * A missing key gives -1, which lies outside the keyword range, so plain words stay
     * identifiers.
     */
    static class Table extends HashMap
    {
        /** Returns the value to which the specified key is mapped
					in this hash table.
        @param key - the key
        @return - the value to which the key is mapped
          in this hash table; -1 if the key is not mapped to any value */

        public int get(String key)
        {
            Object val = super.get(key);
            if (val  == null)
                return -1;
            else return ((Integer) val).intValue();
        }

        /** Associates the specified value with the specified key in this table.
        @param key - the key
        @param v   - the value */
        
        public void put(String key, int v)
        {
            super.put(key, new Integer(v));
        }
    } // Table



    // METHODS ------------------------------------------------------

    private int superNext()
    {
        try
        {
            return super.nextToken();
        }
        catch (IOException x )
        {
            // The IOException is rethrown unchecked, keeping only its message, so nextToken() can
            // override without declaring it.
            throw new RuntimeException(x.getMessage());
        }
    }

    public int nextToken()
    {
        int t = superNext();
        switch (t)
        {
        case IDENT: // word: check whether keyword
            int v = key.get(sval);
            if (v >= KEY_MIN && v <= KEY_MAX)
                t = v;
            break;
        // Both quote styles give a string literal (-5), with the text between the quotes in sval.
        case '"':
        case '\'':
            t = LITERAL;
            break;
        case '=':
            // This is a one-token lookahead. If no '=' follows, the token read is pushed back and
            // comes out on the next call. A lone '=' stays '='.
            if (superNext() == '=')
                t = REL_EQ;
            else
                pushBack();
            break;
        case '!':
            if (superNext() == '=')
                t = REL_NE;
            else
                pushBack();
            break;
        case '<':
            if (superNext() == '=')
                t = REL_LE;
            else
            {
                // A lone '<' becomes token -14, unlike '=' and '!', which keep their character
                // code.
                t = REL_LT;
                pushBack();
            }
            break;
        case '>':
            if (superNext() == '=')
                t = REL_GE;
            else
            {
                t = REL_GT;
                pushBack();
            }
        }
        // tok must be set before setLocation(), which reads it.
        tok  = t;
        setLocation();
        return t;
    }

    /** Updates the source offsets for the current token. */
    
    void setLocation ()
    {
        // The end offset is one less than the characters read, allowing for the one character the
        // tokenizer has read beyond the token.
        int j = count.off-1;
        int i = j-1;
        // For words and literals the start is the end minus the text length. Quote characters are
        // not counted. After a lookahead for ==, != etc., sval belongs to the token pushed back.
        if (sval != null && (tok < REL_MIN || tok == IDENT || tok == LITERAL))
            i = j-sval.length();
        else if (tok==NUMBER)
        {	while (isNumeric(source.charAt(i)))
        	i--;
        	i++;
        }
        else			// for ==, <= etc.
        {	String s = currentSymbol();
        // For any other token it uses the last occurrence of its text at or before the current
        // offset. If there is none, the defaults from above are kept.
        int k = source.lastIndexOf (s,count.off);
        if (k>=0) { i=k; j=k+s.length(); }
        }
        first=i; last=j;
    }

    static boolean isNumeric (char c)
    {
        return Character.isDigit(c) || c=='.';
    }

    // Java-Methods ---------------------------------------------------

    /** @return a tok and its String representation. */

    public String toString()
    {
        String t = tokenString(tok);
        // Literals, identifiers and numbers also show their text.
        if (tok >= LITERAL && tok <= NUMBER)
            t += currentSymbol();
        return t;
    }
    
    String currentSymbol()
    {
        // Character tokens above 32 (space) are shown as the character itself.
        if (tok>BLANK)
            return ""+(char)tok;
        if (tok>=KEY_MIN && tok<=KEY_MAX)
            return KEY_STR[tok - KEY_MIN];
        if (tok>=REL_MIN && tok<=REL_MAX)
            return REL_STR[tok - REL_MIN];
        switch (tok)
    {
        case LITERAL: return sval;
        case IDENT: return sval;
        case NUMBER: return Util.numToStr((float)nval);
        default: return "???";
    }
    }
    
    /** @param - a token
        @return a string representation of the given token */

    static String tokenString (int t)
    {
        if (t>BLANK)
            return "[Char "+(char)t+"]";
        if (t>=KEY_MIN && t<=KEY_MAX)
            return "[Key]"+KEY_STR[t - KEY_MIN];
        if (t>=REL_MIN && t<=REL_MAX)
            return "[Rel "+REL_STR[t - REL_MIN]+"]";
        switch (t)
    {
        case LITERAL:  return "[Literal]";
        case IDENT:  return "[Ident "+"]";
        case NUMBER:  return "[Number]";
        case EOF:  return "[EOF]";
        default: return "[?]";
    }
    }

    /** For testing only
     @return - next symbol as a String? */

    public String nextSymbol()
    {
        nextToken();
        return source.substring(first,last);
    }

   
    /** Reads and prints out tokens until EOF is reached
    	@see #toString()
    	@see #tokenString(int) */
    
    public void listTokens()
    {
        // tok starts at 0, so at least one token is read. The EOF token is printed last.
        while (tok != EOF)
        {
            nextToken();
            System.out.println(toString());
        }
    }
    
    /** Interactive invocation: java mae.mj3.Scanner [file]
    	@see Counter */
    
    public static void main (String[] args)
    {
        System.out.println ("microJ Scanner "+VERSION);
        Scanner s = args.length > 0 ? Util.newScanner (new File (XMP,args[0]+EXT)) :
            Util.newScanner (sample);
        s.listTokens();
    }

    // INNER CLASS ---------------------------------------------

    /** A reader that counts the characters read.
    */

    static class Counter extends FilterReader
    {
        int off;    // long not required

        Counter (Reader r)
    {
        super (r);
    }

        /** @return the number of characters read so far. */

        public int offset ()
    {
        return off;
    }

        public int read ()  throws IOException
        {
            int i = in.read();
            // End of stream (-1) is not counted.
            if (i >= 0) off++;
            return i;
        }

        public int read (char[] cbuf, int off, int len)  throws IOException
        {
            int i = in.read(cbuf,off,len);
            // The parameter off hides the field, hence this.off. Only positive read counts are
            // added.
            if (i > 0) this.off += i;
            return i;
        }
        
        // skip not overridden and may interfere with counting scanner tokens

    } // Counter
} // Scanner
