package j7;

/**
 * Declares no members; e_2.c() returns a value of this type.
 */
public abstract class h_2<T> {
}
