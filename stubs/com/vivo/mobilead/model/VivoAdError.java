package com.vivo.mobilead.model;

/** Stand-in for vivo's ad SDK (ad service): why no ad came. */
public class VivoAdError {
    private final int code;
    private final String message;

    public VivoAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", message=" + message + "}";
    }
}
