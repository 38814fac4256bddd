// Stand-in for Cobblemon's Poke Ball type: its id and its item.
package com.cobblemon.mod.common.pokeball;

import com.cobblemon.mod.common.item.PokeBallItem;

import net.minecraft.class_2960;

public class PokeBall {
    private final class_2960 name;
    private final PokeBallItem item = new PokeBallItem(this);

    public PokeBall(class_2960 name) {
        this.name = name;
    }

    public class_2960 getName() {
        return name;
    }

    public PokeBallItem item() {
        return item;
    }
}
