// Stand-in for Minecraft 1.20.1's registries: values by id, in registration order, with their tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Keeps ids, values, holders and tags in maps filled by register and tag calls, not loaded from
 * data packs; registering an existing id replaces it, where Minecraft's registries throw.
 */
public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<T, Holder<T>> holders = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
    private final ResourceLocation defaultId;

    public Registry(ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    public T register(ResourceLocation id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        holders.put(value, new Holder<>(value));
        return value;
    }

    public void tag(ResourceLocation tagId, String... valueIds) {
        TagKey<T> tag = new TagKey<>(tagId);
        List<Holder<T>> members = tags.computeIfAbsent(tag, key -> new ArrayList<>());
        for (String valueId : valueIds) {
            Holder<T> holder = holders.get(m_7745_(new ResourceLocation(valueId)));
            members.add(holder);
            holder.tags.add(tag);
        }
    }

    public Holder<T> holder(T value) {
        return holders.get(value);
    }

    public ResourceLocation getKey(T value) {
        return ids.getOrDefault(value, defaultId);
    }

    public ResourceLocation m_7981_(T value) {
        return getKey(value);
    }

    public T m_7745_(ResourceLocation id) {
        return byId.getOrDefault(id, byId.get(defaultId));
    }

    public Stream<TagKey<T>> m_203613_() {
        return tags.keySet().stream();
    }

    public List<Holder<T>> m_206058_(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
