package com.dramevio.aquabot.util;

/** EventBus message: a code and a text. */
public class FirstEvent {
    private final int code;
    private final String message;

    public FirstEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
