/*
 * Immutable holder of an int code and two strings. The constructor order is code, body, error.
 */
package app.web;

public final class ErrorInfo {

    public final String error;
    public final String body;
    public final int code;

    public ErrorInfo(int code, String body, String error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }
}
