// Stand-in for the host payment-gateway platform (not the real host code): fresh, unique digit sequences.
package kd.ebg.aqap.common.core.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() * 1000);

    public static String gen18Sequence() {
        return String.format("%018d", NEXT.incrementAndGet());
    }

    public static String gen8Sequence() {
        return String.format("%08d", NEXT.incrementAndGet() % 100000000L);
    }
}
