package mae.mj3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/** Test helper: runs code with System.out captured and System.in fed from a string. */
class Console {

    interface Job { void run() throws Exception; }

    static String capture(String input, Job job) throws Exception {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        try {
            job.run();
        }
        finally {
            System.setOut(out);
            System.setIn(in);
        }
        return buf.toString().replace(MJ.NL, "\n");
    }

    /**
     * Parses src with MicroJ3 and runs it on an Interpreter thread, as Interpreter.main does; the
     * output follows the parser's line.
     */
    static String run(String src, String input) throws Exception {
        String out = capture(input, () -> {
            Interpreter vm = new Interpreter(new MicroJ3(src).parse());
            vm.start();
            vm.join();
        });
        return out.substring(out.indexOf('\n') + 1);
    }
}
