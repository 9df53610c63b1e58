/*
 * Checks the Clock activity, whose places hour_01 to hour_13 each stand for a pile kept in
 * hourGroup[h][1..4] and show either a face-up card or a tag such as hour13. Tests put cards
 * straight into hourGroup and onto the views with one_card, tap places, and read view tags,
 * cardCount and the count text. Among the checks are playing a face-up card to the pile of its
 * value, turning the middle pile, the level-1 deal, the score history and how a deal ends in a win
 * or in done.
 */
package mira.alberto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ClockTest extends GameCase
{
    /**
     * hour(5) gives "hour_05" and hour(13) gives "hour_13".
     */
    static String hour(int h)
    {
        return "hour_" + (h < 10 ? "0" : "") + h;
    }

    @Test public void playTheFaceUpCardToItsHourAndComeBack()
    {
        Clock game = open(Clock.class, null);
        // A fresh deal shows the middle pile's hourGroup[13][4] face up on hour_13.
        assertEquals(game.hourGroup[13][4], card(game, "hour_13"));
        game.hourGroup[13][4] = "s5";
        game.one_card("s5", "hour_13");
        game.hourGroup[5][4] = "h9";

        // A tap on hour_03 while s5 is face up leaves s5 where it is.
        tap(game, "hour_03");
        assertEquals("s5", card(game, "hour_13"));
        // A tap on hour_05 plays s5 there: the middle shows hour13 again, hour 5 turns up its h9,
        // and the count reads 1.
        tap(game, "hour_05");
        assertEquals("hour13", card(game, "hour_13"));
        assertEquals("h9", card(game, "hour_05"));
        assertEquals("1", game.count.getText().toString());
        // Playing h9 on hour 9 leaves hour 5 showing hour05 and turns up hour 9's fourth card; the
        // count reads 2.
        tap(game, "hour_09");
        assertEquals("hour05", card(game, "hour_05"));
        assertEquals(game.hourGroup[9][4], card(game, "hour_09"));
        assertEquals("2", game.count.getText().toString());

        leave();
        Clock back = open(Clock.class, null);
        assertEquals(card(game, "hour_09"), card(back, "hour_09"));
        assertEquals("hour13", card(back, "hour_13"));
        assertEquals(2, back.cardCount);
        // The reopened game keeps the count, and the slot h9 was played from stays empty.
        assertEquals("", back.hourGroup[5][4]);
        tap(back, "finish");
        assertTrue(back.isFinishing());
    }

    @Test public void withNoCardFaceUpTheMiddlePileTurnsItsTopCard()
    {
        Clock game = open(Clock.class, null);
        game.one_card("hour13", "hour_13");
        // With nothing face up, a tap on another pile does nothing; a tap on the middle turns up
        // its top card without counting it.
        tap(game, "hour_04");
        assertEquals("hour04", card(game, "hour_04"));
        tap(game, "hour_13");
        assertEquals(game.hourGroup[13][4], card(game, "hour_13"));
        assertEquals(0, game.cardCount);
    }

    /** While d12 is face up on hour 4, a tap on the face-down middle pile leaves board and count as they are. */
    @Test public void theMiddlePileRefusesAFaceUpCardOfAnotherValue()
    {
        Clock game = open(Clock.class, null);
        game.one_card("hour13", "hour_13");
        game.hourGroup[4][4] = "d12";
        game.one_card("d12", "hour_04");
        tap(game, "hour_13");
        assertEquals("d12", card(game, "hour_04"));
        assertEquals("d12", game.hourGroup[4][4]);
        assertEquals("hour13", card(game, "hour_13"));
        // A single space is the count text before any card is counted.
        assertEquals(" ", game.count.getText().toString());
    }

    @Test public void levelOneKeepsTheThirteensOutOfTheMiddlePile()
    {
        Clock game = open(Clock.class, null);
        // The level button goes from 1 to 2, then back, with the tag reading level1.
        tap(game, "level");
        assertEquals(2, game.level);
        tap(game, "level");
        assertEquals("level1", view(game, "level").getTag());
        // The redeal still holds 52 different cards; none of the middle pile's four is a 13, and
        // exactly four piles from 1 to 12 have a 13 at the bottom, so all four 13s lie there.
        Set<String> all = new HashSet<>();
        for (int h = 1; h <= 13; h++) for (int j = 1; j <= 4; j++) all.add(game.hourGroup[h][j]);
        assertEquals(52, all.size());
        for (int j = 1; j <= 4; j++) assertNotEquals(13, game.Vars_get_no(game.hourGroup[13][j]));
        int bottoms = 0;
        for (int h = 1; h <= 12; h++) if (game.Vars_get_no(game.hourGroup[h][1]) == 13) bottoms++;
        assertEquals(4, bottoms);
    }

    @Test public void theScoresKeepTheLastTwentyAboveThirty()
    {
        Clock game = open(Clock.class, null);
        // Each "shuffle" records the cardCount then set: 31 to 50 and 52 make 21 scores above 30,
        // so the list of 20 drops 31, never shows 12, and shows 52 between ** marks.
        int[] scores = {12, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 52};
        for (int score : scores) {
            game.cardCount = score;
            tap(game, "shuffle");
        }
        tap(game, "history_but");
        StringBuilder last = new StringBuilder("Last 20 scores\n");
        for (int score = 32; score <= 50; score++) last.append(score).append("\n");
        assertEquals(last + "** 52 **\n", game.history_score.getText().toString());

        game.cardCount = 40;
        // finish records the running count as well, as the newest entry history_20.
        tap(game, "finish");
        assertEquals(40, game.getSharedPreferences("score", 0).getInt("history_20", 0));
    }

    /** Empties every pile but one face-up s7 on pile 3, with 51 cards played. */
    Clock lastCard()
    {
        Clock game = open(Clock.class, null);
        for (int h = 1; h <= 13; h++) {
            // Each pile is emptied and its place shows a tag such as xhour03.
            for (int j = 1; j <= 4; j++) game.hourGroup[h][j] = "";
            game.one_card("x" + hour(h).replace("_", ""), hour(h));
        }
        game.hourGroup[3][1] = "s7";
        game.one_card("s7", "hour_03");
        game.cardCount = 51;
        return game;
    }

    @Test public void playingTheLastCardWinsAndAFaceDownPileLeftLoses()
    {
        Clock game = lastCard();
        // Tapping hour_07 plays s7 as the 52nd card, which shows the smiley and leaves xhour03 on
        // pile 3.
        tap(game, "hour_07");
        assertTrue(shown(game, "smiley"));
        assertEquals("xhour03", card(game, "hour_03"));

        Clock lost = lastCard();
        // With h2 still face down on pile 5, the same play shows done, not the smiley, and counts
        // 52 cards.
        lost.hourGroup[5][1] = "h2";
        lost.one_card("hour05", "hour_05");
        tap(lost, "hour_07");
        assertFalse(shown(lost, "smiley"));
        assertTrue(shown(lost, "done"));
        assertEquals("You clicked 52 cards", lost.count.getText().toString());
    }

    /** At level 2, a 13 played on the used-up middle pile after 27 cards ends the deal at once with 28, and a further tap counts no card. */
    @Test public void aLevelTwoDealThatEndsEarlyShowsDoneWithItsCount()
    {
        Clock game = open(Clock.class, null);
        tap(game, "level");
        // The middle pile is emptied and d13 lies face up on hour 4, with 27 cards counted.
        for (int j = 1; j <= 4; j++) game.hourGroup[13][j] = "";
        game.one_card("xhour13", "hour_13");
        game.hourGroup[4][4] = "d13";
        game.one_card("d13", "hour_04");
        game.cardCount = 27;
        tap(game, "hour_13");
        assertTrue(shown(game, "done"));
        assertFalse(shown(game, "smiley"));
        assertEquals("You clicked 28 cards", game.count.getText().toString());
        // Once the deal has ended, a further tap leaves the count at 28.
        tap(game, "hour_13");
        assertEquals("You clicked 28 cards", game.count.getText().toString());
    }
}
