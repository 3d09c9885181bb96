// STAND-IN: see FirebaseDatabase.java. A path in the in-memory tree of the stand-in database.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        if (child.isEmpty()) return this;
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** A child under a new unique key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        int count;
        synchronized (DatabaseReference.class) {
            if (now == lastPushTime) pushCount++;
            else pushCount = 0;
            lastPushTime = now;
            count = pushCount;
        }
        return child(String.format(java.util.Locale.ROOT, "-%013d%06d", now, count));
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** What is stored here now. */
    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(getKey(), database.read(path)));
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
