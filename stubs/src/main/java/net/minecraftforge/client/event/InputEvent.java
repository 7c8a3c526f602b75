// Stand-in for Forge's InputEvent (not the real Forge code): only the members this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** An attack/use/pick key was triggered; canceling stops the vanilla action. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final KeyMapping key;
        private final InteractionHand hand;
        private boolean swingHand = true;

        /** button 0 attack, 1 use, 2 pick. */
        public InteractionKeyMappingTriggered(int button, KeyMapping key, InteractionHand hand) {
            this.button = button;
            this.key = key;
            this.hand = hand;
        }

        public boolean isAttack() { return button == 0; }

        public void setSwingHand(boolean value) { swingHand = value; }

        public boolean shouldSwingHand() { return swingHand; }
    }
}
