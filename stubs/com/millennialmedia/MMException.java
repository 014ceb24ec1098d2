// Stand-in for the Millennial Media SDK's checked MMException.
package com.millennialmedia;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
