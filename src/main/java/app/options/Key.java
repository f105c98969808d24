package app.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A key that can be uniquely used to identify an object. Note that implementations
 * <em>must</em> override {@link #equals(Object)} and {@link #hashCode()}.
 */
public interface Key {

    /**
     * Shared charset for turning option keys into digest bytes, as Options.updateDigest does.
     */
    Charset UTF8 = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
