/*
 * Server-to-client update that the attempt handler sends after each result, carrying the attempts
 * left and whether the swap ended in success or in the ball's destruction.
 */
package solberel.ballchange.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload for updating session state
 */
public record UpdateSessionPayload(int remainingAttempts, boolean success, boolean failed) implements class_8710 {
    public static final class_8710.class_9154<UpdateSessionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ballchange", "update_session"));
    /**
     * Encodes the int followed by the two booleans in component order; of the handler's three
     * sends, none sets both success and failed to true.
     */
    public static final class_9139<class_9129, UpdateSessionPayload> CODEC = class_9139.method_56436(
            class_9135.field_49675, UpdateSessionPayload::remainingAttempts,
            class_9135.field_48547, UpdateSessionPayload::success,
            class_9135.field_48547, UpdateSessionPayload::failed,
            UpdateSessionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
