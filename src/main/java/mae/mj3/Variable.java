/*
 * A variable reference stored as an index into its method's vars array. Its value comes from the
 * Interpreter that is the current thread.
 */
package mae.mj3;

class Variable implements Expression, MJ {
	MJ.Method met;
	int ind; // index into met.vars

	Variable(MJ.Method m, int i) {
		met = m;
		ind = i;
	}

	public float fValue() {
		// The current thread must be an Interpreter, or this cast fails.
		Interpreter vm = (Interpreter) Thread.currentThread();
		return vm.getValue(this);
	}

	public String toString() {
		return met.vars[ind];
	}

} // Variable
