/*
 * Connects the microJ tools to an editor. setSource checks that the parser class loads. compile
 * parses the editor text into a Program, or selects the failing token. run compiles when needed
 * and starts an Interpreter thread. The Translate menu turns the compiled program into another
 * language's source, saves it next to the file and opens it. prog holds the last successful
 * compile and is cleared at the start of each compile.
 */
package mae.mj3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import mae.util.Editor;
import mae.util.SourceHandler;

public class MJSourceHandler extends SourceHandler {

    MJ.Program prog;
    Interpreter vm;
    /**
     * Static, so one lookup result is shared by all handlers; it stays null if loading fails.
     */
    static Class microJ;

    static final String COMP = "mae.mj3.MicroJ3";

    public boolean setSource(File f, Editor d) {
        source = f;  edit = d;

        // check that the parser class is available
        try {
            microJ = Class.forName(COMP);
        }
        catch (Exception x) {
            System.err.println(x);
        }

        return microJ != null;
    }

    public boolean requiresSave() {
        return false;
    }

    public JMenu menu() {
        Ear e = new Ear();
        JMenu menu = new JMenu("Translate");
        menu.setMnemonic('T');
        JMenuItem i = new JMenuItem("ToJava");
        i.setMnemonic('J');
        i.addActionListener(e);
        menu.add(i);
        i = new JMenuItem("ToPascal");
        i.setMnemonic('P');
        i.addActionListener(e);
        menu.add(i);
        return menu;
    }

    public boolean canCompile() {
        return source.exists();
    }

    public void compile() {
        if (!canCompile())
            throw new RuntimeException("not initialized");
        prog = null;

        // Parses the current editor text rather than the file on disk, so unsaved edits are
        // compiled.
        Parser P = new MicroJ3(edit.getText());
        try {
            prog = P.parse();
            edit.setMessage("compiled", true);
        }
        catch (Parser.Exception x) {
            // After a parse error, the scanner's first and last positions mark the offending
            // token, which gets selected.
            Scanner L = P.getLex();
            select(L.first, L.last);
            edit.setMessage(x.getMessage(), false);
        }
        catch (RuntimeException x) {
            // Other runtime failures only print a stack trace, and prog stays null.
            x.printStackTrace();
        }
    } // compile

    /** Selects characters [i, j[
        in edit window and in sourcecode text. */
    public void select(int i, int j) {
        edit.select(i, j);
        edit.getFrame().setVisible(true);
    }

    void showError(int line, String s) {
        String txt = edit.getText();
        int k = 0, from = 0;
        while (line > 1 && k >= 0) {
            k = txt.indexOf('\n', from);
            from = k + 1;
            line --;
        }
        int p = txt.indexOf(s, k);
        if (p < 0)
            select(k, k + 1);
        else
            select(p, p + s.length());
    } // showError

    public boolean readyToRun() { return true; }

    public void run() {
        // Compiles lazily; if compiling fails, prog stays null and no thread starts.
        if (prog == null)
            compile();
        if (prog != null) {
            // The interpreter gets this handler, so it takes the program from getProgram and
            // reports errors back to the editor.
            vm = new Interpreter(this);
            vm.start();
        }
    }

    public void stop() {
        vm.stopRunning();
    }

   /** Returns result of last successful compilation. */
    public MJ.Program getProgram() { return prog; }

    /** Menu listener that runs the chosen Translator */
    class Ear implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The action command is the menu item's text, so ToJava names class mae.mj3.ToJava,
            // which is created through its no-argument constructor.
            String cmd = "mae.mj3." + e.getActionCommand();
            try {
                Class c = Class.forName(cmd);
                Translator T = (Translator) c.newInstance();
                if (prog == null)
                    compile();
                // A failed compile has shown its error and selected the token.
                if (prog == null)
                    return;
                // Translation fills the translator. The result is written into the source's folder
                // and opened under the translator's file name.
                prog.accept(T);
                File p = source.getParentFile();
                T.saveResult(p);
                edit.open(new File(p, T.getName()));
            }
            catch (Exception x) {
                // Any failure, such as a missing translator class, ends up as an editor message.
                edit.setMessage(x.getMessage());
            }
        } // actionPerformed
    } // class Ear
} // class MJSourceHandler
