package apiserver;

/**
 * One area of the API server stand-in (the start, the feed, details, profiles, messages...). Each
 * area is one class of this package implementing this interface; the server finds them all.
 */
public interface Area {
    /**
     * Answers a request whose path this area serves (a JSONObject for a JSON answer, or a Reply),
     * or returns null when the path is not this area's.
     */
    Object serve(Request req) throws Exception;
}
