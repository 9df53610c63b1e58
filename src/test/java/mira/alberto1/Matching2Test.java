/*
 * Plays Matching2 through its views. It covers dealing one card or the whole pack into rows of
 * five, removing two touching cards of one rank, undo, hints, and the end-of-pack and win markers.
 * It also checks that leaving and reopening keeps the board and the count, and ordered fixes the
 * pack so that deals are predictable.
 */
package mira.alberto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;

public class Matching2Test extends GameCase
{
    /** Puts the pack in order: s1 h1 c1 d1 s2 h2 c2 ... */
    static Matching2 ordered(Matching2 game)
    {
        String[] kinds = {"s", "h", "c", "d"};
        // Index i takes suit (i-1) mod 4 and rank (i-1)/4+1, so i=6 gives h2. cardsOrig gets the
        // same value.
        for (int i = 1; i <= 52; i++) game.cards[i] = game.cardsOrig[i] = kinds[(i - 1) % 4] + ((i - 1) / 4 + 1);
        return game;
    }

    @Test public void dealRemoveATouchingPairUndoAndComeBack()
    {
        Matching2 game = ordered(open(Matching2.class, null));
        for (int i = 0; i < 5; i++) tap(game, "deal1");
        assertEquals("s1 h1 c1 d1 s2", row(game, 1));
        assertEquals("5", game.noOfClick.getText().toString());

        tap(game, "line_01_1");
        tap(game, "line_01_2");
        // Removing the pair shifts the rest of the row left and fills the end with green.
        assertEquals("c1 d1 s2 green green", row(game, 1));
        tap(game, "deal1");
        assertEquals("c1 d1 s2 h2 green", row(game, 1));
        // Undo puts the pair back but keeps the deal, so h2 moves on to the first slot of row 2
        // and the count stays at six.
        tap(game, "undo");
        assertEquals("s1 h1 c1 d1 s2", row(game, 1));
        assertEquals("h2", card(game, "line_02_1"));

        leave();
        Matching2 back = open(Matching2.class, null);
        assertEquals("s1 h1 c1 d1 s2", row(back, 1));
        assertEquals("h2", card(back, "line_02_1"));
        assertEquals("6", back.noOfClick.getText().toString());
        tap(back, "finish");
        assertTrue(back.isFinishing());
    }

    @Test public void dealAllHintsThePairsAndDealingPastThePackIsDone()
    {
        Matching2 game = open(Matching2.class, null);
        tap(game, "dealall");
        assertEquals("52", game.noOfClick.getText().toString());
        // Fifty-two cards in rows of five end at the second slot of row 11.
        assertEquals(game.cards[52], card(game, "line_11_2"));

        String[][] board = {{"line_01_1", "s4"}, {"line_01_2", "h4"}, {"line_01_4", "c2"}, {"line_01_5", "s9"},
            {"line_02_4", "h12"}, {"line_02_5", "d11"}, {"line_03_4", "c3"}, {"line_03_5", "h6"}};
        // one_card takes the card first and the slot second.
        for (String[] place : board) game.one_card(place[1], place[0]);
        tap(game, "hint");
        assertNotNull(((ImageView) view(game, "line_01_1")).getColorFilter());
        assertNotNull(((ImageView) view(game, "line_01_2")).getColorFilter());
        // Nothing touching d11 has its rank, so it stays untinted.
        assertNull(((ImageView) view(game, "line_02_5")).getColorFilter());

        assertFalse(shown(game, "done"));
        tap(game, "hint");
        tap(game, "deal1");
        assertTrue(shown(game, "done"));
    }

    @Test public void onlyTouchingCardsOfOneRankMatch()
    {
        Matching2 game = open(Matching2.class, null);
        game.one_card("s7", "line_03_2");
        game.one_card("h7", "line_04_3");
        game.one_card("d7", "line_03_4");
        game.one_card("c8", "line_04_2");
        assertTrue(game.check_match("line_03_2", "line_04_3"));
        // Diagonal neighbours count as touching. d7 two columns away and c8 of another rank do not
        // match, and a card does not match itself.
        assertFalse(game.check_match("line_03_2", "line_03_4"));
        assertFalse(game.check_match("line_03_2", "line_04_2"));
        assertFalse(game.check_match("line_03_2", "line_03_2"));
    }

    @Test public void removingTheLastPairOfTheDealtPackWins()
    {
        Matching2 game = ordered(open(Matching2.class, null));
        tap(game, "dealall");
        // Only indices 20 and 40 hold cards, d5 and h5, and every other slot is set to green.
        for (int i = 1; i <= 52; i++) if (i != 20 && i != 40) game.cards[i] = "?";
        game.cards[20] = "d5";
        game.cards[40] = "h5";
        game.one_card(game.cards[20], "line_01_1");
        game.one_card(game.cards[40], "line_01_2");
        for (int k = 3; k <= 52; k++) game.one_card("green", game.get_pi(k));
        assertFalse(shown(game, "smiley"));
        tap(game, "line_01_1");
        tap(game, "line_01_2");
        assertEquals("green green green green green", row(game, 1));
        assertTrue(shown(game, "smiley"));
    }

    static String row(Matching2 game, int r)
    {
        // The row number is written as one digit after 0, so this serves rows 1 to 9 only.
        String s = card(game, "line_0" + r + "_1");
        for (int c = 2; c <= 5; c++) s += " " + card(game, "line_0" + r + "_" + c);
        return s;
    }
}
