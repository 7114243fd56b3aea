/*
 * Takes a config list and replaces null with an empty LinkedList locally; nothing is stored.
 */
package app.model.config;

import java.util.LinkedList;
import java.util.List;

public class ConfigList {

    public ConfigList(List<Object> list) {
        if (list == null) {
            list = new LinkedList<Object>();
        }
    }
}
