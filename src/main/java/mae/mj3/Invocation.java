/*
 * Calls either a user-defined microJ method or a reflected Java method, usable both as an
 * expression and as a statement. makeInvocation picks the subclass by the kind of method object
 * found at parse time and checks the argument count. Each fValue evaluates its arguments as floats
 * before calling. The nested Return statement leaves a method by throwing Interpreter.Return,
 * which invokeMethod catches.
 */
package mae.mj3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Invocation of user defined function/method or Java method */
abstract class Invocation extends MJ.Node implements Statement, Expression {

    /**
     * Set only while Program.accept runs a translator, so name() yields that translator's spelling
     * of a Java function; null at all other times.
     */
    static Translator trans; // for Java and MicroJ invocation

    Expression[] exp;

    abstract String name();

    public void run() { fValue(); }  // ignores return value
    public Object accept(Translator t) {  return t.translate(this); }

    /** Returns the value of this invocation as an object. */
    Object value() {
        return new Float(fValue());
    }

    public String toString() {
        return name() + "(" + Util.arrayToString(exp) + ")";
    }

                       /*************************
                          static factory method
                        *************************/

    /** Creates MicroJ or Java invocation from method <i>x</i>
        with list <i>e</i> of arguments. */
    static Invocation makeInvocation(Object x, Expression[] e, Parser P) {
        if (x instanceof MJ.Method) {
            MJ.Method m = (MJ.Method)x;
            // The argument count must equal the declared parameter count, so calling f(a, b) with
            // one argument is reported.
            if (m.nParams != e.length)
                P.error(m.name + " wants " + m.nParams + " arguments");
            return new MicroJ(m, e);
        }

        // Any object that is not a microJ method is cast to a reflected method; another type would
        // fail with ClassCastException.
        Method m = (Method)x;
        int n = m.getParameterTypes().length;
        if (n != e.length) {
            P.error(m.getName() + " requires " + n + " arguments");
        }
        return new Java(m, e);
    }

                                /**********************
                                   inner classes
                                **********************/

    /** Invocation of Java method */
    static class Java extends Invocation {

        Method met;

        Java(Method m, Expression[] e) {
            met = m;  exp = e;
        }

        /**
         * Collects the public Math methods that take no parameters or a double first parameter,
         * keyed by name. The parser seeds its method table with this map, so these names are
         * taken.
         */
        static Map<String, Object> getMathMethods() {
            Map<String, Object> ST = new HashMap<String, Object>();
            Class c = Math.class;
            Method[] A = c.getMethods();
            for (int i = 0; i < A.length; i ++) {
                Method m = A[i];
                Class[] typ = m.getParameterTypes();
                if (typ.length == 0 || typ[0].equals(Double.TYPE))
                    ST.put(m.getName(), m);
            }
            return ST;
        }

        String name() {
            String n = met.getName();
            if (trans == null)
                return n;
            else
                return trans.funcName(n);
        }

        /**
         * Boxes each argument as a Float and invokes the static method reflectively, which widens
         * it to the double parameter; for example, sqrt(2) yields about 1.4142135f.
         */
        public float fValue() {
            Float[] args = new Float[exp.length];
            for (int i = 0; i < exp.length; i ++)
                args[i] = new Float(exp[i].fValue());
            try {
                Number n = (Number)met.invoke(null, (Object[])args);
                return n.floatValue();
            }
            catch (IllegalAccessException x) {
                // Both reflection failures become unchecked exceptions carrying the original text,
                // which Interpreter.run catches and reports as an error.
                throw new RuntimeException("" + x);
            }
            catch (InvocationTargetException x) {
                throw new RuntimeException("" + x);
            }
        }
    }

    /** Invocation of user-defined (MicroJ) method */
    static class MicroJ extends Invocation {
        MJ.Method met;

        MicroJ(MJ.Method m, Expression[] e) {
            met = m;  exp = e;
        }

        String name() {  return met.name;  }

        public float fValue() {
            // The array is sized for parameters plus locals. Arguments fill the first slots and
            // locals start at zero, in the order of Method.vars.
            float[] v = new float[met.vars.length];
            for (int i = 0; i < exp.length; i ++)
                v[i] = exp[i].fValue();
            // invokeMethod leaves the result in returnValue. A method with no value-returning
            // return gives NaN to the surrounding expression.
            vm().invokeMethod(met, v);
            return met.returnsValue? vm().returnValue : Float.NaN;
        }
    } // class Invocation.MicroJ

    /** Return statement */
    static class Return extends MJ.Node implements Statement {

        MJ.Method met;
        Expression exp;

        Return(MJ.Method m, Expression e) {
            met = m;  exp = e;
            // Marks the enclosing method as value-returning at parse time, which MicroJ.fValue
            // reads later.
            if (e != null) m.returnsValue = true;
        }

        public void run() {
            float v = (exp == null)? 0.0f : exp.fValue();
            // Control leaves by this exception, unwinding nested blocks up to invokeMethod, which
            // stores v.
            throw new Interpreter.Return(v);
        }

        public Object accept(Translator t) {  return t.translate(this); }

        public String toString() {
            String s = (exp == null)? "" : " " + exp;
            return "return" + s;
        }
    } // class Invocation.Return
} // class Invocation
