package mae.mj3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Interpreter for MicroJ programs */
public class Interpreter extends Thread implements MJ {

    Program prog;
    volatile boolean stopped;

    Frame SF;  // (actual) stack frame, gets parent on method invocation
    float returnValue;
    Statement current;  // currently executing statement

    // Helper variables to get input from console or editor window
    BufferedReader in;
    MJSourceHandler mj;  //  null if input is from console

    /** Class Interpreter with program <i>p</i> and console i/o. */
    public Interpreter(Program p) {
        // The thread is named after the program, as in "program " plus the main method's name.
        super("" + p);  prog = p;
        in = new BufferedReader(new InputStreamReader(System.in));
    }

    /** Class Interpreter with program and editor i/o (from h.getProgram()). */
    public Interpreter(MJSourceHandler h) {
        this(h.getProgram());
        mj = h;
    }

    /** Stops this thread. */
    public void stopRunning() {
        stopped = true;
    }

    /** Runs the microJ program. */
    public void run() {
        stopped = false;
        try {
            if (mj != null)
                mj.getEditor().startRunning();

            Method main = prog.main();
            // Main gets a zero-filled frame. Program's constructor has set its nParams to 0, so
            // main takes no arguments.
            invokeMethod(main, new float[main.vars.length]);
            // invokeMethod restores SF on normal return, so SF must be null again after main.
            if (SF != null)
                throw new IllegalStateException("illegal Frame " + SF);

            if (mj != null)
                mj.getEditor().stopRunning("");
        }
        catch (Stop x) { error(x.getMessage()); }
        catch (RuntimeException x) { error("" + x); }
    }

    // show error message and select corresponding token (editor text)
    void error(String msg) {
        if (mj == null) {
            System.out.println(msg);
            // An exception skips SF = old in invokeMethod, so SF still holds the frame where the
            // error arose.
            System.out.println("at " + SF.met + ": " + current);
        }
        else {
            // runBlock restores current only on normal completion, so after an error current is
            // the statement that failed.
            Node n = (Node)current;
            mj.getEditor().stopRunning(msg);
            mj.select(n.firstCh, n.lastCh);
        }
    }

    /** Invokes a method. */
    void invokeMethod(Method m, float[] v) {
        Frame old = SF;
        Statement caller = current;
        SF = new Frame(m, v);
        try {
            runBlock(m);
            // Falling off the end of a method returns 0.
            returnValue = 0.0f;
        }
        catch (Return x) {
            // A return statement throws Interpreter.Return to unwind through any nested blocks.
            returnValue = x.val;
        }
        // These restores are not in a finally block, so other exceptions leave the callee frame in
        // SF, and its failing statement in current, for error(). A return skips runBlock's restore.
        SF = old;
        current = caller;
    }

    /** runs single statement or statements in a block */
    void runBlock(Node b) {
        Statement old = current;
        for (int i = 0, n = b.getChildCount(); i < n; i++) {
            // The flag is checked before each statement, so a stop takes effect at the next
            // statement boundary at any nesting depth.
            if (stopped) throw new Stop("Program stopped");
            (current = (Statement)b.getChildAt(i)).run();
        }
        current = old;
    }

    void assertEQ(Object x, Object y) {
        if (!x.equals(y)) {
            throw new IllegalStateException("Unexpected " + y);
        }
    }

    float getValue(Variable var) {
        // Method does not override equals, so this is identity: a variable from another method's
        // frame throws.
        assertEQ(var.met, SF.met);
        return SF.values[var.ind];
    }

    void setValue(Variable var, float v) {
        assertEQ(var.met, SF.met);
        SF.values[var.ind] = v;
    }

    // Reads single input line.
    String readLine() throws IOException {
        // Returns null at end of input.
        return in.readLine();
    }

    /** To stop running program (machine or editor). */
    static class Stop extends RuntimeException {
        Stop(String s) { super(s); }
    }

    /** To return a value from method. */
    static class Return extends RuntimeException {
        float val;
        Return(float v) { super("Return");  val = v; }
    }

    /**
     * values holds the parameters first, then the locals, indexed by Variable.ind.
     */
    static class Frame {

        Method met;
        float[] values;

        Frame(Method m, float[] v) {  met = m;  values = v;  }

        /** String representation of this Frame to be used in debugging. */
        public String toString() {
            float[] v = values;
            String s = "";
            for (int i = 0; i < v.length; i ++)
                s += " " + Util.numToStr(v[i]);
            return met + "[" + s + " ]";
        }
    } // class Frame

    public static void main(String[] args) {
        Parser P = new MicroJ3(Util.toFile(args, "table"));
        P.dbgLevel = DBG_NONE;
        try {
            P.parse().run();
        }
        catch (Parser.Exception x) {
            System.err.println(x.getMessage());
        }
    } // main()
} // class Interpreter
