// Stand-in for Minecraft's item stack (intermediary class_1799): an item and a count; an emptied
// stack has no item.
package net.minecraft;

public class class_1799 {
    public class_1792 item;
    public int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        // Empty gives null here; Minecraft returns the air item.
        return count > 0 ? item : null;
    }

    public void method_7934(int amount) {
        count -= amount;
    }
}
