/*
 * Runs automatic combat for one player. queueSkill checks the player's state and the selected
 * target, arms the attacker and stores the skill to use (null means basic attack). onTick, called
 * repeatedly, then casts that skill or falls back to the class's basic attack. castSkill and
 * basicAttack each run the skill's checkUse: on code 0 they cast, on code 2 they dash toward the
 * target through dashTo and pause attacks for a second, and on other codes they give up. reset
 * disarms the attacker, so onTick does nothing until queueSkill runs again. The static geometry
 * helpers work on their own, and only distance is used here, by dashTo.
 */
package unnamed;

/**
 * Auto combat system.
 * Uses active skills with queue support.
 */
public class AutoAttacker {
	
	private Player player;
	private TargetSelector targetSelector;
	
	/**
	 * Set by the first accepted queueSkill and cleared by reset; onTick returns at once while it
	 * is false.
	 */
	private boolean initialized;
	private Skill pendingSkill;
	/**
	 * Only written when a non-null skill is queued, and reset leaves it alone, so it can keep the
	 * level of an earlier skill.
	 */
	private int pendingLevel;
	/**
	 * Target HP at the last comparison; basicAttack resets hitCount only when the HP falls below
	 * this value. -1 marks it as not yet recorded.
	 */
	private int lastHp;
	/**
	 * Basic attacks in a row that did not lower the target's HP below lastHp. At 5, basicAttack
	 * repositions or gives up.
	 */
	private int hitCount;
	/**
	 * Repositioning tries made after hitCount reached 5. After 3 of them the attack is dropped.
	 */
	private int retryCount;
	/**
	 * onTick waits until System.currentTimeMillis() passes this value. At -1 it never blocks, and
	 * a dash sets it to now + 1000 ms.
	 */
	private long nextAttackTime;
	
	public AutoAttacker(Player player, TargetSelector targetSelector) {
		initialized = false;
		lastHp = -1;
		hitCount = 0;
		retryCount = 0;
		nextAttackTime = -1;
		this.player = player;
		this.targetSelector = targetSelector;
	}
	
	/**
	 * Queue a skill to be used.
	 * If skill is null, use basic attack.
	 */
	public final void queueSkill(Skill skill, int level) {
		// The checks run in order: dead or missing player, flying, in town with a non-castable
		// skill, riding without a castable skill, then a target that is not a Creature. Each
		// failure after the first posts a chat line and leaves the state unchanged.
		if (player == null || player.isDead()) {
			return;
		}
		
		if (player.isFlying()) {
			player.getChat().addLine(new ChatMessage("Tình trạng chuyến bay", 0xff0000));
			return;
		}
		if (player.isInTown()) {
	
			if (skill != null){
				if (!skill.isCastable()){
					player.getChat().addLine(new ChatMessage("Bot BrightShadow nhà nước k thể sử dụng các kỹ năng", 0xff0000));
					return;
				}
			}
		}
		if (player.isRiding()) {
			 
			// When riding, a null skill is also refused, so basic attacks cannot be queued while
			// mounted.
			if (skill == null || !skill.isCastable()){
				player.getChat().addLine(new ChatMessage("Co\u0309 roi ng\u01b0\u0323a k th\u1ec3 s\u1eed d\u1ee5ng k\u1ef9 n\u0103ng n\u00e0y", 0xff0000));
				return;
			}
		}
		
		Entity targetEntity = targetSelector.getTarget();
		if (!(targetEntity instanceof Creature)) {
			player.getChat().addLine(new ChatMessage("K thể đúc vào các mục tiêu kỹ năng lựa chọn", 0xff0000));
			return;
		}
		
		Creature target = (Creature)targetEntity;
		
		// Runs only on the first call after construction or reset. It records the target's HP as
		// the baseline for basicAttack's hit counting, and it clears the target selection when the
		// target is alive and its relation to the player is not 2.
		if (!initialized) {
			lastHp = target.getHp();
			if (!target.isDead() && player.getRelation(target) != 2){
				targetSelector.clearTarget();
			}
			initialized = true;
		}
		
		// Stored even when null, which sends later ticks down the basic-attack path.
		pendingSkill = skill;
		
		if (skill != null) {
			pendingLevel = level;
			
			// Interrupt the current cast when switching skills
			if (player.skillCast.currentCast != null) {
				// A different skill's cast is in progress. It is cancelled only if still casting,
				// and the new skill stays pending so a later tick can cast it once skillCast is
				// empty.
				if (player.skillCast.currentCast.skill != skill) {
					if (player.skillCast.isCasting()){
						player.skillCast.cancelCast();
					}
					return;
				}
			}
			
			// Cancel cast if nothing is being cast
			if (player.skillCast.currentCast == null) {
				player.skillCast.cancelCast();
			}
		}
	}
	
	public final void reset() {
		initialized = false;
		lastHp = -1;
		hitCount = 0;
		retryCount = 0;
		pendingSkill = null;
	}
	
	/**
	 * Processes one step of auto combat
	 */
	public final void onTick(Account account) {
		// The tick is skipped while a dash delay is running, while the player walks a path, or
		// while skillCast holds anything, so at most one action is issued per free tick.
		if (!initialized || System.currentTimeMillis() <= nextAttackTime 
			|| player == null
			|| player.isDead()
			|| player.getPath() != null
			|| !player.skillCast.isEmpty()) {
			return;
		}
		
		int resultCode = 0;
		// The cast assumes the selected target is a Creature or null. A null target reaches
		// castSkill and basicAttack as null.
		Creature target = (Creature)targetSelector.getTarget();
		
		// Use basic attack if no skill is pending
		AttackSkill attackSkill = SkillManager.getAttackSkill(player.getClassId());
		
		// Flying does nothing. Riding casts only a castable, off-cooldown skill. In town, a
		// pending skill must be castable. Outside town, only the cooldown is checked. A skill
		// still cooling down is simply retried on a later tick.
		if (!player.isFlying()) {
			if (player.isRiding()) {
				if (pendingSkill != null 
					&& pendingSkill.isCastable()
					&& !player.skillCast.isCoolingDown(pendingSkill.getId())) {
					resultCode = castSkill(account, player, target, pendingSkill, pendingLevel);
				}
			} else {
				if (player.isInTown()) {
					if (pendingSkill == null) {
						basicAttack(account, player, target, attackSkill);
					} else if (pendingSkill.isCastable() && !player.skillCast.isCoolingDown(pendingSkill.getId())) {
						resultCode = castSkill(account, player, target, pendingSkill, pendingLevel);
					}
				} else {
					if (pendingSkill == null) {
						basicAttack(account, player, target, attackSkill);
					} else if (!player.skillCast.isCoolingDown(pendingSkill.getId())) {
						resultCode = castSkill(account, player, target, pendingSkill, pendingLevel);
					}
				}
			}
		}
		
		// After a started cast, getAfterUse 0 disarms fully and 1 drops back to basic attacks. Any
		// other value keeps the skill queued, so it is cast again after each cooldown.
		if (resultCode == 1) {
			if (pendingSkill.getAfterUse() == 0) {
				reset();
			} else if (pendingSkill.getAfterUse() == 1) {
				pendingSkill = null;
			}
		} else if (resultCode == -1) {
			reset();
		}
	}
	
	/**
	 * Cast a custom skill (not basic attack).
	 * Returns: 1=cast started, 0=not cast yet, -1=cannot cast
	 */
	private int castSkill(Account account, Player player, Creature target, Skill skill, int level) {
		// An ActiveSkill with cast type 0 is turned on the player when there is no target or the
		// relation is 0. Only other skills can reach the null-target branch below.
		if (skill instanceof ActiveSkill 
			&& ((ActiveSkill)skill).getCastType() == 0
			&& (target == null || player.getRelation(target) == 0)) {
			target = player;
		}
		
		int resultCode = skill.checkUse(player, target, level);
		switch (resultCode) {
			case 0: {
				// With no target, the skill is cast at the player's own coordinates.
				if (target == null) {
					StringBuffer msgBuffer = new StringBuffer();
					msgBuffer.append("Auto \u0111a\u0301nh: S\u1eed d\u1ee5ng ph\u1ea1m vi k\u1ef9 n\u0103ng \u3010T\u00ean:").append(skill.getId())
							.append(",style1:").append(skill.getStyle1()).append(",style2:").append(skill.getStyle2())
							.append(", Di\u1ec5n vi\u00ean: ").append(skill.getCastTime()).append("Attack:").append(skill.getDelay())
							.append("\u3011").toString();
					player.skillCast.cast(skill.id, level, null, player.getX(), player.getY(), true);
					return 1;
				} else {
					// The line-of-sight test is skipped when the player is its own target or the
					// skill does not require sight. A blocked view returns -1, which makes onTick
					// reset.
					if (target != player && skill.requiresLineOfSight() 
						&& !account.getWorld().collision.isVisible(player.getX(), player.getY(),
								target.getX(), target.getY())) {
						player.getChat().addLine(new ChatMessage("K th\u1ec3 nh\u00ecn th\u1ea5y mu\u0323c ti\u00eau", 0xff0000));
						return -1;
					}
					StringBuffer msgBuffer = new StringBuffer();
					msgBuffer.append("Auto \u0111a\u0301nh: S\u1eed d\u1ee5ng c\u00e1c k\u1ef9 n\u0103ng nh\u1eafm m\u1ee5c ti\u00eau \u3010T\u00ean:").append(skill.getId())
							.append(",style1:").append(skill.getStyle1()).append(",style2:").append(skill.getStyle2())
							.append(", Di\u1ec5n vi\u00ean: ").append(skill.getCastTime()).append("Attack:").append(skill.getDelay())
							.append("\u3011").toString();
					player.skillCast.cast(skill.id, level, target, target.getX(), target.getY(), true);
					return 1;
				}
			}
			case 2: {
				// Dashes only when no path is already being walked. It returns 0 either way, so
				// the skill stays pending and is checked again after the 1000 ms delay.
				if (player.getPath() == null) {
					dashTo(account, target.getX(), target.getY());
					nextAttackTime = System.currentTimeMillis() + 1000;

					StringBuffer msgBuffer = new StringBuffer();
					msgBuffer.append("Auto \u0111a\u0301nh: S\u1eed d\u1ee5ng c\u00e1c k\u1ef9 n\u0103ng \u3010T\u00ean:").append(skill.getId())
							.append(",range: K bi\u1ebft,style1:").append(skill.getStyle1()).append(",style2:").append(skill.getStyle2()).append(", Di\u1ec5n vi\u00ean: ").append(skill.getCastTime())
							.append("Attack:").append(skill.getDelay()).append("\u3011 Qu\u00e1 xa, t\u1ef1 \u0111\u00f4\u0323ng t\u00ecm \u0111\u01b0\u1eddng t\u1edbi m\u1ee5c ti\u00eau trong v\u00f9ng l\u00e2n c\u1eadn!").toString();
					
				}
				return 0;
			}
			default:
				StringBuffer msgBuffer = new StringBuffer();
				msgBuffer.append("Auto \u0111a\u0301nh: C\u00f3 th\u1ec3 s\u1eed d\u1ee5ng k\u1ef9 n\u0103ng n\u00e0y, v\u00ec:").append(Skill.getFailReason(resultCode)).toString();
				return -1;
		}
	}
	
	/**
	 * Use basic attack
	 */
	private void basicAttack(Account account, Player player, Creature target, AttackSkill attackSkill) {	
		// With no class attack skill, or while it cools down, the tick does nothing and keeps the
		// state.
		if (attackSkill == null || player.skillCast.isCoolingDown(attackSkill.getId())) {
			return;
		}
		// Only targets with relation 0 are attacked. Any other relation, or a null target, ends at
		// the reset below.
		if (target != null && player.getRelation(target) == 0) {
			int resultCode = attackSkill.checkUse(player, target, 1);
			switch (resultCode) {
				case 0: {
					// After 5 casts without HP loss, the player moves to a random point near the
					// target. nextInt() % 100 gives an offset from -99 to 99 on each axis. This is
					// done up to 3 times, after which everything is reset and the attacker
					// disarms.
					if (hitCount >= 5) {
						if (retryCount < 3) {
							++retryCount;
							hitCount = 0;
							if (player.getPath() == null) {
								dashTo(account, target.getX() + 
									GameUtil.random.nextInt() % 100,
									target.getY() + GameUtil.random.nextInt() % 100);
								nextAttackTime = System.currentTimeMillis() + 1000;
							}
							// Leaves the switch and reaches the return after it, so no attack is
							// cast on a repositioning tick.
							break;
						} else {
							lastHp = -1;
							hitCount = 0;
							retryCount = 0;
							reset();
						}
						return;
					} else if (!account.getWorld().collision.isVisible(player.getX(), player.getY(),
							target.getX(), target.getY())) {
						player.getChat().addLine(new ChatMessage("K th\u1ec3 nh\u00ecn th\u1ea5y mu\u0323c ti\u00eau", 0xff0000));
						reset();
						return;
					}
					player.skillCast.cast(attackSkill.id, 1, target, target.getX(), target.getY(), true);

					StringBuffer msgBuffer = new StringBuffer();
					msgBuffer.append("Auto \u0111a\u0301nh: S\u1eed d\u1ee5ng t\u1ea5n c\u00f4ng b\u00ecnh th\u01b0\u1eddng \u3010T\u00ean:").append(attackSkill.getId())
							.append(",range:").append(attackSkill.getRange()).append(",style1:").append(attackSkill.getStyle1())
							.append(",style2:").append(attackSkill.getStyle2()).append(", Di\u1ec5n vi\u00ean: ").append(attackSkill.getCastTime())
							.append("Attack:").append(attackSkill.getDelay())
							.append("\u3011").toString();
					
					// HP is read right after the cast is issued. A drop below lastHp clears both
					// counters and moves the baseline. Otherwise the miss counter grows. Example:
					// lastHp 100 and HP still 100 gives hitCount + 1.
					if (lastHp > target.getHp()) {
						hitCount = 0;
						retryCount = 0;
						lastHp = target.getHp();
					} else {
						++hitCount;
					}
					break;
				}
				case 2: {
					// As in castSkill, this dashes only when no path is active, and the state is
					// kept so the attack is tried again after the delay.
					if (player.getPath() == null) {
						dashTo(account, target.getX(), target.getY());
						nextAttackTime = System.currentTimeMillis() + 1000;

						StringBuffer msgBuffer = new StringBuffer();
						msgBuffer.append("Auto \u0111a\u0301nh: T\u1ed5ng t\u1ea5n c\u00f4ng\u3010T\u00ean :").append(attackSkill.getId())
								.append(",range:").append(attackSkill.getRange()).append(",style1:").append(attackSkill.getStyle1())
								.append(",style2:").append(attackSkill.getStyle2()).append(", Di\u1ec5n vi\u00ean: ").append(attackSkill.getCastTime())
								.append("Attack:").append(attackSkill.getDelay())
								.append("\u3011 Qu\u00e1 xa, t\u1ef1 \u0111\u00f4\u0323ng t\u00ecm \u0111\u01b0\u1eddng t\u1edbi m\u1ee5c ti\u00eau trong v\u00f9ng l\u00e2n c\u1eadn!").toString();
					}
					break;
				}
				default:
					StringBuffer msgBuffer = new StringBuffer();
					msgBuffer.append("Auto \u0111a\u0301nh: khm\u3010T\u00ean:").append(attackSkill.getId()).append(",range:")
							.append(attackSkill.getRange()).append(",style1:").append(attackSkill.getStyle1()).append(",style2:")
							.append(attackSkill.getStyle2()).append(", Di\u1ec5n vi\u00ean: ").append(attackSkill.getCastTime())
							.append("Attack:").append(attackSkill.getDelay()).append("\u3011 L\u00fd do:")
							.append(Skill.getFailReason(resultCode)).append("]").toString();
					// Any other checkUse code disarms the attacker.
					reset();
					break;
			}
			return;
		} else if (target != null) {
			StringBuffer msgBuffer = new StringBuffer();
			msgBuffer.append("Auto \u0111a\u0301nh: T\u1ed5ng ch\u1ec9 ti\u00eau [").append(target.getName()).append("] K t\u1ea5n c\u00f4ng [")
					.append(player.getRelation(target)).append("] Ng\u0103n t\u1ea5n c\u00f4ng").toString();
			
		}
		reset();
	}
	
	/**
	 * Helper for dashing toward a destination.
	 */
	private void dashTo(Account account, int destX, int destY) {
		// Moves only when the destination is more than 25 away and visible. The path stops 25
		// short along the straight line. Example: player (0,0) and destination (100,0) give
		// distance 100, length 75 and end point ((0*25 + 100*75)/100, 0) = (75,0).
		int distance = distance(player.getX(), player.getY(), destX, destY);
		if (distance > 25 
			&& account.getWorld().collision.isVisible(player.getX(), player.getY(), (short)destX, (short)destY)) {
			short[] coordsX = new short[2];
			short[] coordsY = new short[2];
			short[] lengths = new short[1];
			coordsX[0] = player.getX();
			coordsY[0] = player.getY();
			lengths[0] = (short)(distance - 25);
			coordsX[1] = (short)(((coordsX[0] * 25) + (destX * (distance - 25))) / distance);
			coordsY[1] = (short)(((coordsY[0] * 25) + (destY * (distance - 25))) / distance);

			// A walk speed of 0 would divide by zero in the timing, so no path is made. Otherwise
			// the duration is length * 1000 / speed. Example: 75 * 1000 / 150 = 500 added to
			// GameUtil.currentTime().
			if (player.getWalkSpeed() != 0) {
				MovePath path = new MovePath(
					GameUtil.currentTime() + (((distance - 25) * 1000) / player.getWalkSpeed()), 
					player.getWalkSpeed(), lengths, coordsX, coordsY);
				player.walkAlong(path);
				player.sendUpdate();
			}
		}
	}
	
	/**
	 * Leaves player and targetSelector null. queueSkill then returns at its first check, and
	 * onTick stays disarmed.
	 */
	public AutoAttacker() {}
	
	/**
	 * Check if two rectangles overlap
	 */
	public static boolean rectOverlap(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
		// Strict comparisons mean rectangles that only share an edge do not overlap. Example:
		// right1 = 10 and left2 = 10 gives false.
		if (left2 < right1 && top2 < bottom1 && right2 > left1 && bottom2 > top1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Determine orientation of triangle {x1,y1}{x2,y2}{x3,y3}
	 * Returns -1, 0 or 1 by the sign of the cross product
	 */
	public static int orientation(int x1, int y1, int x2, int y2, int x3, int y3) {
		// Sign of the 2D cross product of (p2 - p1) and (p3 - p1). Example: (0,0), (1,0), (0,1)
		// gives 1*1 - 0*0 = 1, so the result is 1.
		int result = (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1);
		if (result < 0) {
			return -1;
		} else if (result == 0) {
			return 0;
		} else {
			return 1;
		}
	}
	
	/**
	 * Axis-aligned pairs return the exact absolute difference. Other pairs return the truncated
	 * integer square root of the squared length. Examples: (0,0)-(3,4) gives 5, and (0,0)-(1,1)
	 * gives isqrt(2) = 1.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		int xDiff = x1 - x2;
		int yDiff = y1 - y2;
		
		if (xDiff == 0) {
			if (yDiff > 0) {
				return yDiff;
			}
			return -yDiff;
		}
		if (yDiff == 0) {
			if (xDiff > 0) {
				return xDiff;
			}
			return -xDiff;
		}
		
		return (int)isqrt((xDiff * xDiff) + (yDiff * yDiff));
	}
	
	/**
	 * Integer square root function
	 */
	public static long isqrt(long n) {
		long result = 0;
		// Bit-by-bit square root. i starts at 2^62 and moves down by powers of four, each step
		// deciding one bit of the result. A negative n never reaches tmp, so the result is 0.
		// Example: n = 10 returns 3.
		for (long i = 4611686018427387904L; i > 0; i >>= 2) {
			long tmp = result + i;
			if (n >= tmp) {
				n -= tmp;
				result = (result >> 1) + i;
			} else {
				result >>= 1;
			}
		}
		return result;
	}
	
	/**
	 * Check if point is inside polygon
	 */
	public static boolean containsPoint(short[] xCoords, short[] yCoords, int x, int y, boolean allowVertex) {
		// The point counts as inside when it is never on the negative side of any edge from vertex
		// i to vertex i+1, wrapping to vertex 0. Points on an edge therefore count as inside.
		// Empty arrays run no loop and return true.
		for (int i = 0; i < xCoords.length; ++i) {
			int nextIdx = i + 1;
			if (nextIdx >= xCoords.length) {
				nextIdx = 0;
			}
			if (orientation(xCoords[i], yCoords[i], xCoords[nextIdx], yCoords[nextIdx], x, y) < 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Determine which side of line a point is on
	 */
	public static short sideOfLine(short lineX1, short lineY1, short lineX2, short lineY2, short pointX, short pointY) {
		// Same sign test as orientation, taking shorts and returning a short.
		int result = (lineX2 - lineX1) * (pointY - lineY1) - (lineY2 - lineY1) * (pointX - lineX1);
		if (result < 0) {
			return -1;
		} else if (result == 0) {
			return 0;
		} else {
			return 1;
		}
	}
	
	/**
	 * Calculate intersection point of two line segments
	 */
	public static short[] segmentIntersection(short p1X, short p1Y, short p2X, short p2Y, short p3X, short p3Y, short p4X, short p4Y, short radius) {
		// Quick rejection: if both ends of the second segment lie beyond the first segment's x
		// range, widened by radius on each side, the result is null. The same test then runs on y.
		if (p1X <= p2X && p3X < p1X - radius && p4X < p1X - radius) {
			return null;
		} else if (p1X <= p2X && p3X > p2X + radius && p4X > p2X + radius) {
			return null;
		} else if (p1X >= p2X && p3X > p1X + radius && p4X > p1X + radius) {
			return null;
		} else if (p1X >= p2X && p3X < p2X - radius && p4X < p2X - radius) {
			return null;
		} else {
			if (p1Y <= p2Y && p3Y < p1Y - radius && p4Y < p1Y - radius) {
				return null;
			}
			if (p1Y <= p2Y && p3Y > p2Y + radius && p4Y > p2Y + radius) {
				return null;
			}
			if (p1Y >= p2Y && p3Y > p1Y + radius && p4Y > p1Y + radius) {
				return null;
			}
			if (p1Y >= p2Y && p3Y < p2Y - radius && p4Y < p2Y - radius) {
				return null;
			}
			
			int dy1 = p2Y - p1Y;
			int dx1 = p2X - p1X;
			int dy2 = p4Y - p3Y;
			int dx2 = p4X - p3X;
			// Zero means the lines are parallel. The next test also rejects lines where
			// |denominator| * 100 is below |dot product|, meaning the angle between them is very
			// small.
			int denominator = dy1 * dx2 - dy2 * dx1;
			
			if (denominator != 0) {
				if (Math.abs(denominator) * 100 >= Math.abs(dy1 * dy2 + dx1 * dx2)) {
					// Solves the two line equations for the crossing point, using long arithmetic
					// and integer division. Example: (0,0)-(10,10) and (0,10)-(10,0) give a
					// denominator of 200 and the point (1000/200, -1000/-200) = (5,5).
					long intPx = (1L * dy1 * dx2 * p1X - 1L * dy2 * dx1 * p3X - 1L * dx1 * dx2 * p1Y + 1L * dx1 * dx2 * p3Y) / denominator;
					long intPy = (1L * dx1 * dy2 * p1Y - 1L * dx2 * dy1 * p3Y + 1L * dy1 * dy2 * p3X - 1L * dy1 * dy2 * p1X) / (denominator * -1);
					// A product of 0 or less means intPx lies within that segment's x range. Zero
					// usually means a vertical segment or an endpoint, so those cases also test
					// the y range or the radius.
					long dot1 = (intPx - p1X) * (intPx - p2X);
					long dot2 = (intPx - p3X) * (intPx - p4X);
					
					// In the example, dot1 = 5 * -5 = -25 and dot2 = -25. Both are strictly
					// negative, so {5,5} is returned without any radius test.
					if (dot1 <= 0L && dot2 <= 0L) {
						if (dot1 == 0L && dot2 < 0L) {
							if ((intPy - p1Y) * (intPy - p2Y) <= 0L || Math.abs(intPy - p1Y) <= radius || Math.abs(intPy - p2Y) <= radius) {
								return new short[]{(short)intPx, (short)intPy};
							}
						} else if (dot1 < 0L && dot2 == 0L) {
							if ((intPy - p3Y) * (intPy - p4Y) <= 0L || Math.abs(intPy - p3Y) <= radius || Math.abs(intPy - p4Y) <= radius) {
								return new short[]{(short)intPx, (short)intPy};
							}
						} else if (dot1 == 0L && dot2 == 0L) {
							if (((intPy - p1Y) * (intPy - p2Y) <= 0L || Math.abs(intPy - p1Y) <= radius || Math.abs(intPy - p2Y) <= radius) 
								&& ((intPy - p3Y) * (intPy - p4Y) <= 0L || Math.abs(intPy - p3Y) <= radius || Math.abs(intPy - p4Y) <= radius)) {
								return new short[]{(short)intPx, (short)intPy};
							}
						} else {
							return new short[]{(short)intPx, (short)intPy};
						}
					} else {
						// The crossing lies outside at least one segment's x range. It is still
						// accepted when it is within radius (Manhattan distance) of an endpoint of
						// one segment and inside the other segment's range.
						if (Math.abs(intPx - p3X) + Math.abs(intPy - p3Y) <= radius 
							|| Math.abs(intPx - p4X) + Math.abs(intPy - p4Y) <= radius) {
							if (dot1 < 0L) {
								return new short[]{(short)intPx, (short)intPy};
							} else if (dot1 == 0L && (intPy - p1Y) * (intPy - p2Y) <= 0L) {
								return new short[]{(short)intPx, (short)intPy};
							}
						}
						if (Math.abs(intPx - p1X) + Math.abs(intPy - p1Y) <= radius 
							|| Math.abs(intPx - p2X) + Math.abs(intPy - p2Y) <= radius) {
							if (dot2 < 0L) {
								return new short[]{(short)intPx, (short)intPy};
							} else if (dot2 == 0L && (intPy - p3Y) * (intPy - p4Y) <= 0L) {
								return new short[]{(short)intPx, (short)intPy};
							}
						}
					}
				}
				return null;
			}
			return null;
		}
	}
}
