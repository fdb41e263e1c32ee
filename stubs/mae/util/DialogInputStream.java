/*
 * Stand-in for the maker's editor library mae.util, which no registry serves:
 * only the members that mae.mj3 calls, written from its callers.
 */
package mae.util;

import java.io.InputStream;

import javax.swing.JOptionPane;

/**
 * Input that asks for each line in a dialog: the line typed comes back with a line end, and
 * Cancel gives end of input.
 */
public class DialogInputStream extends InputStream {

    String message = "";
    byte[] line = new byte[0];
    int pos;

    /** The text of the next dialog. */
    public void setMessage(String s) { message = s; }

    /** Asks for a line when the last one is used up; false at Cancel. */
    boolean fill() {
        if (pos < line.length)
            return true;
        String s = JOptionPane.showInputDialog(null, message, "Input", JOptionPane.QUESTION_MESSAGE);
        if (s == null)
            return false;
        line = (s + "\n").getBytes();
        pos = 0;
        return true;
    }

    public int read() {
        return fill() ? line[pos++] & 0xFF : -1;
    }

    public int read(byte[] b, int off, int len) {
        if (len == 0)
            return 0;
        if (!fill())
            return -1;
        int n = Math.min(len, line.length - pos);
        System.arraycopy(line, pos, b, off, n);
        pos += n;
        return n;
    }
}
