/*
 * Robocode robot that circles its scanned opponent and leads each shot for a random enemy speed;
 * an enemy energy drop triggers a new random dodge, and static fields carry the reversal odds
 * across rounds.
 */
package robar.nano;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Mosquito extends AdvancedRobot {
    static double prevE, direction = 1, invChance = 100, turnAm;
    // BV is the bullet speed for fire power FP
    final static double FP = 2.2, BV = 20 - 3*FP;

    public void run() {
        setTurnRadarRight(Double.POSITIVE_INFINITY);
        setAdjustGunForRobotTurn(true);
    }
    public void onScannedRobot(ScannedRobotEvent e) {
        double absB = e.getBearingRadians() + getHeadingRadians();
        // Linear lead: asin(v·sin(enemy heading − bearing)/BV), with v drawn from −8 to 8.
        setTurnGunRightRadians(Utils.normalRelativeAngle(
                absB - getGunHeadingRadians() + Math.asin(
                        (Math.random()*16 - 8) *
                        Math.sin(e.getHeadingRadians() - absB) / BV)));
        setFire(FP);
        if (prevE - (prevE = e.getEnergy()) > 0) { // dodge!
            turnAm = 40*Math.random();
            // With invChance at 100 this always reverses; at 0.01 the odds fall to one in ten
            // thousand.
            if (Math.random() * 100 < invChance) { direction = -direction; }
            setAhead(500*direction); setMaxVelocity(16*Math.random());
        }
        setTurnRight(e.getBearing() + 90 +
                     (e.getDistance() < 200 ? turnAm : -turnAm) * direction);
        // Reversing by the remaining turn swings the radar back on each scan, keeping it on the
        // enemy.
        setTurnRadarLeft(getRadarTurnRemaining());
    }
    // the enemy regains 3x the bullet power when it hits us
    public void onHitByBullet(HitByBulletEvent e) { prevE += 3*e.getPower(); }
    public void onHitWall(HitWallEvent e) {
        if (invChance < 100) { direction = -direction; } }
    /**
     * Toggles between 100 and 0.01, so each death swaps dodge modes; walls reverse the robot only
     * in the low mode.
     */
    public void onDeath(DeathEvent e) { invChance = 1/invChance; }
}
