// Stand-in for Minecraft's packet codec (intermediary class_9139): writes a value to a buffer and
// reads it back.
package net.minecraft;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Encoding with method_56431 ignores the value it is given in this stub, unlike Minecraft's, which
 * throws when that value differs from its fixed one.
 */
public interface class_9139<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    static <B, V> class_9139<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }

            public V decode(B buf) {
                return decoder.apply(buf);
            }
        };
    }

    /** A codec of that one value, which writes nothing. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return of((buf, v) -> { }, buf -> value);
    }

    static <B, C, T1> class_9139<B, C> method_56434(
            class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
        return record(List.of(codec1), List.of(from1), v -> to.apply((T1) v[0]));
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(
            class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3,
            Function3<T1, T2, T3, C> to) {
        return record(List.of(codec1, codec2, codec3), List.of(from1, from2, from3),
                v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2]));
    }

    static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(
            class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3,
            class_9139<? super B, T4> codec4, Function<C, T4> from4,
            class_9139<? super B, T5> codec5, Function<C, T5> from5,
            class_9139<? super B, T6> codec6, Function<C, T6> from6,
            Function6<T1, T2, T3, T4, T5, T6, C> to) {
        return record(List.of(codec1, codec2, codec3, codec4, codec5, codec6),
                List.of(from1, from2, from3, from4, from5, from6),
                v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
    }

    /** Writes each field with its codec in order; reads them back in order and builds the record. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <B, C> class_9139<B, C> record(
            List<class_9139> codecs, List<Function> getters, Function<Object[], C> constructor) {
        return of((buf, value) -> {
            for (int i = 0; i < codecs.size(); i++) codecs.get(i).encode(buf, getters.get(i).apply(value));
        }, buf -> {
            Object[] fields = new Object[codecs.size()];
            for (int i = 0; i < fields.length; i++) fields[i] = codecs.get(i).decode(buf);
            return constructor.apply(fields);
        });
    }

    interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }
}
