// Stand-in for Cobblemon's Pokemon: species, caught ball, owner (null when wild) and UUID.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.UUID;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    /**
     * Here the owner is fixed at construction, whereas Cobblemon derives it from the store holding
     * the Pokemon.
     */
    private final UUID ownerUUID;
    private PokeBall caughtBall;

    public Pokemon(String species, PokeBall caughtBall, UUID ownerUUID) {
        this.species = new Species(species);
        this.caughtBall = caughtBall;
        this.ownerUUID = ownerUUID;
    }

    public Species getSpecies() {
        return species;
    }

    public PokeBall getCaughtBall() {
        return caughtBall;
    }

    public void setCaughtBall(PokeBall caughtBall) {
        this.caughtBall = caughtBall;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public UUID getUuid() {
        return uuid;
    }
}
