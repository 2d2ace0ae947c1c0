/*
 * A checked exception that carries only a message; the crypto helpers wrap library failures in it.
 */
package com.fenrelix.aicontact.crypto.exception;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
