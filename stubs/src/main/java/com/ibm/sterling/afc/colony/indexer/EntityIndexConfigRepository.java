// Stand-in for the back end's index configuration: the index names come from the yfs.ssi.indexes property.
package com.ibm.sterling.afc.colony.indexer;

import com.obbenor.woodstock.util.frame.Manager;

import java.util.Set;
import java.util.TreeSet;

public class EntityIndexConfigRepository {

    public static Set<String> getAllDefinedIndexes() {
        Set<String> names = new TreeSet<String>();
        String value = Manager.getProperty("yfs", "yfs.ssi.indexes");
        if (value != null) {
            for (String name : value.split(",")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }
}
