/*
 * Plays the seven solitaire through its views and its rule check. It covers the opening layout,
 * dragging runs and single cards, turning up hidden cards, and the foundations with auto and undo.
 * It also covers kings on empty columns, rank hints and the win marker, and checks that leaving
 * and reopening keeps all 22 rows of the 7 columns.
 */
package mira.alberto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;

public class SevenTest extends GameCase
{
    @Test public void dealDragARunAndACardUndoAndComeBack()
    {
        seven game = open(seven.class, null);
        for (int c = 1; c <= 7; c++) {
            // Row l of column c shows card (l-1)*7+c face up only when c <= l, so column 4 hides
            // rows 1 to 3, and row 8 starts empty.
            for (int l = 1; l <= 7; l++) assertEquals(c <= l ? game.cards.get((l - 1) * 7 + c) : "back", card(game, game.get_pi(l, c)));
            assertEquals("green", card(game, game.get_pi(8, c)));
        }
        // Cards 50 to 52 lie in the three zevel slots.
        for (int z = 1; z <= 3; z++) assertEquals(game.cards.get(49 + z), card(game, "zevel_" + z));

        // d6 and c5 at the bottom of column 3 go onto s7 at the bottom of column 4
        game.one_card("d6", "col_03_06");
        game.one_card("c5", "col_03_07");
        game.one_card("s7", "col_04_07");
        // Dragging the upper card moves the cards under it too, and they land in rows 8 and 9
        // below s7.
        assertTrue(drag(game, "col_03_06", "col_04_07"));
        assertEquals("d6", card(game, "col_04_08"));
        assertEquals("c5", card(game, "col_04_09"));
        assertEquals("green", card(game, "col_03_06"));

        // h7 leaves column 7, whose face-down card above turns up
        game.one_card("h7", "col_07_07");
        game.one_card("s8", "col_02_07");
        assertTrue(drag(game, "col_07_07", "col_02_07"));
        assertEquals("h7", card(game, "col_02_08"));
        // Card 42 is (6-1)*7+7, the hidden card at row 6 of column 7.
        assertEquals(game.cards.get(42), card(game, "col_07_06"));

        // Undo takes back the last drag and turns the revealed card down again.
        tap(game, "undo");
        assertEquals("h7", card(game, "col_07_07"));
        assertEquals("back", card(game, "col_07_06"));
        assertEquals("green", card(game, "col_02_08"));

        leave();
        seven back = open(seven.class, null);
        for (int c = 1; c <= 7; c++) for (int l = 1; l <= 22; l++) assertEquals(card(game, game.get_pi(l, c)), card(back, back.get_pi(l, c)));
        tap(back, "finish");
        assertTrue(back.isFinishing());
        // Finishing clears the game name that the menu stores in the main preferences.
        assertEquals("", back.getSharedPreferences("main", Context.MODE_PRIVATE).getString("name", null));
    }

    @Test public void foundationsTakeAcesThenTheirSuitUpToAWin()
    {
        seven game = open(seven.class, null);
        game.one_card("d1", "col_05_07");
        assertTrue(drag(game, "col_05_07", "ace_1"));
        assertEquals("d1", card(game, "ace_1"));
        // Card 40 is (6-1)*7+5, which turns up once d1 leaves row 7 of column 5.
        assertEquals(game.cards.get(40), card(game, "col_05_06"));

        // auto takes d2 from column 7 and turns up the card above, which undo turns down again
        for (int c = 1; c <= 7; c++) game.one_card("c13", game.get_pi(7, c));
        for (int z = 1; z <= 3; z++) game.one_card("back", "zevel_" + z);
        game.one_card("d2", "col_07_07");
        // This fixes the hidden card above d2 so the reveal can be checked. The other row-7 cards
        // are club kings and the zevel slots are face down.
        game.cards.set(42, "h13");
        tap(game, "auto");
        assertEquals("d2", card(game, "ace_1"));
        assertEquals("h13", card(game, "col_07_06"));
        tap(game, "undo");
        assertEquals("d2", card(game, "col_07_07"));
        assertEquals("back", card(game, "col_07_06"));
        assertEquals("d1", card(game, "ace_1"));

        // only d3 and d2 left on the table
        for (int c = 1; c <= 7; c++) for (int l = 1; l <= 22; l++) game.one_card("green", game.get_pi(l, c));
        for (int z = 1; z <= 3; z++) game.one_card("back", "zevel_" + z);
        game.one_card("d3", "col_01_01");
        game.one_card("d2", "zevel_2");
        // Auto keeps moving: d2 from zevel_2 and d3 from column 1 both reach ace_1, which ends on
        // d3.
        tap(game, "auto");
        assertEquals("d3", card(game, "ace_1"));
        assertEquals("green", card(game, "col_01_01"));
        assertEquals("back", card(game, "zevel_2"));

        game.one_card("h13", "ace_2");
        game.one_card("c13", "ace_3");
        game.one_card("d13", "ace_1");
        game.one_card("s12", "ace_4");
        game.one_card("s13", "col_06_07");
        assertFalse(shown(game, "smiley"));
        // Three foundations stand at kings and spades at the queen, so s13 completes them and the
        // smiley shows.
        assertTrue(drag(game, "col_06_07", "ace_4"));
        assertTrue(shown(game, "smiley"));
    }

    @Test public void aKingAloneTakesAnEmptyColumnAndHintsMarkARank()
    {
        seven game = open(seven.class, null);
        for (int l = 1; l <= 7; l++) game.one_card("green", game.get_pi(l, 1));
        game.one_card("h12", "col_02_07");
        // Only a king may go to an empty column, so h12 is refused and s13 is taken.
        assertFalse(drag(game, "col_02_07", "col_01_01"));
        game.one_card("s13", "col_03_07");
        assertTrue(drag(game, "col_03_07", "col_01_01"));
        assertEquals("s13", card(game, "col_01_01"));

        game.one_card("h9", "col_04_06");
        game.one_card("c4", "col_04_07");
        // Hint 4 tints the cards of rank 4, so c4 is tinted but h9 is not.
        tap(game, "hint_4");
        assertNotNull(((ImageView) view(game, "col_04_07")).getColorFilter());
        assertNull(((ImageView) view(game, "col_04_06")).getColorFilter());
        tap(game, "hint_stop");
        assertNull(((ImageView) view(game, "col_04_07")).getColorFilter());
    }

    @Test public void aCardGoesOnTheOtherColourOneHigherAndFoundationsBuildInSuit()
    {
        seven game = open(seven.class, null);
        // The second card must be one rank above the first. With no mode the colours must differ,
        // so h7 then d8 fails.
        assertEquals(1, game.chk_rezef("h7", "s8", ""));
        assertEquals(1, game.chk_rezef("c7", "d8", ""));
        assertEquals(0, game.chk_rezef("h7", "d8", ""));
        assertEquals(0, game.chk_rezef("h7", "s9", ""));
        // In ace mode a first argument of ace stands for an empty foundation, which takes only an
        // ace, and later cards must match suit.
        assertEquals(1, game.chk_rezef("ace", "s1", "ace"));
        assertEquals(0, game.chk_rezef("ace", "s2", "ace"));
        assertEquals(1, game.chk_rezef("h4", "h5", "ace"));
        assertEquals(0, game.chk_rezef("h4", "s5", "ace"));
    }
}
