// STAND-IN: not the Firebase Realtime Database SDK (com.google.firebase:firebase-database is not
// served by any registry). It holds only the members app.core.FabricLogUtils calls, plus get() to
// read back. Values are kept in this process's memory, in one tree of child maps; nothing is sent
// anywhere.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The whole database: each node is a child map or a written value. */
    private final Map<String, Object> root = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Writes value at path, replacing what was there; a null value removes the node. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
    }

    /** The value or child map at path (a copy of the map), or null when nothing is there. */
    @SuppressWarnings("unchecked")
    synchronized Object read(String path) {
        Object node = root;
        if (!path.isEmpty()) {
            for (String key : path.split("/")) {
                if (!(node instanceof Map)) return null;
                node = ((Map<String, Object>) node).get(key);
            }
        }
        return node instanceof Map ? new LinkedHashMap<>((Map<String, Object>) node) : node;
    }
}
