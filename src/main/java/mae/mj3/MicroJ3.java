package mae.mj3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** microJ version 3.x.x : PrintStat, Condition, Statement. Invocation. */

public class MicroJ3 extends MicroJ1
{
	/** An else statement can only follow an if */
	boolean elseFollows;
	
	public MicroJ3 (File f) { super (f); }
	public MicroJ3 (String s) { super (s); }

	/** Parses the string and returns the resulting Program.
		@return - the Program obtained by parsing */

	public Program parse()
	{
		tok=lex.nextToken();
		List<Method> L = new ArrayList<Method>();
		// At least one method is always parsed, so empty input fails inside method(). Parsing
		// stops at the EOF token (-1).
		do
		{	Method m = method();
			L.add(m);
		} while (tok!=EOF);
		// The loop exits only on EOF, so the EOF match in success() cannot fail here.
		success();
		Method[] a = new Method [L.size()];
		L.toArray(a);
		return new Program (a);
	}
	
	Statement statement ()
	{
		switch (tok)
		{	case WHILE : return whileStat();
			case IF : return ifStat();
			// An else is parsed as a statement of its own. elseStat() accepts it only if the
			// statement just before it set elseFollows.
			case ELSE : return elseStat();
			case RETURN : return returnStat();
			
			case IDENT : return assignment();
			case PRINT :
			case PRINTLN : return printStat();
			
			case READ : return readStat();
			default   : expected ("Statement");
			            return null;
		}
	}

	Statement readStat()
	{	match(READ);
		String prompt = null;
		if (tok==LITERAL)
		{	prompt = lex.sval;
			match(LITERAL);
		}
		if (tok==',')
			match(',');
		Variable v = variable();
		match(';');
		return new ReadStat (prompt,v);
	}
	
	Statement whileStat()
	{
		match(WHILE);
		return new WhileStat (condition(),block());
	}
	
	Statement ifStat()
	{
		match(IF);
		Condition c = condition();
		Statement[] b = block();
		// Records whether else comes right after this if's block. The next statement() call reads
		// this flag.
		elseFollows = tok==ELSE;
		return new IfStat (c,b);
	}
		
	Statement elseStat ()
	{
		if (!elseFollows)
			error ("invalid else");
		
		match(ELSE);
		Condition c = null;
		if (tok==IF)
		{	match (IF);
			c = condition();
		}
		// Cleared before the block so that an else at the start of the block cannot attach to this
		// outer chain.
		elseFollows = false;
		Statement[] b = block();
		// Only an "else if" may be followed by another else. A plain else ends the chain.
		elseFollows = c!=null && tok==ELSE;
		return new ElseStat (c,b);		
	}
		
	Condition condition ()
	{
		match('(');
		Expression e1 = expression();
		int r = tok;
		// Relational operators are the tokens -16 to -11. Any other token here is a syntax error.
		if (r<REL_MIN || r>REL_MAX)
			expected ("Relation");
		match(r);
		Expression e2 = expression();
		match(')');
		return new Condition (e1,r,e2);
	}

	Statement [] block ()
	{	Statement[] a = new Statement[0];
		match('{');
		if (tok!='}')
			a = statList();
		match('}');
		return a;
	}

	Statement assignment ()
	{
		if (!isInvocation())
			return super.assignment();
		Statement s = invocation();
		match (';');
		return s;		
	}
	
	/**
	 * An identifier in an expression may be either a call or a variable. Everything else goes to
	 * the inherited factor().
	 */
	Expression factor ()
	{
		if (tok!=IDENT)
			return super.factor();
		if (isInvocation())
			return invocation();
		return variable();
	}

	/** Examines the symbol table to find out whether
		the current ID is a Method or Variable.
		@return - whether it is a Method
		@invariant - current token is table entry for ID.  */
	
	boolean isInvocation ()
	{
		// A variable with the same name hides a method, so that identifier is never parsed as a
		// call.
		if (varST.get(lex.sval)>=0)
			return false;  // cannot be a method
		return metST.get(lex.sval)!=null;
	}
	
	/** Parses an invocation (with parameters).
		@return - an Invocation Statement. */
	
	Invocation invocation ()
	{	String id = lex.sval;
		match (IDENT);
		match('(');
		Expression[] a = new Expression[0];
		if (tok!=')')
			a = exprList();
		match(')');
		Object x = metST.get(id);
		if (x==null)
			error ("Method "+id+" not found");
		// The call is built only after the closing parenthesis has been matched. An unknown name
		// stops parsing with an error.
		return Invocation.makeInvocation (x,a,this);
	}
	
	/** Parses a comma-separated list of expressions.
		@return - an array of Expressions. */
	
	Expression[] exprList()
	{
		List<Expression> L = new ArrayList<Expression>();
		L.add(expression());
		while (tok==',')
		{	match (',');
			L.add (expression());
		}
		Expression[] a = new Expression [L.size()];
		return L.toArray(a);
	}

	Statement returnStat()
	{
		match (RETURN);
		// A bare "return;" gives a null expression.
		Expression e = tok == ';' ? null : expression();
		match (';');
		return new Invocation.Return (met,e);
	}
	
		

	
	public static void main (String[] a)
	{
		Parser P = new MicroJ3 (Util.toFile(a,"long"));
		P.dbgLevel=DBG_LOW;
		try
		{	P.parse(); }
		catch (Parser.Exception x)
			{ System.err.println (x.getMessage()); }
	}
}
