/*
 * Runs one three-round Robocode battle of Mosquito against itself before the tests, gathering
 * per-turn statistics in static fields. The assertions then check radar lock, firing power and
 * when movement starts. A last test calls Mosquito's event handlers directly and checks its static
 * state.
 */
package robar.nano;

import static org.junit.Assert.*;

import org.junit.*;
import robocode.*;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

public class MosquitoTest {
    static int alive, locked, moved, early;
    static double power, damage, enemyE;
    static boolean dropped;

    @BeforeClass public static void battle() {
        System.setProperty("ROBOTPATH", "target/classes");
        RobocodeEngine engine = new RobocodeEngine();
        engine.addBattleListener(new BattleAdaptor() {
            public void onRoundStarted(RoundStartedEvent e) { dropped = false; }
            public void onTurnEnded(TurnEndedEvent e) {
                ITurnSnapshot t = e.getTurnSnapshot();
                // Both robots are Mosquito instances; index 0 is the one measured, index 1 is its
                // opponent.
                IRobotSnapshot me = t.getRobots()[0], it = t.getRobots()[1];
                damage = me.getScoreSnapshot().getTotalBulletDamageScore();
                for (IBulletSnapshot b : t.getBullets()) { power = Math.max(power, b.getPower()); }
                // dropped latches true on the first turn of a round in which the opponent's energy
                // falls, so early counts moves made before that.
                dropped |= it.getEnergy() < enemyE; enemyE = it.getEnergy();
                if (me.getVelocity() != 0) { moved++; if (!dropped) early++; }
                if (me.getEnergy() > 0 && it.getEnergy() > 0) {
                    alive++;
                    // atan2(dx, dy) gives a bearing measured clockwise from north, the convention
                    // Robocode headings use.
                    double toEnemy = Math.atan2(it.getX() - me.getX(), it.getY() - me.getY());
                    if (Math.cos(toEnemy - me.getRadarHeading()) > 0.64) { locked++; } // within 50 degrees
                }
            }
        });
        // The true flag makes runBattle block until the battle ends, so the statistics are
        // complete before any test runs.
        engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("robar.nano.Mosquito*,robar.nano.Mosquito*")), true);
        engine.close();
    }

    @Test public void radarLock() { assertTrue(locked > 0.7 * alive); }

    @Test public void aimAndFire() { assertEquals(2.2, power, 1e-9); assertTrue(damage > 0); }

    @Test public void dodgeAfterEnemyFires() { assertEquals(0, early); assertTrue(moved > 0); }

    @Test public void movementRules() {
        Mosquito m = new Mosquito();
        Mosquito.prevE = 50;
        m.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 0, 0, 2, "a", "b", true, 1)));
        // The expected 6 is three times the bullet's power of 2, the energy Robocode returns to a
        // robot whose bullet hits.
        assertEquals(56, Mosquito.prevE, 0);
        m.onHitWall(null);
        assertEquals(1, Mosquito.direction, 0);
        m.onDeath(null);
        m.onHitWall(null);
        assertEquals(-1, Mosquito.direction, 0);
        m.onDeath(null);
        assertEquals(100, Mosquito.invChance, 0);
    }
}
