package unnamed;

/**
 * The creature the player has picked as target, and whether the cursor still marks it as picked:
 * once a fight with it starts, it is marked as the foe instead.
 */
public final class TargetSelector {

    private Entity target;
    private boolean shown;

    public Entity getTarget() {
        return target;
    }

    /** The target stays; the cursor leaves it. */
    public void clearTarget() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    /** A new target ends the fight with the last one. */
    public void select(Entity entity, boolean show) {
        if (entity != target && Account.getInstance().getAttacker() != null) {
            Account.getInstance().getAttacker().reset();
        }
        target = entity;
        shown = show;
    }

    /** Picks the next creature or drop around, after the current target. */
    public void selectNext(Account account) {
        java.util.Vector around = account.getPlayers().getEntities();
        if (!around.isEmpty()) {
            select((Entity) around.elementAt((around.indexOf(target) + 1) % around.size()), true);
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
                select(e, show);
                return;
            }
        }
    }

    private static int kindOf(Entity e) {
        return e instanceof Player ? 0 : e instanceof Npc && !((Npc) e).hostile ? 2 : 1;
    }
}
