// Stand-in for Minecraft's player (intermediary class_1657): sneaking, creative mode, an inventory,
// the chat lines shown to it and the stacks it dropped.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1297 {
    public boolean sneaking;
    public boolean creative;
    public final List<String> chat = new ArrayList<>();
    public final List<class_1799> dropped = new ArrayList<>();
    private final class_1661 inventory = new class_1661();
    private final class_1799 offHand = new class_1799(null, 0);

    public boolean method_5715() {
        return sneaking;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.main[inventory.selected] : offHand;
    }

    /**
     * Overlay is ignored; in Minecraft, true shows the text above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
    }

    public boolean method_7337() {
        return creative;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7328(class_1799 stack, boolean retainOwnership) {
        dropped.add(stack);
    }
}
