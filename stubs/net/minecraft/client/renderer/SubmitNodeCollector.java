// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/** Collects what a frame draws; records each submitted item with its pose. */
public class SubmitNodeCollector {
    public record SubmittedItem(ItemStack stack, Matrix4f pose) {}

    public final List<SubmittedItem> items = new ArrayList<>();

    public void submitItem(ItemStack stack, Matrix4f pose) {
        items.add(new SubmittedItem(stack, new Matrix4f(pose)));
    }
}
