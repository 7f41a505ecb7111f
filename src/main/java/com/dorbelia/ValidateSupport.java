package com.dorbelia;

public class ValidateSupport {

    /**
     * Thrown by every Assert check with its formatted message.
     */
    public static class ValidateException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public ValidateException(String message) {
            super(message);
        }
    }
}
