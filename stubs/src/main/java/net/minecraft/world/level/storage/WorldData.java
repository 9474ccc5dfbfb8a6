// Stand-in for the host API net.minecraft.world.level.storage.WorldData; not the host's code.
package net.minecraft.world.level.storage;

/** What a save knows about itself: its name. */
public class WorldData {
    private final String levelName;

    public WorldData(String levelName) {
        this.levelName = levelName;
    }

    public String m_5462_() {
        return levelName;
    }
}
