/*
 * Logs one startup line when the common entrypoint runs; MOD_ID also names the logger that the
 * client initializer reuses.
 */
package bow.boost;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint.
 */
public class BowBoostin implements ModInitializer {
    public static final String MOD_ID = "bow-boostin";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("⚡ Bow Boostin loaded!");
    }
}
