package eventstore;

/** Work on an open database. */
public interface DatabaseFunction {
    Object apply(Object database);
}
