package j7;

public abstract class c_2<T> {

    /**
     * Buffer size comes from the rx2.buffer-size system property, defaulting to 128; Math.max
     * turns zero or negative values into 1.
     */
    static final int a = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));

    public static int a() {
        return a;
    }

    public final c_2<T> b() {
        return c(a(), false, true);
    }


    public final c_2<T> c(int capacity, boolean delayError, boolean unbounded) {
        l7.b_2.b(capacity, "capacity");
        return p7.a_2.c(new m7.c_2<>(this, capacity, unbounded, delayError, l7.a_2.c));
    }

    public final c_2<T> d() {
        return p7.a_2.c(new m7.d_2<>(this));
    }

    public final c_2<T> e() {
        return p7.a_2.c(new m7.f_2<>(this));
    }
}
