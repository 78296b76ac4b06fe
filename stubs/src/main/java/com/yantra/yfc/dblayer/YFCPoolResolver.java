// Stand-in for the back end's database pool resolver: partitions pushed and popped in pairs.
package com.yantra.yfc.dblayer;

import java.util.ArrayDeque;
import java.util.Deque;

public class YFCPoolResolver {
    private final Deque<String> partitions = new ArrayDeque<String>();
    private int counter;

    public String pushPartition(String name) {
        String id = name + "-" + (++counter);
        partitions.push(id);
        return id;
    }

    public void popPartition(String id) {
        if (!id.equals(partitions.peek())) {
            throw new IllegalStateException("Partition " + id + " is not the last one pushed");
        }
        partitions.pop();
    }
}
