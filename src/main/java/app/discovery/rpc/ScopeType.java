/*
 * An int-backed scope value with shared constant instances, a case-sensitive lookup by constant
 * name, and the Thrift TEnum getValue accessor.
 */
package app.discovery.rpc;

import java.io.Serializable;

import org.apache.thrift.TEnum;

public class ScopeType
implements TEnum, Serializable
{
    public final int value;

    /**
     * The constructor is public, so other values can be built; with no equals override, new
     * ScopeType(2) does not equal LOCAL.
     */
    public ScopeType(int value)
    {
        this.value = value;
    }

    public static final ScopeType ALL = new ScopeType(0);
    public static final ScopeType HIDDEN = new ScopeType(1);
    public static final ScopeType LOCAL = new ScopeType(2);
    public static final ScopeType GUEST = new ScopeType(8);
    public static final ScopeType FAMILY = new ScopeType(16);
    public static final ScopeType ACCOUNT = new ScopeType(32);
    public static final ScopeType AMAZON = new ScopeType(64);
    public static final ScopeType APPLICATION = new ScopeType(128);

    /**
     * Only exact names match, so a null, lower-case or unknown name returns null. E.g.
     * fromName("LOCAL") returns the shared instance with value 2.
     */
    public static ScopeType fromName(String __name)
    {
        if ("ALL".equals(__name)) {
            return ALL;
        }
        if ("HIDDEN".equals(__name)) {
            return HIDDEN;
        }
        if ("LOCAL".equals(__name)) {
            return LOCAL;
        }
        if ("GUEST".equals(__name)) {
            return GUEST;
        }
        if ("FAMILY".equals(__name)) {
            return FAMILY;
        }
        if ("ACCOUNT".equals(__name)) {
            return ACCOUNT;
        }
        if ("AMAZON".equals(__name)) {
            return AMAZON;
        }
        if ("APPLICATION".equals(__name)) {
            return APPLICATION;
        }
        return null;
    }

    @Override
    public int getValue()
    {
        return value;
    }
}
