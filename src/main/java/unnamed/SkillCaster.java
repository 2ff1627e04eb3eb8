/*
 * Tracks skill casts for one creature: a current cast, at most one pending cast waiting behind a
 * busy or cooling-down skill, and a map from skill id to casts kept for their cooldown. cast()
 * checks a request and places a new SkillCast as current or pending. update(), called with the
 * account, advances the map entries, promotes the pending cast, starts casts in state 0 under
 * guild, arena and cancel rules, and files finished casts back into the map. requestCancel defers
 * a cancel to update while busy, and setCooldown lets callers seed or overwrite map entries.
 */
package unnamed;

public class SkillCaster {
    /**
     * Creature whose casts are tracked; comparing it with the account's player decides whether
     * chat errors are shown and whether cooldowns are recorded.
     */
    Creature owner;

    // cast states: 0 not started, 1 casting, 3 cooling down, 4 done
    SkillCast currentCast;
    /**
     * Holds at most one queued cast; a newer queued cast replaces it.
     */
    SkillCast pendingCast;
    /**
     * One entry per skill id, so a put replaces the earlier cast of that skill; update removes
     * entries once they reach state 4.
     */
    private IntMap skillMap = new IntMap();

    /**
     * Set by requestCancel while busy and consumed by the next update, which then passes
     * cancelSkillId to stopCast.
     */
    boolean cancelRequested = false;
    int cancelSkillId = 0;

    /**
     * Needs a map entry in state 3 and a positive cooldown, so a state-3 skill with zero cooldown
     * reports false.
     */
    public boolean isCoolingDown(int skillId) {
        SkillCast cast = (SkillCast) skillMap.get(skillId);
        if (cast != null) {
            if (cast.state == 3) {
                if (cast.skill.getCooldown() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the cooldown window as {start, end}; e.g. startTime 1000, castTime 500, delay 200
     * and cooldown 3000 give {1700, 4700}.
     */
    public long[] getCooldownRange(int skillId) {
        SkillCast cast = (SkillCast) skillMap.get(skillId);
        if (cast != null) {
            if (cast.state == 3) {
                long[] time = new long[2];
                time[0] = cast.startTime + cast.skill.getCastTime() + cast.skill.getDelay();
                time[1] = cast.startTime + cast.skill.getCastTime() + cast.skill.getDelay() + cast.skill.getCooldown();
                return time;
            }
        }
        // Without a state-3 map entry, a non-attack current cast in state 2 supplies the window
        // from its own times; otherwise null is returned.
        if (currentCast != null && currentCast.state == 2 && !(currentCast.skill instanceof AttackSkill)) {
            long[] time = new long[2];
            time[0] = currentCast.startTime + currentCast.skill.getCastTime() + currentCast.skill.getDelay();
            time[1] = currentCast.startTime + currentCast.skill.getCastTime() + currentCast.skill.getDelay() + currentCast.skill.getCooldown();
            return time;
        }

        return null;
    }

    public SkillCaster(Creature owner) {
        this.owner = owner;
    }

    /**
     * Any cast state other than 1 counts as busy, and requestCancel relies on this to choose
     * between cancelling now and deferring.
     */
    public boolean isIdle() {
        if (currentCast == null || currentCast.state == 1) {
            return true;
        }
        return false;
    }

    /**
     * Casts in states 0 and 1 are discarded, while one in state 2 is kept in the map so its
     * cooldown stays tracked; in every case both casts and the cancel request are cleared.
     */
    public void cancelCast() {
        //nothing to store for a missing or running cast
        if (currentCast == null || currentCast.state == 1) {
            //do nothing
        }
        //a cast in state 2 is moved to cooldown
        else if (currentCast != null && currentCast.state == 2) {
            currentCast.state = 3;
            //put it in the hash map
            skillMap.put(currentCast.skill.getId(), currentCast);
        }

        cancelRequested = false;
        currentCast = null;
        pendingCast = null;
    }

    public void requestCancel(int skillId) {
        //quick cancel if idle
        if (isIdle()) {
            cancelCast();
            return;
        }

        // A busy caster only records the request; update consumes it, passes cancelSkillId to
        // stopCast and clears both casts.
        cancelRequested = true;
        cancelSkillId = skillId;
    }

    public void cast(int skillId, int skillLevel, Creature target, int x, int y, boolean checkSkillRequirements) {
        // Clearing the flag stops a cancel recorded before this call from being applied to the new
        // cast by update.
        cancelRequested = false;
        Skill skill = SkillManager.getSkill(skillId);

        if (skill == null) {
            String mess = "Mã số" + skillId + "Kỹ năng k tồn tại";
            if (owner == Account.getInstance().getPlayer()) {
                owner.getChat().addLine(new ChatMessage("Kỹ năng k tồn tại", 16711680));
            }
            return;
        }

        // Check skill requirements
        if (checkSkillRequirements) {
            // checkUse returns 0 when the skill may be used; any other code is turned into chat
            // text by getFailReason, shown only to the local player.
            int err = skill.checkUse(owner, target, skillLevel);
            if (err != 0) {
                String mess = "Kỹ năng [" + skill.getId() + "] có thể k đc sử dụng vì" + err + "[" + Skill.getFailReason(err) + "]";
                if (owner == Account.getInstance().getPlayer()) {
                    owner.getChat().addLine(new ChatMessage(Skill.getFailReason(err), 16711680));
                }
                return;
            }
        }
        // The guild restriction is checked only for Player owners, since other creatures have no
        // guild state here.
        if (owner instanceof Player) {
            if (((Player) owner).isInGuild()) {//đang trong bang
                if (!skill.isUsableInGuild()) {
                    String mess = "Kỹ năng [" + skill.getId() + "] Có thể k đc sử dụng vì người dùng ở bang";
                    if (owner == Account.getInstance().getPlayer()) {
                        owner.getChat().addLine(new ChatMessage("K thể sử dụng kỹ năng này ở bang", 16711680));
                    }
                    return;
                }

            }
        }
        if (owner instanceof Player) {
            ((Player) owner).setCastFlag((byte) 0);
            //y dinh casting
        }


// Kiểm tra mục tiêu
        if (target != null && target != owner) {
            // Turning is skipped when there is no target or the caster targets itself.
            owner.turnTo(target.getX(), target.getY());
        }
        SkillCast otherCast;

        otherCast = (SkillCast) skillMap.get(skillId);

        // A skill still cooling down cannot start, so the request waits as pendingCast; update
        // promotes it once the map entry reaches state 4 or is gone.
        if (otherCast != null && otherCast.state == 3) {
            //pendingCast - chuẩn bị sử dụng
            pendingCast = new SkillCast(owner, skill, target, skillLevel, x, y, checkSkillRequirements);
        } else {

            if (currentCast != null) {
                if (currentCast.state == 2) {

                    // An attack cast in state 2 is replaced at once, while any other skill in
                    // state 2 makes the request wait; current casts in other states are simply
                    // replaced.
                    if (currentCast.skill instanceof AttackSkill) {
                        currentCast = new SkillCast(owner, skill, target, skillLevel, x, y, checkSkillRequirements);
                    } else {
                        //khác with attack ->pending (chuẩn bị thi triển)
                        pendingCast = new SkillCast(owner, skill, target, skillLevel, x, y, checkSkillRequirements);
                    }

                }
                else {
                    currentCast = new SkillCast(owner, skill, target, skillLevel, x, y, checkSkillRequirements);
                }
            } else {
                currentCast = new SkillCast(owner, skill, target, skillLevel, x, y, checkSkillRequirements);
            }


        }

        if (owner instanceof Npc) {
            String mess = "\u3010Ky\u0300 di\u00ea\u0323u or du\u0300ng k\u1ef9 n\u0103ng\u3011 \u3010NPC" + owner.getName() + "\u3011 \u3010K\u1ef9 n\u0103ng: Lv:" +
                    skill.getClass().getName().substring(skill.getClass().getName().lastIndexOf('.') + 1)
                    + ",name:" + skill.getId() + ",level:" + skillLevel + ",style1:" + skill.getStyle1()
                    + ",style2:" + skill.getStyle2() + ", Diễn viên: " + skill.getCastTime() + "Attack:" + skill.getDelay()
                    + ", Mục tiêu: " + (target != null ? target.getName() : "K") + "】";
        } else if (owner == Account.getInstance().getPlayer()) {
            String mess = "【】 【Tự chơi" + owner.getName() + "】 【Kỹ năng: Lv:" +
                    skill.getClass().getName().substring(skill.getClass().getName().lastIndexOf('.') + 1)
                    + ",name:" + skill.getId() + ",level:" + skillLevel + ",style1:" + skill.getStyle1()
                    + ",style2:" + skill.getStyle2() + ", Diễn viên: " + skill.getCastTime() + "Attack:" + skill.getDelay()
                    + ", Mục tiêu: " + (target != null ? target.getName() : "K") + "】";
        } else {
            String mess = "【】 【Người chơi khác" + owner.getName() + "】 【Kỹ năng: Lv:" +
                    skill.getClass().getName().substring(skill.getClass().getName().lastIndexOf('.') + 1)
                    + ",name:" + skill.getId() + ",level:" + skillLevel + ",style1:" + skill.getStyle1()
                    + ",style2:" + skill.getStyle2() + ", Diễn viên: " + skill.getCastTime() + "Attack:" + skill.getDelay()
                    + ", Mục tiêu: " + (target != null ? target.getName() : "K") + "】";
        }
    }

    /**
     * Steps run in a fixed order: map entries advance first so a finished cooldown can release a
     * pending cast, then the pending cast is promoted, then a state-0 current cast is started or
     * dropped, and finally the current cast is advanced and filed into the map when it reaches
     * cooldown.
     */
    public void update(Account account) {

        boolean isInGuild = false;
        boolean isInArena = false;
        // Non-player owners keep both flags false, so the guild and arena rules below affect only
        // players.
        if (owner instanceof Player) {
            isInGuild = ((Player) owner).isInGuild();
            isInArena = ((Player) owner).isInArena();
        }

        HashNode[] nodes = skillMap.getBuckets();
        HashNode node;
        SkillCast skillCast;
        //update all casts in the map
        for (int i = 0; i < nodes.length; i++) {
            node = nodes[i];
            while (node != null) {
                skillCast = (SkillCast) node.getValue();
                if (skillCast != null) {
                    skillCast.update(account);
                    if (skillCast.state == 4) {
                        //remove from map
                        skillMap.remove(node.getKey());

                        //a pending cast of the same skill becomes the current cast
                        if (pendingCast != null && pendingCast.skill.getId() == skillCast.skill.getId() && currentCast == null) {
                            currentCast = pendingCast;
                            pendingCast = null;
                        }
                    }
                }
                node = node.getNext();
            }
        }

        //pending cast becomes the current cast once its skill is no longer cooling down
        SkillCast otherCast;
        // This second promotion also covers a pending skill that never had a map entry.
        if (currentCast == null && pendingCast != null) {
            otherCast = (SkillCast) skillMap.get(pendingCast.skill.getId());
            if (otherCast == null || otherCast.state == 4) {
                currentCast = pendingCast;
                pendingCast = null;
            }
        }

        if (currentCast != null) {
            if (currentCast.state == 0) {
                // A skill not usable in a guild is dropped together with any pending cast instead
                // of being started.
                if (isInGuild && !currentCast.skill.isUsableInGuild()) {
                    cancelRequested = false;
                    currentCast = null;
                    pendingCast = null;
                } else if (isInArena && !currentCast.skill.isUsableInGuild() && !(currentCast.skill instanceof AttackSkill)) {
                    cancelRequested = false;
                    currentCast = null;
                    pendingCast = null;
                } else if (cancelRequested) {
                    cancelRequested = false;
                    if (owner instanceof Player) {
                        ((Player) owner).stopCast(cancelSkillId, account.getWorld(), false);
                    }
                    currentCast = null;
                    pendingCast = null;
                } else {
                    SkillCast cast = currentCast;
                    //start the cast
                    if (cast.state == 0) {
                        // Starting sets state 1 and stamps startTime and lastTime with the current
                        // clock; the casting animation and stance are applied only when castTime
                        // is above zero.
                        cast.state = 1;
                        cast.startTime = System.currentTimeMillis();
                        cast.lastTime = cast.startTime;
                        //apply animation (casting)
                        if (cast.skill.getCastTime() > 0) {
                            cast.owner.setAnimation((byte) 2);
                            if (cast.owner instanceof Player) {
                                ((Player) cast.owner).setCastStance((byte) cast.skill.getStyle1());
                            } else if (cast.owner instanceof Npc) {
                                ((Npc) cast.owner).setPose((byte) cast.skill.getStyle1());
                            }//if

                        }
                        cast.owner.turnTo(cast.x, cast.y);
                    }

                    // For the local player, the current target is cleared and effects are reset
                    // before castSkill runs, aimed at the target when there is one, else at the
                    // stored point.
                    if (owner == account.getPlayer()) {
                        if (account.getPlayer().getTarget() != null) {
                            account.getPlayer().clearTarget();
                        }

                        //clear bkg effects
                        EffectManager.getInstance().reset();
                        if (currentCast.target != null) {
                            account.getPlayer().castSkill(currentCast.skill, currentCast.target);
                        } else {
                            account.getPlayer().castSkill(currentCast.skill, currentCast.x, currentCast.y);
                        }
                    }


                }
            }//if

            // Only the local player's casts are stored for cooldown; casts of other owners are
            // dropped here, so their cooldowns are not tracked.
            if (currentCast != null && (currentCast.state == 3 ||
                    currentCast.state == 4)) {
                if (owner == Account.getInstance().getPlayer()) {
                    //remember the cast for its cooldown
                    skillMap.put(currentCast.skill.getId(), currentCast);
                }

                currentCast = null;
            }
        }

        else {
            // currentCast == null;
            if (isInGuild) {
                // With no current cast, being in a guild also discards the pending cast and any
                // cancel request.
                cancelRequested = false;
                currentCast = null;
                pendingCast = null;
            } else if (cancelRequested) {
                cancelRequested = false;
                if (owner instanceof Player) {
                    ((Player) owner).stopCast(cancelSkillId, account.getWorld(), false);
                }
                currentCast = null;
                pendingCast = null;
            }
        }

        // The current cast is advanced once more in the same call; reaching state 3 files it into
        // the map as above.
        if (currentCast != null) {
            currentCast.update(account);
            if (currentCast.state == 3) {
                if (owner == Account.getInstance().getPlayer()) {
                    //remember the cast for its cooldown
                    skillMap.put(currentCast.skill.getId(), currentCast);
                }

                currentCast = null;
            }
        }
    }//update

    /**
     * True only when both the current and the pending slots are empty.
     */
    public boolean isEmpty() {
        if (currentCast == null && pendingCast == null) {
            return true;
        }
        return false;
    }

    /**
     * Percent of total time elapsed since start, e.g. 1000 ms into a 4000 ms cast gives 25; it is
     * not capped at 100, and a zero total yields 0.
     */
    public int getCastProgress() {
        if (currentCast != null && currentCast.state == 1) {
            if (currentCast.getTotalTime() == 0) {
                return 0;
            }

            return (int) ((System.currentTimeMillis() - currentCast.startTime) * 100 / currentCast.getTotalTime());
        }
        return 0;
    }

    /**
     * Expects a current cast; e.g. 500 of a 2000 ms total gives 25, and a zero total yields 0.
     */
    public int getPercentOf(long time) {
        if (currentCast.getTotalTime() == 0) {
            return 0;
        }

        return (int) (time * 100 / currentCast.getTotalTime());
    }

    public boolean isCasting() {
        if (currentCast != null && currentCast.state == 1) {
            return true;
        }
        return false;
    }

    public void setCooldown(int skillId, int state, long startTime, long cooldown) {
        SkillCast skillCast;
        Skill skill;
        // States above 4 are clamped to 4, so an out-of-range state still counts as done and
        // update removes the entry.
        if (state > 4) {
            state = 4;
        }

        skillCast = (SkillCast) skillMap.get(skillId);
        // An existing entry gets only the new startTime and state; the cooldown argument is used
        // only when a new entry is created.
        if (skillCast != null) {
            skillCast.startTime = startTime;
            skillCast.state = state;
            return;
        }

        //only a cooling down cast is created anew
        if (state == 3) {
            skill = SkillManager.getSkill(skillId);
            if (skill == null) {
                return;
            }
            skillCast = new SkillCast(owner, skill, null, 1, 0, 0, false);
            // The start is moved back by the cooldown, e.g. startTime 10000 with cooldown 3000
            // stores 7000.
            skillCast.startTime = startTime - cooldown;
            skillCast.state = state;
            //add into dictionary
            skillMap.put(skillId, skillCast);
        }//if
    }

}
