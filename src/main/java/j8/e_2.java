package j8;

import java.util.Collection;

/**
 * Declares nothing itself; all members come from Collection and d8.a_2.
 */
public interface e_2 extends Collection<d_2>, d8.a_2 {
}
