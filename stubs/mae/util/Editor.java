/*
 * Stand-in for the maker's editor library mae.util, which no registry serves: a plain
 * Swing window, the host that loads the plug-in, with only the members that mae.mj3 calls.
 */
package mae.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/** A window holding one file, with a message line and, given a handler, Compile, Run and Stop. */
public class Editor {

    static int windows;  // how many are open, to place each new one apart

    File file;
    SourceHandler handler;
    JFrame frame;
    JTextArea text = new JTextArea(25, 72);
    JLabel message = new JLabel(" ");
    JMenuItem run = new JMenuItem("Run"), stop = new JMenuItem("Stop");

    /** Opens file f; with handler h (or null for plain text) given the file by setSource. */
    public Editor(File f, SourceHandler h) {
        file = f;
        frame = new JFrame(f.getName());
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        try {
            text.setText(Files.readString(f.toPath()));
        }
        catch (IOException x) {
            setMessage("Cannot read " + f, false);
        }
        text.setCaretPosition(0);
        frame.add(new JScrollPane(text), BorderLayout.CENTER);
        frame.add(message, BorderLayout.SOUTH);
        if (h != null && h.setSource(f, this)) {
            handler = h;
            JMenu menu = new JMenu("Program");
            JMenuItem compile = new JMenuItem("Compile");
            compile.addActionListener(e -> compile());
            run.addActionListener(e -> { if (h.readyToRun()) h.run(); });
            stop.addActionListener(e -> h.stop());
            stop.setEnabled(false);
            menu.add(compile);
            menu.add(run);
            menu.add(stop);
            JMenuBar bar = new JMenuBar();
            bar.add(menu);
            bar.add(h.menu());
            frame.setJMenuBar(bar);
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        }
        else frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocation(40 * windows, 40 * windows);
        windows ++;
        frame.setVisible(true);
    }

    void compile() {
        try {
            if (handler.requiresSave())
                Files.writeString(file.toPath(), getText());
            if (handler.canCompile())
                handler.compile();
            else setMessage("Cannot compile " + file, false);
        }
        catch (IOException x) {
            setMessage("Cannot write " + file, false);
        }
    }

    public String getText() { return text.getText(); }

    /** Selects characters [i, j[. */
    public void select(int i, int j) {
        text.requestFocusInWindow();
        text.select(i, j);
    }

    /** Shows msg in the message line, in red unless ok. */
    public void setMessage(String msg, boolean ok) {
        message.setText(msg == null || msg.isEmpty() ? " " : msg);
        message.setForeground(ok ? Color.BLACK : Color.RED);
    }

    public void setMessage(String msg) { setMessage(msg, true); }

    public JFrame getFrame() { return frame; }

    /** Opens file f in another window, with no handler. */
    public void open(File f) { new Editor(f, null); }

    public void startRunning() {
        run.setEnabled(false);
        stop.setEnabled(true);
        setMessage("running", true);
    }

    /** Ends the running state and shows msg, the error that ended the run or "" at a normal end. */
    public void stopRunning(String msg) {
        run.setEnabled(true);
        stop.setEnabled(false);
        setMessage(msg, msg.isEmpty());
    }

    /** Opens the microJ file args[0] with its plug-in; a read asks in a dialog. */
    public static void main(String[] args) throws Exception {
        System.setIn(new DialogInputStream());
        SourceHandler h = (SourceHandler) Class.forName("mae.mj3.MJSourceHandler")
            .getDeclaredConstructor().newInstance();
        new Editor(new File(args[0]), h);
    }
}
