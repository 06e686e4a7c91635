package com.renrato.gosell.rest.response;

/**
 * A failed REST answer: its HTTP code (0 when no answer came) and its message, which holds the
 * error body as the server sent it.
 */
public class RestError {
    private int code;
    private String message;

    public RestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
