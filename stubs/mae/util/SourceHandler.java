/*
 * Stand-in for the maker's editor library mae.util, which no registry serves:
 * only the members that mae.mj3 calls, written from its callers.
 */
package mae.util;

import java.io.File;

import javax.swing.JMenu;

/** Base of an editor plug-in: the Editor calls it to compile, run and stop its file. */
public abstract class SourceHandler {

    /** The file being edited, set in setSource. */
    protected File source;

    /** The editor holding the file, set in setSource. */
    protected Editor edit;

    public Editor getEditor() { return edit; }

    /** Takes file f in editor d; false when the handler cannot work. */
    public abstract boolean setSource(File f, Editor d);

    /** Whether the editor must save its text before compile. */
    public abstract boolean requiresSave();

    /** The handler's own menu, shown beside the editor's. */
    public abstract JMenu menu();

    public abstract boolean canCompile();

    public abstract void compile();

    public abstract boolean readyToRun();

    public abstract void run();

    public abstract void stop();

    /** Selects characters [i, j[ of the source. */
    public abstract void select(int i, int j);
}
