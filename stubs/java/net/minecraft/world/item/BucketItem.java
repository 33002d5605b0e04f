// Stand-in for Minecraft BucketItem (Forge supplier form): picks up or places a fluid where the player looks.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.SoundActions;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Supplier<? extends Fluid> supplier, Properties properties) {
        super(properties);
        this.fluidSupplier = supplier;
    }

    public Fluid getFluid() {
        return fluidSupplier.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean empty = getFluid() == Fluids.f_76191_;
        BlockHitResult hit = pick(level, player, empty);
        if (hit == null) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // Minecraft checks here that the player may interact with and use items at this position,
        // and posts a FillBucketEvent; neither happens here.
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        if (empty) {
            if (state.m_60734_() instanceof BucketPickup pickup) {
                ItemStack filled = pickup.m_142598_(level, pos, state);
                if (!filled.m_41619_()) {
                    // Returns at once after a pickup; Minecraft also plays the block's pickup
                    // sound, emits a game event and awards the use stat.
                    return InteractionResultHolder.m_19092_(ItemUtils.m_150962_(stack, player, filled), level.f_46443_);
                }
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        BlockPos target = canBlockContainFluid(level, pos, state) ? pos : pos.m_121945_(hit.m_82434_());
        if (emptyContents(player, level, target, hit, stack)) {
            ItemStack result = player.m_150110_().f_35937_ ? stack : new ItemStack(Items.f_42446_);
            return InteractionResultHolder.m_19092_(result, level.f_46443_);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    /**
     * Samples points every 0.05 along the look for 5 blocks and treats each block as a full cube;
     * Minecraft ray traces against block shapes.
     */
    private static BlockHitResult pick(Level level, Player player, boolean sources) {
        Vec3 look = player.m_20252_(1.0F);
        double x = player.m_20185_(), y = player.m_20188_(), z = player.m_20189_();
        BlockPos last = BlockPos.m_274561_(x, y, z);
        for (double d = 0.0D; d <= 5.0D; d += 0.05D) {
            Vec3 at = new Vec3(x + look.f_82479_ * d, y + look.f_82480_ * d, z + look.f_82481_ * d);
            BlockPos pos = BlockPos.m_274446_(at);
            if (pos.equals(last)) {
                continue;
            }
            BlockState state = level.m_8055_(pos);
            boolean fluid = !state.m_60819_().m_76178_();
            if (sources ? fluid && state.m_60819_().m_76170_() || !fluid && !state.m_60795_() : !fluid && !state.m_60795_()) {
                Direction face = Direction.UP;
                for (Direction dir : Direction.values()) {
                    if (pos.m_121945_(dir).equals(last)) {
                        face = dir;
                    }
                }
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        return null;
    }

    public boolean emptyContents(Player player, Level level, BlockPos pos, BlockHitResult hitResult, ItemStack container) {
        if (!(getFluid() instanceof FlowingFluid flowing)) {
            return false;
        }
        BlockState state = level.m_8055_(pos);
        boolean replaceable = state.m_60722_(flowing);
        if (state.m_60734_() instanceof LiquidBlockContainer liquidContainer && liquidContainer.m_6044_(level, pos, state, flowing)) {
            liquidContainer.m_7361_(level, pos, state, flowing.m_76068_(false));
            m_7718_(player, level, pos);
            return true;
        }
        if (!state.m_60795_() && !replaceable) {
            return hitResult != null && emptyContents(player, level, hitResult.m_82425_().m_121945_(hitResult.m_82434_()), null, container);
        }
        // Has no evaporation step; Minecraft turns water into smoke and a hiss in ultrawarm
        // dimensions instead of placing it.
        if (!level.f_46443_ && replaceable && !state.m_278721_()) {
            level.m_46961_(pos, true);
        }
        if (!level.m_7731_(pos, flowing.m_76145_().m_76188_(), 11) && !state.m_60819_().m_76170_()) {
            return false;
        }
        m_7718_(player, level, pos);
        return true;
    }

    protected boolean canBlockContainFluid(Level level, BlockPos pos, BlockState state) {
        return state.m_60734_() instanceof LiquidBlockContainer liquidContainer && liquidContainer.m_6044_(level, pos, state, getFluid());
    }

    protected void m_7718_(Player player, LevelAccessor level, BlockPos pos) {
        SoundEvent sound = getFluid().getFluidType().getSound(SoundActions.BUCKET_EMPTY);
        if (sound != null) {
            level.m_5594_(player, pos, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }
}
