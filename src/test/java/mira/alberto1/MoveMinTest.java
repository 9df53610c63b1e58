package mira.alberto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

        // the four aces on top and one card left under the hearts' ace: it goes, and the game is won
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
}
