// Stand-in for Minecraft's MouseHandler: grabbing locks and centres the cursor; it prints each change.
package net.minecraft.client;

public class MouseHandler {
    private boolean mouseGrabbed = true;

    public void grabMouse() {
        if (!mouseGrabbed) {
            mouseGrabbed = true;
            System.out.println("mouse: grabbed");
        }
    }

    public void releaseMouse() {
        if (mouseGrabbed) {
            mouseGrabbed = false;
            System.out.println("mouse: released");
        }
    }
}
