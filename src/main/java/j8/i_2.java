package j8;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public final class i_2 {
    public static final f_2 a(Matcher matcher, int index, CharSequence input) {
        return c(matcher, index, input);
    }

    public static final g8.c_2 b(MatchResult result, int index) {
        return d(result, index);
    }

    /* Returns null when no further match is found from the given index. */
    private static final f_2 c(Matcher matcher, int index, CharSequence input) {
        // find(int) resets the matcher first, and throws if index is negative or beyond the input
        // length.
        return !matcher.find(index) ? null : new g_2(matcher, input);
    }

    private static final g8.c_2 d(MatchResult result, int group) {
        // A group that took no part in the match gives -1 for both ends.
        return g8.g_2.g(result.start(group), result.end(group));
    }
}
