package j8;

/**
 * i_2.a returns this type, or null when the matcher finds nothing.
 */
public interface f_2 {
    public abstract String getValue();

    public abstract f_2 next();
}
