package app.web;

public final class ErrorInfo {

    public final String message;
    public final String name;
    public final int code;

    public ErrorInfo(int code, String name, String message) {
        this.code = code;
        this.name = name;
        this.message = message;
    }
}
