package unnamed;

/** The creature the player has picked as target. */
public final class TargetSelector {

    private Entity target;

    public Entity getTarget() {
        return target;
    }

    public void clearTarget() {
        target = null;
    }

    public void select(Entity entity, boolean show) {
        target = entity;
    }

    /** Picks the next creature or drop around, after the current target. */
    public void selectNext(Account account) {
        java.util.Vector around = account.getPlayers().getEntities();
        if (!around.isEmpty()) {
            target = (Entity) around.elementAt((around.indexOf(target) + 1) % around.size());
        }
    }

    /** Picks the next NPC around the account's character. */
    public void select(Account account, boolean show) {
        select(account, 2, show);
    }

    /** Picks the next creature around of a kind: 0 another player, 1 a monster, 2 an NPC. */
    public void select(Account account, int kind, boolean show) {
        java.util.Vector around = account.getPlayers().getEntities();
        int start = around.indexOf(target);
        for (int i = 1; i <= around.size(); i++) {
            Entity e = (Entity) around.elementAt((start + i) % around.size());
            if (kindOf(e) == kind && e != account.getPlayer()) {
                target = e;
                return;
            }
        }
    }

    private static int kindOf(Entity e) {
        return e instanceof Player ? 0 : e instanceof Npc && !((Npc) e).hostile ? 2 : 1;
    }
}
