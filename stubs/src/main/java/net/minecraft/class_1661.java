// Stand-in for Minecraft's player inventory (intermediary class_1661): 36 slots of up to 64, one
// of them selected for the main hand.
package net.minecraft;

public class class_1661 {
    public final class_1799[] main = new class_1799[36];
    public int selected;

    public class_1661() {
        for (int i = 0; i < main.length; i++) main[i] = new class_1799(null, 0);
    }

    /** Fills stacks of the same item first, then empty slots; false when the stack does not fit. */
    public boolean method_7394(class_1799 stack) {
        for (class_1792 target : new class_1792[] {stack.method_7909(), null}) {
            for (class_1799 slot : main) {
                if (slot.method_7909() == target && stack.count > 0) {
                    // Always 64 here; Minecraft caps each slot at its item's maximum count.
                    int moved = Math.min(64 - slot.count, stack.count);
                    slot.item = stack.item;
                    slot.count += moved;
                    stack.count -= moved;
                }
            }
        }
        return stack.count == 0;
    }
}
