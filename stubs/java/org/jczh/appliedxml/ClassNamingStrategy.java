// Replacement for the appliedxml XML library (no registry serves it): names the element of a class.
package org.jczh.appliedxml;

public interface ClassNamingStrategy {
    String translateName(Class type);
}
