// Stand-in for Minecraft's screen (intermediary class_437): its size and text renderer, set by the
// client when it opens the screen, and the calls the client makes on it.
package net.minecraft;

public class class_437 {
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Always false here; Minecraft's screen passes the click to its children.
        return false;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}
