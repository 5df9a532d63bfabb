/*
 * Keeps all championship progress in static state: unlocked entries, per-cup and per-race placings
 * (-1 while unset), the current cup and race, a spendable score, and four kart stat records with
 * their upgrade levels. Race outcomes enter through addRaceResult, which pays a place bonus,
 * advances currentRace and, after a cup's last race, records the cup placing through setCupResult.
 * buyUpgrade then spends score to raise a kart's stats. save and load stream the same fields in
 * the same order. initUpgrades and resetKarts must run before any kart or upgrade call, because
 * upgradeTables and karts start out holding nulls.
 */
package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameProgress {
   /**
    * One reward table per kart index, filled by initUpgrades and read directly by the upgrade
    * methods.
    */
   private static RewardTable[] upgradeTables = new RewardTable[4];
   /**
    * Indexed by cup placing 0..2, not by cup: placing 1 adds 300 in every cup.
    */
   private static int[] cupPlaceBonus = new int[]{200, 300, 400};
   /**
    * Indexed [cup][race place]; place 3 earns 0 and places above 3 are out of range. Example:
    * place 0 in cup 1 adds 300.
    */
   private static int[][] racePlaceBonus = new int[][]{{250, 180, 150, 0}, {300, 250, 200, 0}, {350, 300, 150, 0}};
   /**
    * Per-kart stat triple x, y, z plus upgradeLevels; buyUpgrade adds reward bonuses to x, y and
    * z, and save writes all of them.
    */
   private static Point3[] karts = new Point3[4];
   /**
    * Only entry 0 starts true; checkCupWin opens later entries.
    */
   public static boolean[] unlocked;
   public static int[] cupPlaces;
   /**
    * Row lengths 5, 6 and 7 set each cup's race count, which isCupFinished, getRaceCount and the
    * save layout all depend on.
    */
   private static int[][] racePlaces;
   /**
    * Track ids run on across cups, so cup 1 starts at 5 and cup 2 at 11, the values restartCup
    * puts in cupOffset.
    */
   private static int[][] trackIds;
   public static int currentCup;
   /**
    * Equals the current cup's row length once its last race is recorded.
    */
   public static int currentRace;
   public static int score;
   /** The kart the player drives, 0 to 3; saved with the championship. */
   public static int selectedKart;
   /**
    * First track id of the current cup; restartCup derives it, load restores it and the resets
    * zero it.
    */
   public static int cupOffset;
   /**
    * High and low ends of the four stat ranges that speedFor, accelFor, turnFor and gripFor blend
    * between.
    */
   public static float speedHigh;
   private static float accelHigh;
   private static float turnHigh;
   private static float gripHigh;
   private static float speedLow;
   private static float accelLow;
   private static float turnLow;
   private static float gripLow;
   /**
    * Rows by track id 0..17, columns by opponent slot 0..3; read through getOpponentFactor.
    */
   private static float[][] opponentFactors;

   static {
      int[] thresholds = new int[]{0, 1000, 2000, 4000};
      unlocked = new boolean[]{true, false, false, false};
      cupPlaces = new int[]{-1, -1, -1};
      // -1 marks a race not yet run.
      racePlaces = new int[][]{{-1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1}};
      trackIds = new int[][]{{0, 1, 2, 3, 4}, {5, 6, 7, 8, 9, 10}, {11, 12, 13, 14, 15, 16, 17}};
      currentCup = 0;
      currentRace = 0;
      score = 0;
      selectedKart = 0;
      cupOffset = 0;
      speedHigh = 1.9F;
      accelHigh = 1.8F;
      turnHigh = 110.0F;
      gripHigh = 1.0F;
      speedLow = 1.4F;
      accelLow = 0.5F;
      turnLow = 60.0F;
      gripLow = 0.2F;
      opponentFactors = new float[][]{{0.2F, 0.18F, 0.15F, 0.12F}, {0.28F, 0.24F, 0.22F, 0.2F}, {0.28F, 0.24F, 0.22F, 0.17F}, {0.34F, 0.3F, 0.27F, 0.23F}, {0.37F, 0.35F, 0.3F, 0.29F}, {0.4F, 0.35F, 0.3F, 0.25F}, {0.5F, 0.45F, 0.4F, 0.35F}, {0.5F, 0.45F, 0.4F, 0.35F}, {0.6F, 0.55F, 0.5F, 0.45F}, {0.6F, 0.55F, 0.5F, 0.45F}, {0.65F, 0.6F, 0.55F, 0.5F}, {0.8F, 0.75F, 0.7F, 0.65F}, {0.85F, 0.8F, 0.7F, 0.65F}, {0.85F, 0.8F, 0.7F, 0.65F}, {0.9F, 0.85F, 0.8F, 0.75F}, {0.9F, 0.85F, 0.8F, 0.75F}, {1.0F, 0.95F, 0.9F, 0.85F}, {1.0F, 0.95F, 0.9F, 0.85F}};
   }

   /**
    * Starts a new championship: clears cup, race, score, kart choice and all placings and rebuilds
    * the karts, but keeps unlocked entries, unlike resetAll.
    */
   public static void resetProgress() {
      cupOffset = 0;
      currentCup = 0;
      currentRace = 0;
      score = 0;
      selectedKart = 0;

      for(int cup = 0; cup < cupPlaces.length; ++cup) {
         cupPlaces[cup] = -1;
      }

      for(int cup = 0; cup < racePlaces.length; ++cup) {
         for(int race = 0; race < racePlaces[cup].length; ++race) {
            racePlaces[cup][race] = -1;
         }
      }

      // Replaces every kart with a fresh Point3, dropping the bonuses bought on the old objects.
      resetKarts();
   }

   public static void resetAll() {
      cupOffset = 0;
      currentCup = 0;
      currentRace = 0;
      score = 0;
      selectedKart = 0;

      for(int index = 0; index < unlocked.length; ++index) {
         // index <= 0 holds only for entry 0, restoring the initial unlock state.
         unlocked[index] = index <= 0;
      }

      for(int cup = 0; cup < cupPlaces.length; ++cup) {
         cupPlaces[cup] = -1;
      }

      for(int cup = 0; cup < racePlaces.length; ++cup) {
         for(int race = 0; race < racePlaces[cup].length; ++race) {
            racePlaces[cup][race] = -1;
         }
      }

      resetKarts();
   }

   /**
    * Replays the current cup from its first race: clears Game points, sets cupOffset to the cup's
    * first track id, and wipes this cup's placing and race results.
    */
   public static void restartCup() {
      Game.resetPoints();
      cupOffset = 0;
      currentRace = 0;

      // Cup 0 starts at track 0, cup 1 at 5, cup 2 at 11, matching trackIds; any other cup leaves
      // cupOffset at 0.
      switch(currentCup) {
      case 0:
         cupOffset = 0;
         break;
      case 1:
         cupOffset = 5;
         break;
      case 2:
         cupOffset = 11;
      }

      cupPlaces[currentCup] = -1;

      for(int race = 0; race < racePlaces[currentCup].length; ++race) {
         racePlaces[currentCup][race] = -1;
      }

      // For cups after the first, the previous cup's race results are cleared as well, while its
      // cup placing stays.
      if (currentCup > 0) {
         for(int race = 0; race < racePlaces[currentCup - 1].length; ++race) {
            racePlaces[currentCup - 1][race] = -1;
         }
      }

   }

   /**
    * 7 is cup 2's race count, so this turns true once every race of the last cup is recorded.
    */
   public static boolean isGameFinished() {
      return currentCup == 2 && currentRace == 7;
   }

   /**
    * Layout: five ints, four booleans, three cup placings, 18 race places (5 + 6 + 7), then per
    * kart three floats and four upgrade levels; load must read in this same order.
    */
   public static void save(DataOutputStream stream) throws IOException {
      stream.writeInt(currentCup);
      stream.writeInt(currentRace);
      stream.writeInt(score);
      stream.writeInt(selectedKart);
      stream.writeInt(cupOffset);

      for(int index = 0; index < unlocked.length; ++index) {
         stream.writeBoolean(unlocked[index]);
      }

      for(int cup = 0; cup < cupPlaces.length; ++cup) {
         stream.writeInt(cupPlaces[cup]);
      }

      for(int cup = 0; cup < racePlaces.length; ++cup) {
         for(int race = 0; race < racePlaces[cup].length; ++race) {
            stream.writeInt(racePlaces[cup][race]);
         }
      }

      // Needs resetKarts or a load to have filled karts; a null entry throws here.
      for(int index = 0; index < karts.length; ++index) {
         Point3 kart = karts[index];
         stream.writeFloat(kart.x);
         stream.writeFloat(kart.y);
         stream.writeFloat(kart.z);

         // Four upgrade categories per kart, matching the rows of each reward table.
         for(int category = 0; category < 4; ++category) {
            stream.writeInt(kart.upgradeLevels[category]);
         }
      }

   }

   /**
    * Reads into the existing arrays and kart objects, so their sizes decide how much is read and
    * karts must already be non-null. cupOffset is taken from the stream, not recomputed.
    */
   public static void load(DataInputStream stream) throws IOException {
      currentCup = stream.readInt();
      currentRace = stream.readInt();
      score = stream.readInt();
      selectedKart = stream.readInt();
      cupOffset = stream.readInt();

      for(int index = 0; index < unlocked.length; ++index) {
         unlocked[index] = stream.readBoolean();
      }

      for(int cup = 0; cup < cupPlaces.length; ++cup) {
         cupPlaces[cup] = stream.readInt();
      }

      for(int cup = 0; cup < racePlaces.length; ++cup) {
         for(int race = 0; race < racePlaces[cup].length; ++race) {
            racePlaces[cup][race] = stream.readInt();
         }
      }

      for(int index = 0; index < karts.length; ++index) {
         Point3 kart = karts[index];
         kart.x = stream.readFloat();
         kart.y = stream.readFloat();
         kart.z = stream.readFloat();

         for(int category = 0; category < 4; ++category) {
            kart.upgradeLevels[category] = stream.readInt();
         }
      }

   }

   /**
    * Returns the live record, so changes show up in later saves and upgrades.
    */
   public static Point3 getKart(int index) {
      return karts[index];
   }

   /**
    * Replaces the score rather than adding to it.
    */
   public static void setBonusScore(int value) {
      score = value;
   }

   public static boolean isUnlocked(int index) {
      return unlocked[index];
   }

   // Unlocks the next entry when the player leads the standings.
   public static boolean checkCupWin() {
      // Place 0 leads the standings. Winning cup N unlocks entry N + 1.
      if (Game.getStanding(Game.getPlayer()) == 0) {
         // A cup outside 0..2 unlocks nothing but still reports a win.
         switch(currentCup) {
         case 0:
            unlocked[1] = true;
            break;
         case 1:
            unlocked[2] = true;
            break;
         case 2:
            unlocked[3] = true;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * True only after the cup's last race with a qualifying placing: 0..2 in cup 0, 0..1 in cup 1,
    * exactly 0 in any later cup. An unset -1 placing fails. Example: cup 1 with placing 2 gives
    * false.
    */
   public static boolean hasQualified() {
      if (isCupFinished()) {
         if (currentCup == 0) {
            if (cupPlaces[0] <= 2 && cupPlaces[0] >= 0) {
               return true;
            }
         } else if (currentCup == 1) {
            if (cupPlaces[1] <= 1 && cupPlaces[1] >= 0) {
               return true;
            }
         } else if (cupPlaces[2] == 0) {
            return true;
         }
      }

      return false;
   }

   public static boolean isCupFinished() {
      // Race counts are 5, 6 and 7, so cup 1 ends when currentRace reaches 6.
      if (currentRace == racePlaces[currentCup].length) {
         return true;
      } else {
         return false;
      }
   }

   public static boolean isCupStart() {
      if (currentRace == 0) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Example: cup 1, race 2 gives track 7. Calling this after the cup finishes indexes past the
    * row and throws.
    */
   public static int getCurrentTrack() {
      return trackIds[currentCup][currentRace];
   }

   /**
    * Ignored once the cup is complete. When the last race is recorded, the player's place in the
    * standings becomes the cup result, but only if it is 0..2.
    */
   public static void addRaceResult(int place) {
      if (currentRace < racePlaces[currentCup].length) {
         // place indexes racePlaceBonus and must be 0..3: place 1 in cup 2 adds 300.
         score += racePlaceBonus[currentCup][place];
         // Stores in the current slot, then advances; the last store makes isCupFinished true.
         racePlaces[currentCup][currentRace++] = place;

         int cupPlace;
         // The cup placing comes from Game standings, not from this race's place; standings of 3
         // or more leave the cup placing at -1.
         if (isCupFinished() && (cupPlace = Game.getStanding(Game.getPlayer())) < 3) {
            setCupResult(cupPlace);
         }

      }
   }

   /**
    * Does nothing on the last cup. Otherwise moves to race 0 of the next cup and clears Game
    * points; cupOffset is left as it was.
    */
   public static void nextCup() {
      if (currentCup != 2) {
         currentRace = 0;
         ++currentCup;
         Game.resetPoints();
      }

   }

   /**
    * place indexes cupPlaceBonus, so it must be 0..2: place 2 adds 400. Each call adds the bonus
    * again and overwrites the placing.
    */
   public static void setCupResult(int place) {
      if (currentCup < 3) {
         score += cupPlaceBonus[place];
         cupPlaces[currentCup] = place;
      }

   }

   public static int getRaceCount(int cup) {
      return racePlaces[cup].length;
   }

   public static int getRaceResult(int cup, int race) {
      return racePlaces[cup][race];
   }

   /**
    * Looks one past the current level and gives null when that passes the last reward. Example:
    * with four rewards, level 1 yields rewards[2] and level 3 yields null.
    */
   public static Reward getNextUpgrade(int kart, int category) {
      RewardTable table = upgradeTables[kart];
      int next;
      return (next = karts[kart].upgradeLevels[category] + 1) < table.rewards[category].length ? table.rewards[category][next] : null;
   }

   /**
    * Returns the table's own array.
    */
   public static Reward[] getRewards(int kart, int category) {
      return upgradeTables[kart].rewards[category];
   }

   public static int getUpgradeLevel(int kart, int category) {
      return karts[kart].upgradeLevels[category];
   }

   // Returns the new level, -1 when fully upgraded, -2 when the score is too low.
   public static int buyUpgrade(int kart, int category) {
      int next = karts[kart].upgradeLevels[category];
      Reward[] rewards = upgradeTables[kart].rewards[category];
      ++next;
      if (next < rewards.length) {
         Reward reward;
         // A cost equal to the score is enough and leaves 0.
         if ((reward = rewards[next]).cost <= score) {
            score -= reward.cost;
            // The level rises before the bonus applies, so the returned next equals the new level.
            // Example: buying next 2 adds that reward's three bonus values to x, y and z.
            karts[kart].upgradeLevels[category]++;
            Point3 stats = karts[kart];
            stats.x += reward.bonus[0];
            stats.y += reward.bonus[1];
            stats.z += reward.bonus[2];
            return next;
         } else {
            return -2;
         }
      } else {
         return -1;
      }
   }

   /**
    * Builds one table per kart: rows are the four upgrade categories, each holding four rewards in
    * level order. It must run before getNextUpgrade, getRewards or buyUpgrade.
    */
   public static void initUpgrades() {
      Reward[][] rewards0 = new Reward[][]{{new Reward(150, new float[]{0.02F, 0.08F, 0.0F}, 1, 0), new Reward(250, new float[]{0.02F, 0.09F, 0.0F}, 1, 1), new Reward(300, new float[]{0.04F, 0.08F, 0.0F}, 1, 2), new Reward(500, new float[]{0.05F, 0.1F, 0.0F}, 1, 3)},
            {new Reward(300, new float[]{0.08F, 0.0F, 0.0F}, 2, 0), new Reward(500, new float[]{0.1F, 0.0F, 0.0F}, 2, 1), new Reward(800, new float[]{0.12F, 0.0F, 0.0F}, 2, 2), new Reward(1200, new float[]{0.15F, 0.0F, 0.0F}, 2, 3)},
            {new Reward(250, new float[]{0.02F, 0.08F, 0.0F}, 3, 0), new Reward(300, new float[]{0.03F, 0.09F, 0.0F}, 3, 1), new Reward(350, new float[]{0.04F, 0.11F, 0.0F}, 3, 2), new Reward(400, new float[]{0.05F, 0.14F, 0.0F}, 3, 3)},
            {new Reward(300, new float[]{0.0F, 0.0F, 0.08F}, 0, 0), new Reward(400, new float[]{0.0F, 0.0F, 0.12F}, 0, 1), new Reward(500, new float[]{0.0F, 0.0F, 0.15F}, 0, 2), new Reward(600, new float[]{0.0F, 0.0F, 0.2F}, 0, 3)}};
      upgradeTables[0] = new RewardTable(rewards0);
      Reward[][] rewards1 = new Reward[][]{{new Reward(200, new float[]{0.02F, 0.08F, 0.0F}, 1, 0), new Reward(300, new float[]{0.02F, 0.09F, 0.0F}, 1, 1), new Reward(350, new float[]{0.04F, 0.08F, 0.0F}, 1, 2), new Reward(500, new float[]{0.05F, 0.1F, 0.0F}, 1, 3)},
            {new Reward(350, new float[]{0.08F, 0.0F, 0.0F}, 2, 0), new Reward(550, new float[]{0.1F, 0.0F, 0.0F}, 2, 1), new Reward(900, new float[]{0.12F, 0.0F, 0.0F}, 2, 2), new Reward(1300, new float[]{0.15F, 0.0F, 0.0F}, 2, 3)},
            {new Reward(350, new float[]{0.02F, 0.08F, 0.0F}, 3, 0), new Reward(400, new float[]{0.03F, 0.09F, 0.0F}, 3, 1), new Reward(450, new float[]{0.04F, 0.11F, 0.0F}, 3, 2), new Reward(500, new float[]{0.05F, 0.14F, 0.0F}, 3, 3)},
            {new Reward(350, new float[]{0.0F, 0.0F, 0.08F}, 0, 0), new Reward(450, new float[]{0.0F, 0.0F, 0.12F}, 0, 1), new Reward(550, new float[]{0.0F, 0.0F, 0.15F}, 0, 2), new Reward(700, new float[]{0.0F, 0.0F, 0.2F}, 0, 3)}};
      upgradeTables[1] = new RewardTable(rewards1);
      Reward[][] rewards2 = new Reward[][]{{new Reward(250, new float[]{0.02F, 0.08F, 0.0F}, 1, 0), new Reward(350, new float[]{0.02F, 0.09F, 0.0F}, 1, 1), new Reward(400, new float[]{0.04F, 0.08F, 0.0F}, 1, 2), new Reward(600, new float[]{0.05F, 0.1F, 0.0F}, 1, 3)},
            {new Reward(400, new float[]{0.08F, 0.0F, 0.0F}, 2, 0), new Reward(600, new float[]{0.1F, 0.0F, 0.0F}, 2, 1), new Reward(900, new float[]{0.12F, 0.0F, 0.0F}, 2, 2), new Reward(1400, new float[]{0.15F, 0.0F, 0.0F}, 2, 3)},
            {new Reward(350, new float[]{0.02F, 0.08F, 0.0F}, 3, 0), new Reward(400, new float[]{0.03F, 0.09F, 0.0F}, 3, 1), new Reward(450, new float[]{0.04F, 0.11F, 0.0F}, 3, 2), new Reward(500, new float[]{0.05F, 0.14F, 0.0F}, 3, 3)},
            {new Reward(400, new float[]{0.0F, 0.0F, 0.08F}, 0, 0), new Reward(500, new float[]{0.0F, 0.0F, 0.12F}, 0, 1), new Reward(600, new float[]{0.0F, 0.0F, 0.15F}, 0, 2), new Reward(700, new float[]{0.0F, 0.0F, 0.2F}, 0, 3)}};
      upgradeTables[2] = new RewardTable(rewards2);
      Reward[][] rewards3 = new Reward[][]{{new Reward(300, new float[]{0.02F, 0.08F, 0.0F}, 1, 0), new Reward(400, new float[]{0.02F, 0.09F, 0.0F}, 1, 1), new Reward(450, new float[]{0.04F, 0.08F, 0.0F}, 1, 2), new Reward(650, new float[]{0.05F, 0.1F, 0.0F}, 1, 3)},
            {new Reward(450, new float[]{0.08F, 0.0F, 0.0F}, 2, 0), new Reward(650, new float[]{0.1F, 0.0F, 0.0F}, 2, 1), new Reward(950, new float[]{0.12F, 0.0F, 0.0F}, 2, 2), new Reward(1500, new float[]{0.15F, 0.0F, 0.0F}, 2, 3)},
            {new Reward(400, new float[]{0.02F, 0.08F, 0.0F}, 3, 0), new Reward(500, new float[]{0.03F, 0.09F, 0.0F}, 3, 1), new Reward(600, new float[]{0.04F, 0.11F, 0.0F}, 3, 2), new Reward(700, new float[]{0.05F, 0.14F, 0.0F}, 3, 3)},
            {new Reward(500, new float[]{0.0F, 0.0F, 0.08F}, 0, 0), new Reward(600, new float[]{0.0F, 0.0F, 0.12F}, 0, 1), new Reward(750, new float[]{0.0F, 0.0F, 0.15F}, 0, 2), new Reward(850, new float[]{0.0F, 0.0F, 0.2F}, 0, 3)}};
      upgradeTables[3] = new RewardTable(rewards3);
   }

   /**
    * Base stat triples per kart; each call discards the old objects with their bonuses and levels.
    */
   public static void resetKarts() {
      karts[0] = new Point3(0.3F, 0.1F, 0.1F);
      karts[1] = new Point3(0.4F, 0.2F, 0.0F);
      karts[2] = new Point3(0.3F, 0.3F, 0.2F);
      karts[3] = new Point3(0.4F, 0.3F, 0.3F);
   }

   /**
    * Linear blend: factor 0 gives speedLow, 1 gives speedHigh, 0.5 gives 1.65. Factors outside
    * 0..1 are not clamped and extrapolate.
    */
   public static float speedFor(float factor) {
      return factor * speedHigh + (1.0F - factor) * speedLow;
   }

   public static float accelFor(float factor) {
      return factor * accelHigh + (1.0F - factor) * accelLow;
   }

   /**
    * Same blend for turning: factor 0.5 gives 85.
    */
   public static float turnFor(float factor) {
      return factor * turnHigh + (1.0F - factor) * turnLow;
   }

   public static float gripFor(float factor) {
      return factor * gripHigh + (1.0F - factor) * gripLow;
   }

   /**
    * Slot comes first in the arguments but picks the column; track 11, slot 0 gives 0.8.
    */
   public static float getOpponentFactor(int slot, int track) {
      return opponentFactors[track][slot];
   }
}
