// Stand-in for Minecraft 1.20.1's Holder: a registered value and the tags it is in.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public class Holder<T> {
    private final T value;
    final List<TagKey<T>> tags = new ArrayList<>();

    Holder(T value) {
        this.value = value;
    }

    public T m_203334_() {
        return value;
    }

    public Stream<TagKey<T>> m_203616_() {
        return tags.stream();
    }
}
