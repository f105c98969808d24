/*
 * Converts between byte arrays and lists of DescriptionEntry, using one shared static parser and
 * one shared static serializer. Each shared object has its own lock, so a parse and a serialize
 * can run at the same time but two calls of the same kind cannot. Both locks are released in
 * finally, so a thrown zc.e_2 never leaves a lock held.
 */
package app.cymeren;

import core.DescriptionCodecType;
import core.DescriptionEntry;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DescriptionListCodec {
    /**
     * Reused by every parse call, which is why parseLock must be held while it is used.
     */
    public static final zc.c_2 parser;
    public static final Lock parseLock;
    public static final zc.g_2 serializer;
    public static final Lock serializeLock;
    
    static {
        serializeLock = new ReentrantLock();
        parseLock = new ReentrantLock();
        serializer = new zc.g_2(new ad.c_2.a_2());
        parser = new zc.c_2(new ad.c_2.a_2());
    }
    
    /**
     * Returns the list built from the last field 1 seen, or null when the input has none. A second
     * field 1 replaces the list built from the first.
     */
    public static List<DescriptionEntry> parseDescriptionList(final byte[] array) throws zc.e_2 {
        DescriptionListCodec.parseLock.lock();
        try {
            final ad.i_2 protocol = DescriptionListCodec.parser.a.a(new cd.a_2(new ByteArrayInputStream(array)));
            protocol.t();
            List<DescriptionEntry> list = null;
            while (true) {
                final ad.d_2 field = protocol.f();
                // A header whose a is 0 ends the loop; list is still null here if field 1 never
                // came.
                if (field.a == 0) {
                    protocol.u();
                    return list;
                }
                // field 1 holds the description list
                if (field.b == 1 && field.a == 15) {
                    final ad.f_2 listHeader = protocol.k();
                    // listHeader.b is both the initial capacity and the entry count, so a count of
                    // 0 gives an empty list rather than null.
                    list = new ArrayList<DescriptionEntry>(listHeader.b);
                    for (int i = 0; i < listHeader.b; ++i) {
                        final DescriptionEntry entry = new DescriptionEntry();
                        entry.read(protocol);
                        list.add(entry);
                    }
                    protocol.l();
                }
                else {
                    // Any other field, including field 1 with a different a, goes to ad.l_2.b
                    // instead of being read here.
                    ad.l_2.b(protocol, field.a, Integer.MAX_VALUE);
                }
                protocol.g();
            }
        }
        finally {
            DescriptionListCodec.parseLock.unlock();
        }
    }
    
    public static byte[] serializeDescriptionList(final List<DescriptionEntry> list) throws zc.e_2 {
        DescriptionListCodec.serializeLock.lock();
        try {
            final zc.g_2 serializer = DescriptionListCodec.serializer;
            // Clearing the shared serializer.a first keeps bytes from an earlier call out of this
            // result.
            serializer.a.reset();
            final ad.i_2 protocol = serializer.b;
            protocol.J(new ic.s_2("DescriptionList", 1));
            // A null list writes no field, so parseDescriptionList on the result finds no field 1
            // and returns null; an empty list writes a size-0 header and parses back as an empty
            // list.
            if (list != null) {
                protocol.w(DescriptionCodecType.LIST_FIELD);
                protocol.C(new ad.f_2((byte)12, list.size(), 0));
                final Iterator<DescriptionEntry> iterator = list.iterator();
                while (iterator.hasNext()) {
                    iterator.next().write(protocol);
                }
                protocol.D();
                protocol.x();
            }
            protocol.y();
            protocol.K();
            // Taken before finally releases the lock, so another caller's reset cannot clear these
            // bytes first.
            return serializer.a.toByteArray();
        }
        finally {
            DescriptionListCodec.serializeLock.unlock();
        }
    }
}
