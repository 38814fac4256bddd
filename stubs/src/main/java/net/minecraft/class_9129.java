// Stand-in for Minecraft's registry byte buffer (intermediary class_9129): the bytes that codecs
// write, read back in the same order.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_9129 {
    /**
     * Fixed at 1 MiB here; Minecraft's Netty buffer grows.
     */
    public final ByteBuffer out = ByteBuffer.allocate(1 << 20);
    public final ByteBuffer in = out.asReadOnlyBuffer();
}
