/*
 * Supplies a list of name strings when it is asked.
 */
package app.login.listener;

import java.util.List;

public interface NamesProvider {
    List<String> getNames();
}
