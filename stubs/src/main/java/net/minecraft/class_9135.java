// Stand-in for Minecraft's basic packet codecs (intermediary class_9135).
package net.minecraft;

import java.nio.charset.StandardCharsets;

/**
 * Strings get a four-byte length prefix and no length cap in this stub, unlike Minecraft's, which
 * uses a VarInt prefix and a maximum length.
 */
public interface class_9135 {
    class_9139<class_9129, Boolean> field_48547 = class_9139.of(
            (buf, value) -> buf.out.put((byte) (value ? 1 : 0)), buf -> buf.in.get() != 0);
    class_9139<class_9129, Integer> field_49675 = class_9139.of(
            (buf, value) -> buf.out.putInt(value), buf -> buf.in.getInt());
    class_9139<class_9129, Float> field_48552 = class_9139.of(
            (buf, value) -> buf.out.putFloat(value), buf -> buf.in.getFloat());
    class_9139<class_9129, String> field_48554 = class_9139.of(
            (buf, value) -> {
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                buf.out.putInt(bytes.length).put(bytes);
            },
            buf -> {
                byte[] bytes = new byte[buf.in.getInt()];
                buf.in.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            });
}
