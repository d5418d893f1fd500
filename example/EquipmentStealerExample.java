// The example host: plays NeoForge's and the game's part with the stand-ins in stubs/, so the mod
// can be seen to run. It is not part of the mod.

import com.mojang.blaze3d.vertex.PoseStack;
import com.zennelor.stealer.EquipmentStealerMod;
import com.zennelor.stealer.client.EquipmentStealerClient;
import com.zennelor.stealer.logic.StealChannelManager;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * Runs a server world and its client copy side by side on one thread, posting the events the game
 * would post so the mod's server and client listeners both see every click, tick and frame.
 */
public final class EquipmentStealerExample {
    /**
     * Each run gets its own server; the player below lives in its overworld, and localPlayer is
     * that player's client copy, linked to it by join in play.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final ClientLevel clientLevel = new ClientLevel();
    private final ServerPlayer player = new ServerPlayer(server.overworld());
    private final LocalPlayer localPlayer = new LocalPlayer(clientLevel);

    /**
     * Both entry classes are constructed before play, so their listeners are on NeoForge.EVENT_BUS
     * before the first event is posted.
     */
    public static void main(String[] args) throws InterruptedException {
        // NeoForge constructs each entry class with the mod's own bus.
        IEventBus modBus = BusBuilder.builder().build();
        new EquipmentStealerMod(modBus);
        new EquipmentStealerClient(modBus);
        new EquipmentStealerExample().play();
    }

    /**
     * The order matters: mobs are equipped before join copies their slots, so the client's zombie
     * starts with the same sword and helmet the server's has.
     */
    private void play() throws InterruptedException {
        player.setPos(0.0, 64.0, 0.0);
        server.getPlayerList().placeNewPlayer(player);
        join(player, localPlayer);
        // The client listeners read the level and local player from Minecraft.getInstance(), so
        // both must be set before any click.
        Minecraft.getInstance().level = clientLevel;
        Minecraft.getInstance().player = localPlayer;

        // The zombie stands 2.5 blocks along +Z from the player at the origin; the cow gets no
        // equipment, so clicking it takes the refusal path.
        Mob zombie = spawn(0.0, 2.5);
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(new Item("iron_sword")));
        zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(new Item("iron_helmet")));
        Mob cow = spawn(2.0, 1.0);
        join(zombie, new Mob(clientLevel));
        join(cow, new Mob(clientLevel));

        System.out.println("== right-click on the zombie (first steal)");
        // The zombie has a sword and a helmet, and StealLogic takes one slot per steal in its
        // order, so the first steal takes the main hand and the second the head.
        steal(zombie);
        System.out.println("== right-click on the zombie again (second steal)");
        steal(zombie);
        System.out.println("== right-click on the cow, which holds nothing");
        // rightClick is true only if both sides cancelled, so "refused" here means neither side
        // consumed the click and no channel began.
        boolean cancelled = rightClick(cow);
        System.out.printf("refused: %b (event cancelled: %b, channel started: %b)%n",
                !cancelled && !StealChannelManager.isChanneling(player.getUUID()), cancelled,
                StealChannelManager.isChanneling(player.getUUID()));

        System.out.println("== at the end");
        System.out.println("player's inventory: " + inventory(player));
        // The no-AI and invulnerable flags show whether each mob was left frozen after the
        // channels.
        for (Mob mob : new Mob[] { zombie, cow }) {
            System.out.printf("%s: equipment %s, no AI: %b, invulnerable: %b%n",
                    mob == zombie ? "zombie" : "cow", equipment(mob), mob.isNoAi(), mob.isInvulnerable());
        }
    }

    /**
     * Spawns an unequipped mob at height 64 in the server's overworld; callers add equipment, then
     * a client copy with join.
     */
    private Mob spawn(double x, double z) {
        Mob mob = new Mob(server.overworld());
        mob.setPos(x, 64.0, z);
        server.overworld().addFreshEntity(mob);
        return mob;
    }

    /** The client's copy of a server entity: the same id, UUID, position and equipment. */
    private void join(LivingEntity serverEntity, LivingEntity clientEntity) {
        // The id comes first because clientCopy finds the client entity by this id.
        clientEntity.setId(serverEntity.getId());
        clientEntity.setUUID(serverEntity.getUUID());
        clientEntity.setPos(serverEntity.getX(), serverEntity.getY(), serverEntity.getZ());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Each stack is copied, so taking an item off the client's mob at the start of the
            // animation leaves the server's stack untouched.
            clientEntity.setItemSlot(slot, serverEntity.getItemBySlot(slot).copy());
        }
        clientLevel.addFreshEntity(clientEntity);
    }

    private Mob clientCopy(Mob mob) {
        // The cast holds because join is only given Mob copies for mobs.
        return (Mob) clientLevel.getEntity(mob.getId());
    }

    /** The game posts a right-click on the client first, then on the server. */
    private boolean rightClick(Mob mob) {
        // Each side gets its own player and its own copy of the mob, both with the main hand; the
        // result is true only when both events were cancelled.
        var onClient = new PlayerInteractEvent.EntityInteract(localPlayer, InteractionHand.MAIN_HAND, clientCopy(mob));
        var onServer = new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, mob);
        NeoForge.EVENT_BUS.post(onClient);
        NeoForge.EVENT_BUS.post(onServer);
        return onClient.isCanceled() && onServer.isCanceled();
    }

    private void steal(Mob zombie) throws InterruptedException {
        Mob clientZombie = clientCopy(zombie);
        // Counts taken before the click, so the totals printed at the end are only what this steal
        // added.
        int soundsBefore = clientLevel.sounds.size();
        int particlesBefore = clientLevel.particles.size();
        boolean cancelled = rightClick(zombie);
        System.out.printf("interaction consumed: %b; channel started: %b%n", cancelled, StealChannelManager.isChanneling(player.getUUID()));
        System.out.printf("zombie frozen: no AI %b, invulnerable %b, facing yaw %.1f; client's zombie now holds %s%n",
                zombie.isNoAi(), zombie.isInvulnerable(), zombie.yHeadRot, equipment(clientZombie));

        // Each pass sleeps 50 ms, so wall-clock time passes as it would between real ticks. It
        // then posts a server tick, a client tick and one render frame, and repeats until the
        // server channel ends.
        int tick = 0;
        while (StealChannelManager.isChanneling(player.getUUID())) {
            Thread.sleep(50L);
            tick++;
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

            LevelRenderState frame = new LevelRenderState();
            // The camera sits at the player's eyes; items are submitted at offsets from it, so
            // adding the offset back gives the world position printed below.
            frame.cameraRenderState.pos = localPlayer.getEyePosition();
            SubmitNodeCollector collector = new SubmitNodeCollector();
            NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent(frame, collector, new PoseStack()));
            // Prints on ticks 1, 13, 25, 37 and 49: a few samples of where the item is drawn
            // rather than every frame.
            if (tick % 12 == 1) {
                for (SubmitNodeCollector.SubmittedItem item : collector.items) {
                    Vector3f offset = item.pose().getTranslation(new Vector3f());
                    System.out.printf("tick %2d: %s drawn at %s%n", tick, item.stack(), frame.cameraRenderState.pos.add(offset.x, offset.y, offset.z));
                }
            }
            // Tick 25 falls inside the channel, when damage between the player and this zombie is
            // checked in both directions.
            if (tick == 25) {
                System.out.printf("tick 25: zombie hurt by the player, cancelled: %b%n", damageCancelled(zombie, player));
                System.out.printf("tick 25: player hurt by the zombie, cancelled: %b%n", damageCancelled(player, zombie));
            }
        }
        System.out.printf("channel ended after %d ticks; client played %d sounds and %d particles%n",
                tick, clientLevel.sounds.size() - soundsBefore, clientLevel.particles.size() - particlesBefore);
        System.out.println("player's inventory: " + inventory(player) + "; zombie: " + equipment(zombie));
    }

    private static boolean damageCancelled(LivingEntity target, LivingEntity attacker) {
        // The attacker is both the direct and the causing entity of the source.
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(target, new DamageSource(attacker, attacker))).isCanceled();
    }

    private static String inventory(Player player) {
        // Joins every non-empty slot with ", ", or gives "empty" when there is none.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) items.append(items.length() == 0 ? "" : ", ").append(stack);
        }
        return items.length() == 0 ? "empty" : items.toString();
    }

    private static String equipment(LivingEntity entity) {
        // A TreeMap keeps slots in enum declaration order, so the printed equipment reads the same
        // each run.
        Map<EquipmentSlot, ItemStack> worn = new TreeMap<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!entity.getItemBySlot(slot).isEmpty()) worn.put(slot, entity.getItemBySlot(slot));
        }
        return worn.isEmpty() ? "nothing" : worn.toString();
    }
}
