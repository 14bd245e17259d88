/*
 * Runs a client-side boost sequence as a state machine that advances once per onTick call. A
 * queued request is checked in IDLE, then each tick moves through STARTING, JUMPING, WAITING_APEX,
 * AIMING, DRAWING, RELEASING, RESTORING and COOLDOWN, setting key bindings and pitch in that fixed
 * order. tickCounter and smoothTicks time the states, savedPitch holds the pitch to return to, and
 * abort resets everything at once.
 */
package bow.boost.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class BowBoostHandler {

    @Environment(EnvType.CLIENT)
    public enum State {
        IDLE,
        STARTING,   // Start sprinting forward
        JUMPING,    // Press the jump key
        WAITING_APEX, // Wait until near apex before aiming
        AIMING,     // Apply pitch snap/lerp
        DRAWING,    // Bow is being drawn
        RELEASING,  // Release bow
        RESTORING,  // Restore pitch
        COOLDOWN    // Wait before allowing next boost
    }

    private State state = State.IDLE;
    private int tickCounter = 0;
    /**
     * Captured in IDLE just before STARTING, and written back by RESTORING and abort.
     */
    private float savedPitch = 0f;
    /**
     * Set by requestBoost and consumed at the start of the next IDLE tick, whether or not the
     * checks then pass.
     */
    private boolean boostRequested = false;
    private int smoothTicks = 0;
    private static final int SMOOTH_DURATION = 4; // lerp transition ticks

    public void requestBoost() {
        // Requests made mid-sequence are dropped rather than queued, so one press starts at most
        // one boost.
        if (state == State.IDLE) {
            boostRequested = true;
        }
    }

    public void cancelRequest() {
        boostRequested = false;
    }

    public boolean isActive() {
        return state != State.IDLE;
    }

    /** Returns true if the handler is busy (non-IDLE state OR a boost is queued). */
    public boolean isBusy() {
        return state != State.IDLE || boostRequested;
    }

    public State getState() {
        return state;
    }

    public void onTick(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null)
            return;

        var player = mc.field_1724;
        BowBoostConfig config = BowBoostConfig.getInstance();

        // Abort if a GUI is opened during active state
        if (state != State.IDLE && state != State.COOLDOWN && mc.field_1755 != null) {
            // A non-null field_1755 in any state from STARTING to RESTORING aborts to IDLE;
            // COOLDOWN is excluded, so the sequence ends normally there.
            abort(mc);
            return;
        }

        switch (state) {
            case IDLE -> {
                // While disabled, a pending request is kept rather than cleared, and it runs once
                // the config is enabled again.
                if (!boostRequested || !config.isEnabled())
                    return;
                // Cleared before validation so that a failed check shows its message once instead
                // of on every tick.
                boostRequested = false;

                // Validate requirements
                if (!isHoldingBow(player)) {
                    sendMessage(mc, "§c§l✗ §cHold a bow to boost!");
                    return;
                }
                if (!hasArrows(player)) {
                    sendMessage(mc, "§c§l✗ §cNo arrows in inventory!");
                    return;
                }
                if (!player.method_24828()) {
                    sendMessage(mc, "§e§l⚠ §eYou must be on the ground!");
                    return;
                }

                // Save original pitch and start the sequence
                savedPitch = player.method_36455();
                state = State.STARTING;
                tickCounter = 0;
            }

            case STARTING -> {
                // Sprint forward
                player.method_5728(true);
                // The field_1867 binding set true here stays true through the whole sequence and
                // is set false only at the end of COOLDOWN or in abort.
                mc.field_1690.field_1867.method_23481(true);
                state = State.JUMPING;
                tickCounter = 0;
            }

            case JUMPING -> {
                mc.field_1690.field_1903.method_23481(true);
                // Wait one tick for key to register, then proceed
                state = State.WAITING_APEX;
                tickCounter = 0;
            }

            case WAITING_APEX -> {
                // Release the jump key after one tick
                if (tickCounter == 1) {
                    // The counter is still 0 on the first WAITING_APEX tick, so field_1903 is set
                    // false on the second one.
                    mc.field_1690.field_1903.method_23481(false);
                }
                tickCounter++;

                // Monitor velocity — wait until we're near the apex
                double yVel = player.method_18798().field_1351;
                // Wait at least 4 ticks, then aim once Y velocity is close to 0 (apex);
                // abort after 15 ticks.
                if (tickCounter >= 4 && yVel <= 0.05) {
                    // This happens no earlier than the fourth WAITING_APEX tick, once the Y
                    // component of method_18798 is at most 0.05.
                    state = State.AIMING;
                    tickCounter = 0;
                    smoothTicks = 0;
                }
                // Safety: abort if something goes wrong
                if (tickCounter > 15) {
                    // Runs once the counter passes 15, on the 16th tick; a tick that meets the
                    // apex test resets the counter first, so it never also aborts.
                    abort(mc);
                }
            }

            case AIMING -> {
                // Negated so the configured angle becomes a pitch value; for example, angle 78
                // gives -78.
                float targetPitch = -config.getAngle();

                if (config.getMovement() == BowBoostConfig.Movement.SNAP) {
                    // Instant snap
                    player.method_36457(targetPitch);
                    player.field_6004 = targetPitch;
                    state = State.DRAWING;
                    tickCounter = 0;
                    mc.field_1690.field_1904.method_23481(true);
                } else {
                    // Smooth lerp over SMOOTH_DURATION ticks
                    smoothTicks++;
                    // With SMOOTH_DURATION 4, progress runs 0.25, 0.5, 0.75, 1 over four AIMING
                    // ticks.
                    float progress = Math.min(1f, smoothTicks / (float) SMOOTH_DURATION);
                    // Ease out quad for natural feel
                    float eased = 1f - (1f - progress) * (1f - progress);
                    // With savedPitch 10 and target -78, eased values 0.4375, 0.75, 0.9375, 1 give
                    // pitches -28.5, -56, -72.5, -78.
                    float interpolated = savedPitch + (targetPitch - savedPitch) * eased;
                    player.method_36457(interpolated);
                    player.field_6004 = interpolated;

                    // On the final step the exact target is written and field_1904 is set true in
                    // the same tick, as in SNAP.
                    if (progress >= 1f) {
                        player.method_36457(targetPitch);
                        player.field_6004 = targetPitch;
                        state = State.DRAWING;
                        tickCounter = 0;
                        mc.field_1690.field_1904.method_23481(true);
                    }
                }
            }

            case DRAWING -> {
                mc.field_1690.field_1904.method_23481(true);
                tickCounter++;

                // The counter starts at 0 from AIMING, so drawTicks 3 moves to RELEASING after the
                // third DRAWING tick; RELEASING then resets it.
                if (tickCounter >= config.getDrawTicks()) {
                    state = State.RELEASING;
                }
            }

            case RELEASING -> {
                mc.field_1690.field_1904.method_23481(false);
                state = State.RESTORING;
                tickCounter = 0;
                smoothTicks = 0;
            }

            case RESTORING -> {
                if (config.getMovement() == BowBoostConfig.Movement.SNAP) {
                    player.method_36457(savedPitch);
                    player.field_6004 = savedPitch;
                    state = State.COOLDOWN;
                    tickCounter = 0;
                } else {
                    smoothTicks++;
                    float progress = Math.min(1f, smoothTicks / (float) SMOOTH_DURATION);
                    float eased = 1f - (1f - progress) * (1f - progress);
                    // The start point is re-read from the config each tick rather than taken from
                    // the pitch last applied.
                    float currentTarget = -config.getAngle();
                    // With angle 78 and savedPitch 10, the first step gives -78 + 88 × 0.4375 =
                    // -39.5.
                    float interpolated = currentTarget + (savedPitch - currentTarget) * eased;
                    player.method_36457(interpolated);
                    player.field_6004 = interpolated;

                    if (progress >= 1f) {
                        player.method_36457(savedPitch);
                        player.field_6004 = savedPitch;
                        state = State.COOLDOWN;
                        tickCounter = 0;
                    }
                }
            }

            case COOLDOWN -> {
                tickCounter++;
                // With delay 0 or 1 the sequence returns to IDLE on the first COOLDOWN tick; delay
                // 20 takes 20 ticks.
                if (tickCounter >= config.getDelay()) {
                    state = State.IDLE;
                    tickCounter = 0;
                    // Release forward key after full sequence completes
                    mc.field_1690.field_1867.method_23481(false);
                }
            }
        }
    }

    /**
     * Sets field_1904, field_1903 and field_1867 false and writes savedPitch back, whichever state
     * was interrupted, and also drops any queued request.
     */
    private void abort(class_310 mc) {
        // Release all controlled keys
        mc.field_1690.field_1904.method_23481(false);
        mc.field_1690.field_1903.method_23481(false);
        mc.field_1690.field_1867.method_23481(false);
        // Restore pitch
        if (mc.field_1724 != null) {
            mc.field_1724.method_36457(savedPitch);
            mc.field_1724.field_6004 = savedPitch;
        }
        state = State.IDLE;
        tickCounter = 0;
        boostRequested = false;
        smoothTicks = 0;
    }

    private boolean isHoldingBow(class_746 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        return mainHand.method_7909() instanceof class_1753 || offHand.method_7909() instanceof class_1753;
    }

    private boolean hasArrows(class_746 player) {
        // Scans each slot index below method_5439 and stops at the first stack matching any of the
        // three listed items; with no match it returns false.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(class_1802.field_8107) || stack.method_31574(class_1802.field_8087)
                    || stack.method_31574(class_1802.field_8236)) {
                return true;
            }
        }
        return false;
    }

    private void sendMessage(class_310 mc, String message) {
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(message), true);
        }
    }
}
