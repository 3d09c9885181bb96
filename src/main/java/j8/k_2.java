package j8;

import java.io.IOException;

/**
 * Every method forwards its arguments unchanged to u_2, t_2, s_2, r_2, m_2 or l_2 and adds no
 * checks, so behavior changes belong in those targets.
 */
public final class k_2 extends w_2 {
    /**
     * mask and marker are passed through as given; this class never reads them.
     */
    public static int L(CharSequence text, String other, int index, boolean flag, int mask, Object marker) {
        return u_2.L(text, other, index, flag, mask, marker);
    }

    public static String Q(String text, int count, char symbol) {
        return u_2.Q(text, count, symbol);
    }

    public static String Z(String text, String first, String second, int mask, Object marker) {
        return u_2.Z(text, first, second, mask, marker);
    }

    /**
     * Any IOException from the appendable reaches the caller unchanged.
     */
    public static void a(Appendable appendable, Object element, c8.l_2 transform) throws IOException {
        l_2.a(appendable, element, transform);
    }

    public static String b0(String text, char symbol, String other, int mask, Object marker) {
        return u_2.b0(text, symbol, other, mask, marker);
    }

    public static String e(String text) {
        return m_2.e(text);
    }

    public static String e0(String text, char symbol, String other, int mask, Object marker) {
        return u_2.e0(text, symbol, other, mask, marker);
    }

    /**
     * The boxed return types allow null, so check the result before unboxing it.
     */
    public static Double f(String text) {
        return r_2.f(text);
    }

    public static String f0(String text, String first, String second, int mask, Object marker) {
        return u_2.f0(text, first, second, mask, marker);
    }

    public static Integer g(String text) {
        return s_2.g(text);
    }

    public static CharSequence g0(CharSequence text) {
        return u_2.g0(text);
    }

    public static Long i(String text) {
        return s_2.i(text);
    }


    public static boolean l(String text, String other, boolean flag, int mask, Object marker) {
        return t_2.l(text, other, flag, mask, marker);
    }

    public static boolean m(String text, String other, boolean flag) {
        return t_2.m(text, other, flag);
    }

    public static boolean n(CharSequence text) {
        return t_2.n(text);

    }

    public static String r(String text, char first, char second, boolean flag, int mask, Object marker) {
        return t_2.r(text, first, second, flag, mask, marker);
    }

    public static String s(String text, String first, String second, boolean flag, int mask, Object marker) {
        return t_2.s(text, first, second, flag, mask, marker);
    }

    public static boolean t(String text, String other, boolean flag) {
        return t_2.t(text, other, flag);
    }

    public static boolean u(String text, String other, boolean flag, int mask, Object marker) {
        return t_2.u(text, other, flag, mask, marker);
    }

    /**
     * ignoreCase is forwarded as is; the same flag is called flag in the other methods.
     */
    public static boolean w(CharSequence text,CharSequence other,  boolean ignoreCase) {
        return u_2.w(text, other, ignoreCase);
    }

    public static boolean x(CharSequence text, CharSequence other, boolean flag, int mask, Object marker) {
        return u_2.x(text, other, flag, mask, marker);
    }

}
