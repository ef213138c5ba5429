// Replacement for the appliedxml XML library (no registry serves it): any failure to read a document.
package org.jczh.appliedxml;

public class NodeException extends RuntimeException {
    public NodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
