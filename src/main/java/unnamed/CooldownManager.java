/*
 * Tracks item-use cooldowns: setItems supplies the configured Cooldown entries, and startCooldown
 * or updateCooldown set timing on a matching entry and register it in a Hashtable under its key.
 * isCoolingDown and getCooldownRange check a registered entry against the clock, and checkUse runs
 * the ordered checks before a consumable is used. setItems must come before any lookup, since
 * items starts out null.
 */
package unnamed;

import java.util.Hashtable;

public final class CooldownManager {

    private Cooldown[] items;

    private Hashtable cooldowns = new Hashtable();

    /**
     * Linear search by exact name; returns the first match or null.
     */
    public final Cooldown findItem(String itemName) {
        for (int i = 0; i < this.items.length; ++i) {
            if (this.items[i].name.equals(itemName)) {
                return this.items[i];
            }
        }

        return null;
    }

    public final void startCooldown(Consumable info) {
        Cooldown cooldown = this.findItem(info.getCooldownGroup());
        if (cooldown == null) {
            StringBuffer msg = new StringBuffer().append("[C\u1ea3nh b\u00e1o] Thu\u0301 k t\u1ed3n t\u1ea1i! (");
            msg.append(info.getCooldownGroup()).append(")").toString();
        } else if (cooldown.getDuration() > 0L) {
            cooldown.startTime = System.currentTimeMillis();
            cooldown.endTime = cooldown.startTime + cooldown.duration;
            this.cooldowns.put(cooldown.getKey(), cooldown);
        }
    }

    public final void updateCooldown(String cooldownGroup, long start, byte state) {
        // State 0 starts the cooldown from a start time given by the caller; state 1 removes the
        // entry under the given name; other states do nothing.
        if (state == 0) {
            Cooldown cooldown = this.findItem(cooldownGroup);
            if (cooldown != null) {
                cooldown.startTime = start;
                cooldown.endTime = cooldown.startTime + cooldown.duration;
                this.cooldowns.put(cooldown.getKey(), cooldown);
            }
        } else if (state == 1) {
            this.cooldowns.remove(cooldownGroup);
        }

    }

    /**
     * The active interval is [start, end): with start 1000 and end 1500, now 1499 returns the pair
     * and now 1500 returns null.
     */
    public final long[] getCooldownRange(String cooldownKey) {
        Cooldown cooldown = (Cooldown) this.cooldowns.get(cooldownKey);
        if (cooldown != null) {
            long now = System.currentTimeMillis();
            if (cooldown.endTime > now && now >= cooldown.startTime) {
                return new long[]{cooldown.startTime, cooldown.endTime};
            }
        }

        return null;
    }

    public final boolean isCoolingDown(String cooldownKey) {
        Cooldown cooldown = (Cooldown) this.cooldowns.get(cooldownKey);
        if (cooldown != null) {
            long now = System.currentTimeMillis();
            if (cooldown.endTime > now && now >= cooldown.startTime) {
                return true;
            }
        }

        return false;
    }

    public final void setItems(Cooldown[] items) {
        this.items = items;
    }

    /**
     * Returns null when the use goes ahead, else a message; checks run in order: level, cooldown,
     * zero count of the target in the inventory, then no running effect and an empty guide.
     */
    public final String checkUse(Player player, Consumable info) {
        String result = null;
        if (player.getLevel() < info.getRequiredLevel()) {
            result = "Lv k \u0111\u1ee7!";
        } else {
            if (isCoolingDown(info.getCooldownGroup())) {
                result = "T\u00ecm \u0111c m\u00e1t m\u1ebb.";
            } else if (Account.getInstance().getPlayer().getInventory().getCount(info.getTargetId()) == 0) {
                result = "T\u00ecm th\u1ea5y \u0111\u00e3 s\u1eed d\u1ee5ng.";
            } else if (!EffectManager.getInstance().running && player.guide.isEmpty()) {
                Cooldown cooldown = findItem(info.getCooldownGroup());
                // Entries with a positive count and limit apply an effect instead of starting a
                // plain cooldown.
                if (cooldown != null && cooldown.getCount() > 0 && cooldown.getLimit() > 0L) {
                    EffectManager.getInstance().apply(player, info, 0, (short) cooldown.effectValue, cooldown.id);
                } else {
                    startCooldown(info);
                }
            } else {
                result = "Thu\u0301 k du\u0300ng \u0111\u1ec3 h\u01b0\u1edbng d\u1eabn.";
            }
        }

        return result;
    }

    public final void clear() {
        this.cooldowns.clear();
    }
}
