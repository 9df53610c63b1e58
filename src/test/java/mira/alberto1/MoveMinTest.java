package mira.alberto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class MoveMinTest extends GameCase
{
    @Test public void dealMoveToThePileUndoAndWin()
    {
        MoveMin game = open(MoveMin.class, null);
        for (int c = 1; c <= 4; c++) assertEquals(game.cards.get(c), card(game, "line_01_" + c));
        tap(game, "deal");
        for (int c = 1; c <= 4; c++) assertEquals(game.cards.get(4 + c), card(game, "line_02_" + c));
        assertEquals("2", game.clickNo.getText().toString());

        // column 1 ends in s5, column 2 in s9: s5 may go to the pile
        game.one_card("s5", "line_02_1");
        game.one_card("s9", "line_02_2");
        game.four();
        int[] pile = centre(game, "kupa");
        assertTrue(drag(game, "line_02_1", pile));
        assertEquals("s5", card(game, "kupa"));
        assertEquals("green", card(game, "line_02_1"));
        tap(game, "undo");
        assertEquals("s5", card(game, "line_02_1"));
        assertEquals("back", card(game, "kupa"));

        // after the last deal, the four aces on top and one card left under the hearts' ace: it goes, and the game is won
        for (int d = 3; d <= 13; d++) tap(game, "deal");
        for (int r = 1; r <= 13; r++) for (int c = 1; c <= 4; c++) game.one_card("green", game.get_pi(r, c));
        game.one_card("s2", "line_02_1");
        game.one_card("h1", "line_01_1");
        game.one_card("s1", "line_01_2");
        game.one_card("c1", "line_01_3");
        game.one_card("d1", "line_01_4");
        game.four();
        assertFalse(shown(game, "smiley"));
        assertTrue(drag(game, "line_02_1", pile));
        assertTrue(shown(game, "smiley"));

        leave();
        MoveMin back = open(MoveMin.class, null);
        assertEquals("d1", card(back, "line_01_4"));
        assertEquals("green", card(back, "line_02_1"));
        assertEquals("s2", card(back, "kupa"));
        tap(back, "finish");
        assertTrue(back.isFinishing());
    }

    @Test public void autoMovesWhatMayGoAndDealingPastTheLastRowIsDone()
    {
        MoveMin game = open(MoveMin.class, null);
        game.one_card("h5", "line_01_1");
        game.one_card("h9", "line_01_2");
        game.one_card("c3", "line_01_3");
        game.one_card("s1", "line_01_4");
        tap(game, "auto");
        assertEquals("h5", card(game, "kupa"));
        assertEquals("green", card(game, "line_01_1"));
        assertEquals("h9", card(game, "line_01_2"));
        assertEquals("s1", card(game, "line_01_4"));

        for (int d = 2; d <= 13; d++) tap(game, "deal");
        assertEquals("13", game.clickNo.getText().toString());
        assertFalse(shown(game, "done"));
        tap(game, "deal");
        assertTrue(shown(game, "done"));
    }

    @Test public void aBottomCardGoesOnlyBelowAHigherCardOfItsSuitWithTheAceHigh()
    {
        MoveMin game = open(MoveMin.class, null);
        game.one_card("h5", "line_01_1");
        game.one_card("h9", "line_01_2");
        game.one_card("c3", "line_01_3");
        game.one_card("s1", "line_01_4");
        game.four();
        assertEquals(1, game.chkMin("h5"));
        assertEquals(0, game.chkMin("h9"));
        assertEquals(0, game.chkMin("c3"));
        assertEquals(1, game.chkMin("s12"));
        assertEquals(0, game.chkMin("s1"));
    }

    /** Each of the 52 cards is there once: on the board, on top of the pile or still to deal. */
    static void all52(MoveMin game)
    {
        List<String> seen = new ArrayList<>(game.cards.subList(game.lineDeal * 4 + 1, 53));
        if (!"back".equals(card(game, "kupa"))) seen.add(card(game, "kupa"));
        for (int r = 1; r <= 13; r++) for (int c = 1; c <= 4; c++)
            if (!"green".equals(card(game, game.get_pi(r, c)))) seen.add(card(game, game.get_pi(r, c)));
        assertEquals(52, seen.size());
        assertEquals(52, new HashSet<>(seen).size());
    }

    /** Undo takes back a deal once, also past an auto that moved nothing and after "done". */
    @Test public void undoOfADealLeavesEachCardOnce()
    {
        MoveMin game = open(MoveMin.class, null);
        tap(game, "deal");
        tap(game, "undo");
        assertEquals("1", game.clickNo.getText().toString());
        tap(game, "undo");
        tap(game, "deal");
        all52(game);

        // new games until a deal leaves nothing for auto to move
        do { tap(game, "shuffle"); tap(game, "deal"); tap(game, "auto"); } while (!"back".equals(card(game, "kupa")));
        tap(game, "undo");
        assertEquals("1", game.clickNo.getText().toString());
        all52(game);

        for (int d = 2; d <= 14; d++) tap(game, "deal");
        assertTrue(shown(game, "done"));
        tap(game, "undo");
        assertEquals("12", game.clickNo.getText().toString());
        all52(game);
        tap(game, "deal");
        all52(game);
    }

    /** No smiley while a card lies under an ace or before the last deal, and none on a new game after a win, which has no move to undo. */
    @Test public void theSmileyShowsOnlyForFourLoneAces()
    {
        MoveMin game = open(MoveMin.class, null);
        int[] pile = centre(game, "kupa");
        for (String count : new String[] {"1", "13"}) {
            while (!count.equals(game.clickNo.getText().toString())) tap(game, "deal");
            for (int r = 1; r <= 13; r++) for (int c = 1; c <= 4; c++) game.one_card("green", game.get_pi(r, c));
            game.one_card("s5", "line_02_1");
            game.one_card("s9", "line_02_4");
            game.one_card("s1", "line_01_1");
            game.one_card("h1", "line_01_2");
            game.one_card("c1", "line_01_3");
            game.one_card("d1", "line_01_4");
            game.four();
            // s5 goes to the pile (s9 is higher), leaving s9 under d1
            assertTrue(drag(game, "line_02_1", pile));
            assertFalse(shown(game, "smiley"));
            game.four();
            assertTrue(drag(game, "line_02_4", pile));
            // four lone aces win only once all 13 deals are made
            assertEquals(count.equals("13"), shown(game, "smiley"));
        }
        tap(game, "shuffle");
        assertFalse(shown(game, "smiley"));
        tap(game, "undo");
        all52(game);
    }
}
