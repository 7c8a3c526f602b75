/*
 * Decides whether a melee hit on a morphed target must land on its head, and finds where the
 * attacker's look ray meets that head. requiresHeadHit applies the config lists and zoan checks.
 * headContact tests the block-clipped ray against the morph's head parts in world space, or else
 * against estimated boxes in the target's yaw-rotated local space, then rejects the contact if
 * another entity is nearer. beginMelee and endMelee must be called in pairs: they push and pop a
 * per-thread stack of Contact records, and hasPrimaryHeadContact reads the top one. pickHead picks
 * the nearby entity whose head contact is closest.
 */
package com.telsadex.combat;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telsadex.TelsaDexConfig;
import com.telsadex.abilities.FormBreakerAbility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public final class FormBreakerHeadRules {
   /**
    * Morph paths under the "mineminenomi" namespace that count as land forms when land-zoan
    * protection is on, whatever the equipped fruit is.
    */
   private static final Set<String> NATIVE_LAND = Set.of("allosaurus_walk", "allosaurus_heavy", "axolotl_walk", "axolotl_heavy", "bison_walk", "bison_heavy", "brachio_guard", "brachio_heavy", "giraffe_walk", "giraffe_heavy", "kame_guard", "kame_walk", "leopard_walk", "leopard_heavy", "mammoth_guard", "mammoth_heavy", "zou_guard", "zou_heavy", "mogu_heavy", "sai_heavy", "sai_walk", "daibutsu");
   /**
    * Per-thread stack, so nested melee calls on one thread each see their own Contact and don't
    * overwrite the outer one.
    */
   private static final ThreadLocal<Deque<FormBreakerHeadRules.Contact>> CONTACTS = ThreadLocal.withInitial(ArrayDeque::new);
   /**
    * Both envelopes load during class initialization, so a missing or malformed resource makes the
    * class fail to load.
    */
   private static final AABB SEIRYU_IDLE = loadEnvelope("seiryuIdle");
   private static final AABB SEIRYU_MOVING = loadEnvelope("seiryuMoving");

   /**
    * Reads six numbers from the JSON array under key, in the order minX, minY, minZ, maxX, maxY,
    * maxZ. The resource is opened and parsed again on each call.
    */
   private static AABB loadEnvelope(String key) {
      try {
         InputStream stream = FormBreakerHeadRules.class.getResourceAsStream("/assets/crafttale/form_breaker_heads.json");
         Throwable primary = null;

         AABB envelope;
         try {
            // A missing resource becomes an IllegalStateException instead of a
            // NullPointerException from the reader.
            if (stream == null) {
               throw new IllegalStateException("Missing Form Breaker head zones");
            }

            JsonArray array = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray(key);
            envelope = new AABB(
               array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble(), array.get(3).getAsDouble(), array.get(4).getAsDouble(), array.get(5).getAsDouble()
            );
         } catch (Throwable error) {
            // Remembers the first failure so that a later close error is attached to it as
            // suppressed, not thrown in its place.
            primary = error;
            throw error;
         } finally {
            if (stream != null) {
               if (primary != null) {
                  try {
                     stream.close();
                  } catch (Throwable suppressed) {
                     primary.addSuppressed(suppressed);
                  }
               } else {
                  stream.close();
               }
            }
         }

         return envelope;
      } catch (IOException error) {
         throw new IllegalStateException(error);
      }
   }

   /**
    * Empty when the target has no devil fruit data or is not currently morphed.
    */
   public static Optional<MorphInfo> morph(LivingEntity target) {
      return DevilFruitCapability.get(target).flatMap(data -> data.getCurrentMorph());
   }

   /**
    * The checks run in a fixed order. For example, a morph on the head-only list returns true even
    * if it is also on the exempt list, because that list is checked first.
    */
   public static boolean requiresHeadHit(LivingEntity target) {
      if (!TelsaDexConfig.FORM_BREAKER_HEAD_ONLY_ENABLED.get()) {
         return false;
      } else {
         Optional<MorphInfo> current = morph(target);
         // Partial morphs and morphs without a key never need a head hit.
         if (current.isEmpty() || current.get().isPartial() || current.get().getKey() == null) {
            return false;
         } else {
            ResourceLocation key = current.get().getKey();
            String id = key.toString();
            // Matches against the full id string, such as "namespace:path".
            if (TelsaDexConfig.FORM_BREAKER_HEAD_ONLY_MORPHS.get().contains(id)) {
               return true;
            } else if (!TelsaDexConfig.FORM_BREAKER_PROTECT_LAND_ZOANS.get() || TelsaDexConfig.FORM_BREAKER_HEAD_EXEMPT_MORPHS.get().contains(id)) {
               return false;
            } else if (key.m_135827_().equals("mineminenomi") && NATIVE_LAND.contains(key.m_135815_())) {
               return true;
            } else {
               // The last rule is true if the equipped fruit is a zoan-type AkumaNoMiItem or its
               // default stack carries the mineminenomi:zoan item tag. It is false when there is
               // no fruit data or no fruit item.
               return DevilFruitCapability.get(target)
                  .map(
                     data -> data.getDevilFruitItem() != null
                           && (
                              isZoanFruit(data.getDevilFruitItem())
                                 || data.getDevilFruitItem()
                                    .m_7968_()
                                    .m_204117_(ItemTags.create(new ResourceLocation("mineminenomi", "zoan")))
                           )
                  )
                  .orElse(false);
            }
         }
      }
   }

   private static boolean isZoanFruit(Item item) {
      if (!(item instanceof AkumaNoMiItem fruit)) {
         return false;
      } else {
         switch (fruit.getType()) {
            case ZOAN:
            case ANCIENT_ZOAN:
            case MYTHICAL_ZOAN:
            case ARTIFICIAL_ZOAN:
               return true;
            default:
               return false;
         }
      }
   }

   // Head boxes in the target's local space (rotated by body yaw, origin at the target's feet).
   public static List<AABB> localHeadBoxes(LivingEntity target) {
      // Returns an empty list when the target is not morphed, which leaves headContact with
      // nothing to hit in the fallback.
      Optional<MorphInfo> current = morph(target);
      if (current.isEmpty()) {
         return List.of();
      } else {
         ResourceLocation key = current.get().getKey();
         if (key != null && key.m_135815_().equals("uo_uo")) {
            // Counts as moving if the squared horizontal velocity, or the squared horizontal
            // movement since the previous tick, is above 1.0E-4, which is 0.01 blocks.
            boolean moving = target.m_20184_().m_165925_() > 1.0E-4 || target.m_20182_().m_82546_(new Vec3(target.f_19790_, target.m_20186_(), target.f_19792_)).m_165925_() > 1.0E-4;
            return List.of((moving ? SEIRYU_MOVING : SEIRYU_IDLE).m_82400_(TelsaDexConfig.FORM_BREAKER_HEAD_PADDING.get()));
         } else {
            double eye = current.get().getEyeHeight(target);
            // Width 0.6 gives 0.24, inside the 0.22 to 1.5 clamp. Width 5 gives 2.0, which is
            // clamped to 1.5. The half-height works the same way: height 1.8 gives 0.288.
            double radius = Math.max(0.22, Math.min(1.5, target.m_20205_() * 0.4));
            double halfHeight = Math.max(0.22, Math.min(1.2, target.m_20206_() * 0.16));
            // Morph paths ending in _walk or _guard move the box ahead of the body by 0.4 times
            // the width. Width 3 gives a 1.2 offset along local +z.
            double forward = key != null && (key.m_135815_().endsWith("_walk") || key.m_135815_().endsWith("_guard")) ? target.m_20205_() * 0.4 : 0.0;
            AABB box = new AABB(-radius, eye - halfHeight, forward - radius, radius, eye + halfHeight, forward + radius)
               .m_82400_(TelsaDexConfig.FORM_BREAKER_HEAD_PADDING.get());
            return List.of(box);
         }
      }
   }

   /**
    * Rotates the offset from the target's feet by its body yaw, so local +z points the way the
    * body faces. With yaw 90, world offset (1,0,0) becomes (0,0,-1).
    */
   public static Vec3 toLocal(LivingEntity target, Vec3 world) {
      Vec3 p = world.m_82546_(target.m_20182_());
      double angle = Math.toRadians(target.f_20883_);
      return new Vec3(p.f_82479_ * Math.cos(angle) + p.f_82481_ * Math.sin(angle), p.f_82480_, -p.f_82479_ * Math.sin(angle) + p.f_82481_ * Math.cos(angle));
   }

   /**
    * Exact inverse of toLocal. Local (0,0,-1) at yaw 90 maps back to world offset (1,0,0).
    */
   public static Vec3 toWorld(LivingEntity target, Vec3 local) {
      double angle = Math.toRadians(target.f_20883_);
      return target.m_20182_().m_82520_(local.f_82479_ * Math.cos(angle) - local.f_82481_ * Math.sin(angle), local.f_82480_, local.f_82479_ * Math.sin(angle) + local.f_82481_ * Math.cos(angle));
   }

   /**
    * Empty when attacker and target are the same entity, when the target is dead, or when they are
    * in different levels. The result is a world-space point on the head.
    */
   public static Optional<Vec3> headContact(Player attacker, LivingEntity target) {
      if (attacker != target && target.m_6084_() && target.m_9236_() == attacker.m_9236_()) {
         // Reach is clamped to 0 to 64 blocks. The ray ends at the first block collider, and
         // fluids are ignored.
         double reach = Math.min(64.0, Math.max(0.0, attacker.getEntityReach()));
         Vec3 from = attacker.m_146892_();
         Vec3 end = from.m_82549_(attacker.m_20154_().m_82490_(reach));
         BlockHitResult wall = attacker.m_9236_().m_45547_(new ClipContext(from, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, attacker));
         if (wall.m_6662_() != HitResult.Type.MISS) {
            end = wall.m_82450_();
         }

         Vec3 localFrom = toLocal(target, from);
         Vec3 localEnd = toLocal(target, end);
         Optional<Vec3> best = Optional.empty();
         double distance = Double.MAX_VALUE;
         List<AABB> parts = new ArrayList<>();
         AbilityCapability.get(target)
            .ifPresent(
               data -> data.getEquippedAndPassiveAbilities()
                  .forEach(
                     ability -> ability.getComponent(ModAbilityComponents.MORPH.get())
                        .filter(component -> component.isMorphed())
                        .ifPresent(
                           component -> component
                              .getParts()
                              .forEach(
                                 (name, part) -> {
                                    // Any morph part whose name contains "head", in any case and
                                    // not removed, counts as a head box after padding.
                                    if (name.toLowerCase(Locale.ROOT).contains("head") && part != null && !part.m_213877_()) {
                                       parts.add(part.m_20191_().m_82400_(TelsaDexConfig.FORM_BREAKER_HEAD_PADDING.get()));
                                    }
                                 }
                              )
                        )
                  )
            );
         Iterator iterator = parts.iterator();

         while(iterator.hasNext()) {
            AABB box = (AABB)iterator.next();
            // A ray that starts inside a box hits at the eye itself, so its squared distance is 0
            // and it always wins.
            Optional<Vec3> point = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, end);
            if (point.isPresent() && from.m_82557_(point.get()) < distance) {
               best = point;
               distance = from.m_82557_(point.get());
            }
         }

         // Without morph head parts, fall back to the estimated head boxes.
         if (parts.isEmpty()) {
            // Runs only when no head parts exist at all; if parts exist but the ray misses them
            // all, there is no fallback. Points found in local space are turned back into world
            // space before the distances are compared.
            iterator = localHeadBoxes(target).iterator();

            while(iterator.hasNext()) {
               AABB box = (AABB)iterator.next();
               Optional<Vec3> point = box.m_82390_(localFrom) ? Optional.of(localFrom) : box.m_82371_(localFrom, localEnd);
               if (point.isPresent()) {
                  Vec3 world = toWorld(target, point.get());
                  double d = from.m_82557_(world);
                  if (d < distance) {
                     best = Optional.of(world);
                     distance = d;
                  }
               }
            }
         }

         // Occlusion is checked only once a head contact exists.
         if (best.isEmpty()) {
            return best;
         } else {
            // Any other entity in front of the head contact blocks it.
            iterator = attacker.m_9236_()
               .m_6249_(
                  attacker,
                  attacker.m_20191_().m_82369_(end.m_82546_(from)).m_82400_(0.5),
                  e -> e != target && e.m_6087_() && !e.m_5833_() && e.m_20201_() != attacker.m_20201_() && (!(e instanceof PartEntity part) || part.getParent() != target)
               )
               .iterator();

            // The candidates come from the attacker's box swept along the ray and grown by 0.5.
            // The filter leaves out the target, entities that can't be picked, spectators,
            // anything sharing the attacker's root vehicle, and the target's own part entities.
            while(iterator.hasNext()) {
               Entity other = (Entity)iterator.next();
               // Each blocker's box is grown by its pick radius before the ray test.
               AABB box = other.m_20191_().m_82400_(other.m_6143_());
               Optional<Vec3> hit = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, end);
               // The 1.0E-5 margin on squared distance means a blocker hit at the same distance as
               // the head does not block; for example, if both hits are at the eye, 0 + 1.0E-5 < 0
               // is false.
               if (hit.isPresent() && from.m_82557_(hit.get()) + 1.0E-5 < distance) {
                  return Optional.empty();
               }
            }

            return best;
         }
      } else {
         return Optional.empty();
      }
   }

   /**
    * A Contact is always pushed, even when head is false, so the matching endMelee pops the right
    * entry. head can be true only on the server, and only for a charged attacker whose living
    * target needs a head hit and gets one.
    */
   public static void beginMelee(Player attacker, Entity target) {
      boolean head = !attacker.m_9236_().m_5776_()
         && FormBreakerAbility.CHARGED_PLAYERS.contains(attacker.m_20148_())
         && target instanceof LivingEntity living
         && requiresHeadHit(living)
         && headContact(attacker, living).isPresent();
      CONTACTS.get().push(new FormBreakerHeadRules.Contact(attacker, target, head));
   }

   /**
    * An unmatched call on an empty stack does nothing. Once the stack is empty, the thread's deque
    * is dropped.
    */
   public static void endMelee() {
      Deque<FormBreakerHeadRules.Contact> stack = CONTACTS.get();
      if (!stack.isEmpty()) {
         stack.pop();
      }

      if (stack.isEmpty()) {
         CONTACTS.remove();
      }

   }

   /**
    * Reads only the innermost melee and compares attacker and target by identity. It returns false
    * when no melee is in progress.
    */
   public static boolean hasPrimaryHeadContact(Player attacker, LivingEntity target) {
      FormBreakerHeadRules.Contact hit = CONTACTS.get().peek();
      return hit != null && hit.attacker == attacker && hit.primary == target && hit.head;
   }

   /**
    * Searches a box 12 blocks wider than the reach on every side. Only living, non-spectator
    * entities that need a head hit are tested, and the one whose contact is nearest the viewer's
    * eyes wins.
    */
   public static Optional<LivingEntity> pickHead(Player viewer) {
      double reach = Math.min(64.0, Math.max(0.0, viewer.getEntityReach()));
      LivingEntity best = null;
      double distance = Double.MAX_VALUE;
      Iterator<LivingEntity> iterator = viewer.m_9236_()
         .m_6443_(LivingEntity.class, viewer.m_20191_().m_82400_(reach + 12.0), e -> e != viewer && e.m_6084_() && !e.m_5833_())
         .iterator();

      while (iterator.hasNext()) {
         LivingEntity target = iterator.next();
         if (requiresHeadHit(target)) {
            Optional<Vec3> contact = headContact(viewer, target);
            if (contact.isPresent() && viewer.m_146892_().m_82557_(contact.get()) < distance) {
               best = target;
               distance = viewer.m_146892_().m_82557_(contact.get());
            }
         }
      }

      return Optional.ofNullable(best);
   }

   private FormBreakerHeadRules() {
   }

   /**
    * One melee in progress: who attacked, the entity first hit, and whether the head rule was met
    * at the start.
    */
   private static record Contact(Player attacker, Entity primary, boolean head) {
   }
}
