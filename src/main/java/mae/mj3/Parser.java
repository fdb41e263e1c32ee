package mae.mj3;

import java.io.File;

/** Recursive Descent Parser for microJ.
	Parses a microJ program and constructs a corresponding 
	structure (parse tree) of objects. 

	To provide an inversion of control, the parse-tree is 
	merely constructed, but no MicroJ operations are used 
	in the parser itself. Instead the Visitor-pattern is used
	to traverse and accept the parse tree and translate
	or interpret it. 

	@see Program#accept(Translator) */

public abstract class Parser implements MJ
{
	/** Scanner to generate tokens. Provides character offset  */
	Scanner lex;

	/** One-token lookahead for recursive descent parsing
		@invariant - tok == lex.currentToken */
	int tok;

	/** The previous input position, recorded on each match */

	int prev;

	int dbgLevel;

	/* CONSTRUCTORS --------------------------------------------- */
		
	Parser (File f) { this (Util.fileToString(f)); }
	Parser (String s)
	{
		lex = Util.newScanner(s);
		
	}

	// ABSTRACT --------------------------------------------------------

	/** Parses the input string and stores the result in the Program object.
		@invariant - Program object is root of parse tree. */
	
	public abstract Program parse();
	
	/** @return a string representation of the current symbol
		@grading - independent of tracing parser */
	
	public String currentSymbol()
	{	return lex.currentSymbol(); }
	
	/** Returns the end character offset of the current token
		@grading - independent of tracing parser */
	
	public int charno() { return lex.last; }
	
	public int lineno() { return lex.lineno(); }
	
	/** For testing. 
		@return - the lexical scanner used */
	
	public Scanner getLex() { return lex; }
	

	// UTILITIES ------------------------------------------------------

	void success()
	{
		match (EOF);
		String s = getClass().getName();		
		System.out.println ("Parsed by "+s+" "+VERSION);
	}
	
	/** Attempt to match k with current input symbol.
		Either succeed and advance to next token or fail.
		@param k - expected token */

	void match (int k)
	{
		// prev is updated before the check, so it moves even when the match then fails.
		prev = lex.last;
		// On a mismatch expected() throws, so tok is never advanced past a wrong token.
		if (tok == k)
			tok = lex.nextToken();
		else expected (Scanner.tokenString(k));
	}
	
	void expected (String s)
	{
		// The message has the form "<what> expected  <token found> found", and error() puts the
		// line number in front.
		error (s+" expected  "+lex.toString()+" found");
	}
	
	/** Throws a Parser.Exception with a specified message.
		@param s - the message. */
	
	void error (String s)
	{
		// Every syntax error is unchecked and ends the parse at the first error. Nothing tries to
		// recover.
		throw new Parser.Exception
			("Line "+lex.lineno()+": "+s);
	}
	
	void debug (int min, String s)
	{
		// With the default dbgLevel of 0, calls with min of 1 or more print nothing.
		if (dbgLevel >= min)
			System.out.println (s);
	}	

	/**
	 * Inside Parser this name hides java.lang.Exception. Callers catch it as Parser.Exception.
	 */
	public static class Exception extends RuntimeException
{	public Exception(String s) { super(s); }
} // Parser.Exception

} // Parser
