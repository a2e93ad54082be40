package holder;

/** Holds four values, a to d, for the role that reads them (a rollouts publisher, a metrics builder). */
public class QuadHolder {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
}
