// Stand-in for the host API net.minecraft.server.players.GameProfileCache; not the host's code.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

/** Profiles of every player seen, by name (ignoring case) and by id. */
public class GameProfileCache {
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();

    /** Remembers the profile; a newer profile of the same id replaces the older name. */
    public synchronized void add(GameProfile profile) {
        GameProfile old = byId.put(profile.getId(), profile);
        if (old != null) byName.remove(old.getName().toLowerCase(Locale.ROOT));
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public synchronized Optional<GameProfile> m_10996_(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    public synchronized Optional<GameProfile> m_11002_(UUID id) {
        return Optional.ofNullable(byId.get(id));
    }
}
