package j7;

public abstract class e_2<T> implements f_2<T> {
    public final b_2 a() {
        return p7.a_2.b(new n7.a_2<>(this));
    }
    public final d_2<T> b() {
        return p7.a_2.d(new n7.b_2<>(this));
    }
    public final h_2<T> c() {
        return p7.a_2.f(new n7.c_2<>(this, null));
    }

    /**
     * Every branch starts from the same converted stream; MISSING returns it untouched, and any
     * constant not listed falls through to the buffered default.
     */
    public final c_2<T> d(a_2 strategy) {
        c_2<T> converted = new m7.b_2<>(this);
        switch (strategy) {
            case DROP:
                return converted.d();
            case LATEST:
                return converted.e();
            case ERROR:
                return p7.a_2.c(new m7.e_2<>(converted));
            case MISSING:
                return converted;
            default:
                return converted.b();
        }
    }
}
