/*
 * Carries a server error code with its prompt; the prompt is also the exception message, so
 * getMessage and getPrompt return the same text.
 */
package com.bytedance.ies.api.exceptions.server;

/** An API answer that reports an error: its code and the prompt to show the user. */
public class ApiServerException extends Exception {

    private final int errorCode;
    private final String prompt;

    public ApiServerException(int errorCode, String prompt) {
        super(prompt);
        this.errorCode = errorCode;
        this.prompt = prompt;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPrompt() {
        return prompt;
    }
}
