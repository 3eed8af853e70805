package standin;

/**
 * One service of the stand-in backend: computes the reply (a JSON String, or byte[] for a file)
 * from the request and the state.
 */
public interface Route {
    Object handle(Request req, State st);
}
