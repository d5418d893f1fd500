// Stand-in for the game (Minecraft is not to be had here): only what equipment_stealer calls.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
