/*
 * Read-only name and value pair: getName gives the key and getValue the text that goes with it.
 */
package net.jalvovia;

public interface NameValue {

    String getName();

    String getValue();
}
