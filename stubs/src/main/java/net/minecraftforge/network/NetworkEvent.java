// Stand-in for Forge's NetworkEvent (not the real Forge code): the handling context of one received message.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }

        /** The sending player on the server side, null on the client side. */
        public ServerPlayer getSender() { return sender; }

        /** The host is single-threaded, so the work runs at once on the receiving side. */
        public java.util.concurrent.CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return java.util.concurrent.CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean value) { handled = value; }

        public boolean getPacketHandled() { return handled; }
    }
}
