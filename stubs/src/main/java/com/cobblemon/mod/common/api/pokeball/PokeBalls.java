// Stand-in for Cobblemon's registry of Poke Balls, with a few of them.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public class PokeBalls {
    private static final Map<class_2960, PokeBall> BALLS = new HashMap<>();

    static {
        // This stub holds only five balls, so other ids that Cobblemon registers give null here.
        for (String path : new String[] {"poke_ball", "great_ball", "ultra_ball", "premier_ball", "master_ball"}) {
            class_2960 id = class_2960.method_60655("cobblemon", path);
            BALLS.put(id, new PokeBall(id));
        }
    }

    public static PokeBall getPokeBall(class_2960 id) {
        return BALLS.get(id);
    }
}
