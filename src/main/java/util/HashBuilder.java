package util;

/**
 * Builds a struct's hashCode from its fields in order: each value is mixed into hash, starting
 * from the seed.
 */
public final class HashBuilder {

    public int hash;

    public HashBuilder(int seed) {
        this.hash = seed;
    }

    public void addBoolean(boolean value) {
        mix(value ? 1 : 0);
    }

    public void addShort(short value) {
        mix(value);
    }

    public void addInt(int value) {
        mix(value);
    }

    public void addObject(Object value) {
        mix(value == null ? 0 : value.hashCode());
    }

    private void mix(int value) {
        // Overflow wraps around, which hashCode allows. For example, seed 17 then addInt(5) gives
        // 17*37+5 = 634.
        hash = hash * 37 + value;
    }
}
