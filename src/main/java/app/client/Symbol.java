package app.client;

/**
 * The shared client of the online MAC vendor look-up: the base URL the request paths join.
 */
public final class Symbol {
    public static Symbol instance;

    public String baseUrl;
}
