/*
 * Holds the client's boost settings in one eagerly created instance that every getInstance caller
 * shares and changes. The private constructor stops other instances. Numeric setters clamp their
 * input, while the boolean and enum setters store what they are given.
 */
package bow.boost.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BowBoostConfig {

    private static final BowBoostConfig INSTANCE = new BowBoostConfig();

    @Environment(EnvType.CLIENT)
    public enum Mode { TOGGLE, HOLD }
    @Environment(EnvType.CLIENT)
    public enum Movement { SNAP, SMOOTH }

    private boolean enabled = true;
    private Mode mode = Mode.TOGGLE;
    private Movement movement = Movement.SNAP;
    private int delay = 0; // cooldown delay in ticks
    private float angle = 78f; // upward angle for boost (degrees from horizon)
    private int drawTicks = 3; // how many ticks to hold bow before release

    private BowBoostConfig() {
    }

    public static BowBoostConfig getInstance() {
        return INSTANCE;
    }

    // Getters
    public boolean isEnabled() {
        return enabled;
    }

    public Mode getMode() {
        return mode;
    }

    public Movement getMovement() {
        return movement;
    }

    public int getDelay() {
        return delay;
    }

    public float getAngle() {
        return angle;
    }

    public int getDrawTicks() {
        return drawTicks;
    }

    // Setters
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setMovement(Movement movement) {
        this.movement = movement;
    }

    public void setDelay(int delay) {
        // Negative delays become 0, so COOLDOWN ends on its first tick.
        this.delay = Math.max(0, delay);
    }

    public void setAngle(float angle) {
        // Clamped to 10..89 degrees; for example, 95 becomes 89 and the handler then aims at pitch
        // -89.
        this.angle = Math.max(10f, Math.min(89f, angle));
    }

    public void setDrawTicks(int drawTicks) {
        // Limited to 1..20, so 0 becomes 1 and DRAWING always lasts at least one tick.
        this.drawTicks = Math.max(1, Math.min(20, drawTicks));
    }

    public void toggleEnabled() {
        this.enabled = !this.enabled;
    }
}
