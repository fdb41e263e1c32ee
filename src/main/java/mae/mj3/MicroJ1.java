/*
 * Recursive-descent parser for a single-method microJ program. Each grammar rule in the class
 * comment is a method that reads the current token in tok, consumes expected tokens with match and
 * builds statement or expression nodes. method must collect parameters and locals before
 * statements are parsed, because addVars fills varST, which variable uses to turn each name into a
 * frame slot index. metST starts with the Math functions, so the method cannot reuse one of their
 * names.
 */
package mae.mj3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
   Parser for programs in the programming language <i>microJ</i>
   (minimalistic Java).
   Syntax (without Java exceptions and built-in library functions):
   <pre>
    Program     ::= Method
    Method      ::= <i>method_name</i> "(" [ IdentList ] ")" "{" Declaration StatList "}"
    Declaration ::= "var" IdentList ";" | <i>empty</i>
    IdentList   ::= <i>identifier</i> { "," <i>identifier</i> }
    StatList    ::= Statement { Statement }
    Statement   ::= PrintStat | Assignment
    Assignment  ::= Variable "=" Expression ";"
    PrintStat   ::= ( "print" | "println" ) ItemList ";"
    ItemList    ::= PrintItem { "," PrintItem }
    PrintItem   ::= <i>string_literal</i> | Expression [ ":" Expression ]
    Expression  ::= [ "-" ] Term { ("+" | "-") Term }
    Term        ::= Factor { ("*" | "/" | "%") Factor }
    Factor      ::= <i>variable</i> | "(" Expression ")" | <i>number</i>
    Variable    ::= <i>identifier</i>
   </pre> */
public class MicroJ1 extends Parser {

    /**
     * The method being parsed; every Variable node is bound to it.
     */
    MJ.Method met;
    /**
     * Maps a variable name to its slot; the code treats a negative result from get as an unknown
     * name.
     */
    Scanner.Table varST = new Scanner.Table(); // contains index in vars[]
    Map<String, Object> metST;

    public MicroJ1(File f) {
        super(f);
        metST = Invocation.Java.getMathMethods();
    }

    public MicroJ1(String s) {
	 super(s);
	 metST = Invocation.Java.getMathMethods();
    }

                            /*******************************
                               productions (nonterminals)
                             *******************************/

    public MJ.Program parse() {
        // Reads the first token before any rule runs; each rule expects tok to hold the next
        // unconsumed token.
        tok = lex.nextToken();
        MJ.Method[] M = {method()};
        success();
        // Program treats this single method as main and turns any of its parameters into locals.
        return new MJ.Program(M);
    }

    MJ.Method method() {
        String name = lex.sval;
        debug(DBG_LOW, "(" + lex.lineno() + ") " + name);

        // Rejects names already in metST, which includes Math functions such as sqrt.
        if (metST.get(name) != null)
            error(name + " already defined");

        match(IDENT);
        match(LEFT);
        // An empty parameter list is detected when the token after '(' is not an identifier.
        String[] param = tok != IDENT? new String[0] :
                                         identList();
        match(RIGHT);
        match(BEGIN);
        // local variables go after parameters in vars[]
        Declaration d = declaration();
        // vars holds parameters followed by locals, so f(a, b) { var c; ... } gives slots a=0, b=1
        // and c=2.
        met = new MJ.Method(name, param, d.vars);
        metST.put(name, met);
        addVars();
        // An empty declaration is not added to the tree.
        if (d.vars.length > 0)
            met.add(d);
        Statement[] a = statList();
        match(END);
        met.add(a);
        return met;
    }
    void addVars() {
        String[] v = met.vars;
        varST.clear();
        for (int i = 0; i < v.length; i ++) {
            String id = v[i];
            // Duplicates are checked across parameters and locals together, so a local that reuses
            // a parameter's name is rejected too.
            if (varST.get(id) >= 0)
                error(id + " declared twice");
            varST.put(id, i);
        }
    }

    String[] identList() {
        // also used for formal parameter list
        List<String> L = new ArrayList<String>();
        L.add(lex.sval);
        match(IDENT);
        while (tok == COMMA) {
            match(COMMA);
            L.add(lex.sval);
            match(IDENT);
        }
        String[] a = new String[L.size()];
        return L.toArray(a);
    }

    Declaration declaration() {
        String[] a = new String[0];
        if (tok == VAR) {
            match(VAR);
            a = identList();
            match(SEMICOL);
        }
        return new Declaration(a);
    }

    Statement[] statList() {
        List<Statement> L = new ArrayList<Statement>();
        // do-while requires at least one statement, as StatList does, and stops at '}'.
        do {
            int f = lex.first;
            Statement s = statement();
            ((MJ.Node)s).setPosition(f, prev);
            L.add(s);
            debug(DBG_MED, s.toString());
        }
        while (tok != END);
        Statement[] a = new Statement[L.size()];
        return L.toArray(a);
    }

    Statement statement() {
        switch(tok) {
            case PRINT:
            case PRINTLN: return printStat();
            case IDENT:   return assignment();
        }
        // Only print, println and assignment can start a statement here; any other token is
        // reported.
        expected("Statement");
        return null;
    }

    Statement assignment() { // varible "=" expression ";"
        Variable v = variable();
        match(ASSIGN);
        Expression e = expression();
        match(SEMICOL);
        return new Assignment(v, e);
    }

    Expression expression() {
        // A leading minus becomes 0 minus a term, so -a*b parses as 0-(a*b), because binary reads
        // a whole term after '-'.
        Expression e = tok != MINUS? term() :
            binary(new Constant(0));
        // Each loop wraps the tree built so far, so a-b-c groups as (a-b)-c.
        while (tok == PLUS || tok == MINUS)
            e = binary(e);
        return e;
    }

    Expression term() {
        Expression e = factor();
        while (tok == STAR || tok == SLASH || tok == MOD)
            e = binary(e);
        return e;
    }

    Expression binary(Expression e) {
        // tok holds the operator's character code here, because callers reach this only when tok
        // equals one of the operator constants.
        char op = (char)tok;
        match(op);
        // The right operand of * / % is a factor, so all four group to the left.
        return new Binary(e, op, op == PLUS || op == MINUS? term() : factor());
    }

    Expression factor() {
        switch(tok) {
            case IDENT: return variable();
            case NUMBER:
                // The scanner's number is narrowed to float, so precision beyond float is lost.
                float c = (float) lex.nval;
                match(NUMBER);
                return new Constant(c);
            case LEFT:
                match(LEFT);
                Expression e = expression();
                match(RIGHT);
                return e;
        }
        expected("Factor");
        return null;
    }

    Variable variable() {
        int i = varST.get(lex.sval);
        if (i < 0)
            error(lex.sval + " not declared");
        match(IDENT);
        // The Variable keeps the method and the slot index; at run time the interpreter checks
        // that the method matches the running frame.
        return new Variable(met, i);
    }

    Statement printStat() { // tok is PRINT or PRINTLN
        boolean hasNL = tok == PRINTLN;
        match(tok);
        PrintItem[] a;
        // Only println may have an empty item list; print with no items goes on to itemList and is
        // reported there.
        if (tok == SEMICOL && hasNL) {
            a = new PrintItem[0];
        }
        else
            a = itemList();
        match(SEMICOL);
        return new PrintStat(a, hasNL);
    }

    PrintItem[] itemList() {
        List<PrintItem> L = new ArrayList<PrintItem>();
        L.add(printItem());
        while (tok == COMMA) {
            match(COMMA);
            L.add(printItem());
        }
        PrintItem[] a = new PrintItem[L.size()];
        return L.toArray(a);
    }

    PrintItem printItem() {
        if (tok == LITERAL) {
            String s = lex.sval;
            match(LITERAL);
            return new PrintItem(s);
        }
        Expression e1 = expression();
        // An item is an expression, optionally followed by ':' and a second expression; both are
        // stored in the PrintItem.
        if (tok != COLON)
            return new PrintItem(e1);
        match(COLON);
        return new PrintItem(e1, expression());
    }

                            /*********************************
                               test main() of this Parser
                             *********************************/

    public static void main(String[] args) {
        // Test entry: parses the file that Util.toFile picks from the arguments, with test1 as the
        // default, printing medium-level debug output. It only parses and does not run; a parse
        // error's message goes to standard error.
        Parser P = new MicroJ1(Util.toFile(args, "test1"));
        P.dbgLevel = DBG_MED;
        try {
            P.parse();
        }
        catch (Parser.Exception x) {
            System.err.println(x.getMessage());
        }
    } // main()
} // class MicroJ1
