/*
 * A process-wide registry that maps a long handle to an opened Container, so that activities
 * started by an intent can look the book up by an id carried in a long extra. Every access is
 * synchronized on the holder. An entry stays until remove is called with its id.
 */
package org.readium.sdk.android.launcher;

import org.readium.sdk.android.Container;

import java.util.HashMap;
import java.util.Map;

/**
 * The opened books by their handle (Container.getNativePtr()), so that an intent can carry the
 * handle and the screen it starts find the book again.
 */
public class ContainerHolder {
    private static final ContainerHolder INSTANCE = new ContainerHolder();
    private final Map<Long, Container> mContainers = new HashMap<Long, Container>();

    public static ContainerHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void put(long id, Container container) {
        // Putting an id that is already present replaces the earlier Container.
        mContainers.put(id, container);
    }

    public synchronized Container get(long id) {
        // Returns null for an unknown id; the launcher activities finish at once in that case.
        return mContainers.get(id);
    }

    public synchronized Container remove(long id) {
        return mContainers.remove(id);
    }
}
