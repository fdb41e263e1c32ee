package mae.mj3;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/** Interface (constants and node types) for microJ programs */
public interface MJ {

    String VERSION = "V2.20 Nov 2006";

    /**
     * Single-character tokens use their char code. Scanner tokens below are negative, so the two
     * sets never clash.
     */
    char LEFT   = '(',
         RIGHT  = ')',
         BEGIN  = '{',
         END    = '}',
         COMMA  = ',',
         COLON  = ':',
         SEMICOL= ';',
         ASSIGN = '=',
         PLUS   = '+',
         MINUS  = '-',
         STAR   = '*',
         SLASH  = '/',
         MOD    = '%',
         BLANK  = ' ',
         UNDER  = '_',
         PERIOD = '.';

    // debug levels
    int DBG_NONE = 0,
        DBG_LOW  = 1,
        DBG_MED  = 2,
        DBG_FULL = 3;

    // scanner tokens
    int EOF        = -1,
        NUMBER     = -2,
        IDENT      = -3,
        LITERAL    = -5,
        REL_EQ     = -16,
        REL_NE     = -15,
        REL_LT     = -14,
        REL_LE     = -13,
        REL_GT     = -12,
        REL_GE     = -11,
        REL_MIN    = REL_EQ,
        REL_MAX    = REL_GE,
        IF         = -29,
        ELSE       = IF + 1,
        PRINT      = ELSE + 1,
        PRINTLN    = PRINT + 1,
        WHILE      = PRINTLN + 1,
        VAR        = WHILE + 1,
        RETURN     = VAR + 1,
        READ       = RETURN + 1,
        FOR        = READ + 1,
        TO         = FOR + 1,
        KEY_MIN    = IF,
        KEY_MAX    = TO;

    String  XMP     = "xmp",
            EXT     = ".mj",
            IMAGE   = "microJ.gif",
            NL      = System.getProperty("line.separator");

    /**
     * The order matches the tokens: index = token - REL_MIN or token - KEY_MIN. For example, WHILE
     * is -25 - (-29) = 4, which gives "while".
     */
    String[]
        REL_STR = {"==", "!=", "<", "<=", ">", ">="},
        KEY_STR = {"if", "else", "print", "println",
                    "while", "var", "return", "read", "for", "to"}
        ;

/*                                                                 */
/*                     common node type                            */
/*                                                                 */

    /** Common type Node */
    abstract class Node extends DefaultMutableTreeNode {

        int firstCh, // first character of source code for this Node
            lastCh;  // last character of source code for this Node

        Node() {  this(false);  }

        /**
         * With children false, adding a child throws IllegalStateException, so nodes holding
         * statements pass true.
         */
        Node(boolean children) {  super(null, children);  }

        abstract public String toString();

        /** Appends all members of array <i>a</i> as children to this node. */
        public void add(MutableTreeNode[] a) {
            for (int i = 0; i < a.length; i ++)
                add(a[i]);
        }

        /** Sets position of this node in sourcecode. */
        public void setPosition(int f, int l) {
            firstCh = f;  lastCh = l;
        }

        /** Returns the virtual machine, which is the current thread. */
        public Interpreter vm() {
            // The cast throws ClassCastException unless this is called on an Interpreter thread.
            return (Interpreter)Thread.currentThread();
        }

        /** Returns depth (number of levels) of this subtree (this Node). */
        public int getDepth() {
            int n = getChildCount();
            // A leaf has depth 0, and a node whose children are all leaves has depth 1.
            if (n == 0) return 0;
            int m = 0; // maximum over comparing children subtrees
            for (int i = 0; i < n; i ++) {
                Node c = (Node)getChildAt(i);
                m = Math.max(m, c.getDepth());
            }
            return m + 1;
        }

        public Object clone() {
            // DefaultMutableTreeNode.clone copies neither parent nor children, so the children are
            // cloned and added here recursively.
            Node x = (Node) super.clone();  // shallow copy without children
            int n = getChildCount();
            for (int i = 0; i < n; i ++) {
                Node c = (Node)getChildAt(i);
                x.add((Node)c.clone());
            }
            return x;
        }
    } // class Node

                                /**********************
                                    inner classes
                                **********************/
    /** Program */
    class Program extends MJ.Node {

        Program(Method[] M) {
            super(true);
            add(M);
            // Main is the last method added.
            Method m = main();
            // A main with parameters becomes a main with no parameters. All of its vars are
            // redeclared as locals in one leading Declaration that replaces any existing one.
            if (m.nParams == 0)
                return;
            if (m.getFirstChild() instanceof Declaration)
                m.remove(0);
            m.insert(new Declaration(m.vars), 0);
            m.nParams = 0;
        }

        /**
         * getLastChild throws NoSuchElementException if there are no methods.
         */
        Method main() { return (Method) getLastChild(); }

        public void run() {
            new Interpreter(this).start();
        }
        public Object accept(Translator t) {
            Object x = null;
            try {
                // A static field is set only for the translation, and finally clears it even when
                // translate throws.
                Invocation.trans = t;
                x = t.translate(this);
            }
            finally {
                Invocation.trans = null;
            }
            return x;
        }

        public String toString() {
            return "program " + main().name;
        }
    } // class Program

    /** Method */
    class Method extends MJ.Node {

        String name;
        int nParams;
        String[] vars; // formal parameters followed by local variables
        boolean returnsValue; // set in Invocation.Return

        Method(String n, String[] p, String[] v) {
            super(true);
            name = n;
            nParams = p.length;
            int pv = v.length;
            // For example, p = {a, b} and v = {x} give vars = {a, b, x} with nParams 2.
            vars = new String[nParams + pv];
            System.arraycopy(p, 0, vars, 0, nParams);
            System.arraycopy(v, 0, vars, nParams, pv);
        }

        public String toString() {
            return name + "(" + Util.arrayToString(vars, nParams) + ")";
        }
    } // class Method
} // interface MJ
