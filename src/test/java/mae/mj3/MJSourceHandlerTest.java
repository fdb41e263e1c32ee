/*
 * Drives MJSourceHandler through an Editor window by clicking its menu items, then checks the
 * message line, the selected text and the program output. Host records the last message and the
 * selected substring, and still passes each call on so the window updates. Menu 0 holds Compile,
 * Run and Stop in that order, and menu 1 is the handler's own menu. A run goes on the handler's vm
 * thread, which each test joins before it checks results.
 */
package mae.mj3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mae.util.Editor;

/** The plug-in in the stand-in host; opens windows, so it needs a display (xvfb-run). */
public class MJSourceHandlerTest {

    /**
     * Each test gets a fresh folder, so the sources written and the Demo.java generated are
     * removed after it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The host's window, keeping the last message and selection. */
    static class Host extends Editor {
        /**
         * volatile because the Stop test polls it in a loop while the program is running.
         */
        volatile String msg;
        String selected;
        MJSourceHandler handler;

        Host(File f, MJSourceHandler h) { super(f, h);  handler = h; }

        public void setMessage(String m, boolean ok) { msg = m;  super.setMessage(m, ok); }
        public void select(int i, int j) { selected = getText().substring(i, j);  super.select(i, j); }

        void click(int menu, int item) { getFrame().getJMenuBar().getMenu(menu).getItem(item).doClick(); }
    }

    /**
     * Writes src to a new file in the temporary folder and opens it in a Host window with a new
     * handler.
     */
    Host open(String name, String src) throws Exception {
        File f = dir.newFile(name);
        Files.writeString(f.toPath(), src);
        return new Host(f, new MJSourceHandler());
    }

    @Test
    public void compileRunAndTranslate() throws Exception {
        Host bad = open("bad.mj", "f() { var x;\n if (x = x) { } }");
        bad.click(0, 0);  // Compile
        // A compile error reports its line and selects the offending token, here the = where a
        // relation was wanted.
        assertEquals("Line 2: Relation expected  [Char =] found", bad.msg);
        assertEquals("=", bad.selected);

        Host h = open("demo.mj", "demo() { var i; i = 6 * 7; println 'i = ', i; }");
        h.click(0, 0);
        assertEquals("compiled", h.msg);
        String out = Console.capture("", () -> {
            h.click(0, 1);  // Run
            // Run returns at once while the program continues on the vm thread. Joining inside
            // capture keeps its output in the buffer before System.out is restored.
            h.handler.vm.join();
        });
        assertEquals("i = 42\n", out);
        // An empty message marks a normal end of the run.
        assertEquals("", h.msg);

        Console.capture("", () -> h.click(1, 0));  // Translate > ToJava
        assertTrue(new File(dir.getRoot(), "Demo.java").exists());
        boolean opened = false;
        // Translate also opens the generated file in another visible window titled with its name.
        for (Frame w : Frame.getFrames())
            opened |= w.isVisible() && w.getTitle().equals("Demo.java");
        assertTrue(opened);
    }

    @Test
    public void runErrorSelectsStatementAndStopEnds() throws Exception {
        Host h = open("err.mj", "f() { var x;\n x = 1;\n x = x / 0; }");
        // The run-time error selects the whole failing statement, not just one token.
        h.click(0, 1);  // Run compiles first
        h.handler.vm.join();
        assertEquals("java.lang.ArithmeticException: Division by zero", h.msg);
        assertEquals("x = x / 0;", h.selected);

        Host loop = open("loop.mj", "f() { var x; while (x >= 0) { x = x + 1; } }");
        loop.click(0, 1);
        // Waits up to about five seconds (100 times 50 ms) for the run to start, so Stop reaches a
        // running program.
        for (int i = 0; i < 100 && !"running".equals(loop.msg); i++)
            Thread.sleep(50);
        loop.click(0, 2);  // Stop
        loop.handler.vm.join();
        assertEquals("Program stopped", loop.msg);
    }
}
