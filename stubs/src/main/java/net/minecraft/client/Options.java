// Stand-in for Minecraft's Options (not the real game code): only the members this mod calls.
package net.minecraft.client;

/** Game options: the movement keys and the hide-GUI flag. */
public class Options {
    public final KeyMapping f_92085_ = new KeyMapping("key.forward");
    public final KeyMapping f_92086_ = new KeyMapping("key.left");
    public final KeyMapping f_92087_ = new KeyMapping("key.back");
    public final KeyMapping f_92088_ = new KeyMapping("key.right");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump");
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint");
    /** GUI hidden. */
    public boolean f_92062_;
}
