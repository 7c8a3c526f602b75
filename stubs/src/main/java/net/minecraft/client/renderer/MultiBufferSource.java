// Stand-in for Minecraft's MultiBufferSource (not the real game code): only the members this mod calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out one vertex buffer per render type. */
public interface MultiBufferSource {
    /** The buffer for a render type. */
    VertexConsumer m_6299_(RenderType type);

    /** Keeps a recording buffer per render type in a public map. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** Total vertices recorded in all buffers. */
        public int vertexCount() {
            return buffers.values().stream().mapToInt(b -> b.vertices.size()).sum();
        }
    }
}
