/*
 * Checks the EightTen activity in the variants chosen by the "name" extra: eightsix and FourFive
 * with 8 columns, and tenfive with 10. Places are line_RR_CC as get_pi(r, c) gives them, beside
 * free cells zevel_1 to zevel_4 and foundations ace_1 to ace_4; "green", "back" and "ace" mark an
 * empty table place, free cell and foundation. Tests set cards with one_card, then drag and tap,
 * and check undo, saving per name across leave and open, the level rules, the done check, hints
 * and how many cards a run may move.
 */
package mira.alberto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;

public class EightTenTest extends GameCase
{
    @Test public void eightsixDragsARunACardToAFreeCellAndAnAceThenUndoesAndComesBack()
    {
        EightTen game = open(EightTen.class, "eightsix");
        int dealt = 0;
        // All 52 cards start on the table in eightsix; none go to the free cells or foundations.
        for (int c = 1; c <= 8; c++) for (int r = 1; r <= 14; r++) if (!card(game, game.get_pi(r, c)).equals("green")) dealt++;
        assertEquals(52, dealt);
        // 52 over 8 columns gives four columns of 7 and four of 6, so row 8 of column 1 and row 7
        // of column 5 stay empty.
        assertEquals("green", card(game, "line_08_01"));
        assertEquals("green", card(game, "line_07_05"));

        // d6 and c5 at the bottom of column 2 go onto s7 at the bottom of column 5
        game.one_card("d6", "line_06_02");
        game.one_card("c5", "line_07_02");
        game.one_card("s7", "line_06_05");
        // Touching d6 drags the c5 below it too, and both land under s7 in column 5.
        drag(game, "line_06_02", "line_06_05");
        assertEquals("d6", card(game, "line_07_05"));
        assertEquals("c5", card(game, "line_08_05"));
        assertEquals("green", card(game, "line_06_02"));

        game.one_card("h12", "line_07_01");
        // h12 fills the first free cell, and the second stays empty.
        drag(game, "line_07_01", "zevel_1");
        assertEquals("h12", card(game, "zevel_1"));
        assertEquals("back", card(game, "zevel_2"));
        assertEquals("green", card(game, "line_07_01"));

        game.one_card("c1", "line_06_08");
        drag(game, "line_06_08", "ace_1");
        assertEquals("c1", card(game, "ace_1"));
        assertEquals("ace", card(game, "ace_2"));

        // Three undos undo the ace, the free-cell move and the run, in that order.
        tap(game, "undo");
        assertEquals("c1", card(game, "line_06_08"));
        assertEquals("ace", card(game, "ace_1"));
        tap(game, "undo");
        assertEquals("h12", card(game, "line_07_01"));
        tap(game, "undo");
        assertEquals("d6", card(game, "line_06_02"));
        assertEquals("c5", card(game, "line_07_02"));
        assertEquals("green", card(game, "line_07_05"));

        leave();
        // tenfive opened in between has 10 columns and leaves eightsix's saved game alone: the
        // reopened eightsix matches the old board place by place.
        EightTen other = open(EightTen.class, "tenfive");
        assertEquals(10, other.FIXCOL);
        leave();
        EightTen back = open(EightTen.class, "eightsix");
        for (int c = 1; c <= 8; c++) for (int r = 1; r <= 14; r++) assertEquals(card(game, game.get_pi(r, c)), card(back, back.get_pi(r, c)));
        tap(back, "finish");
        assertTrue(back.isFinishing());
        assertEquals("", back.getSharedPreferences("main", Context.MODE_PRIVATE).getString("name", null));
    }

    /** A won game left before the smiley is tapped comes back as a fresh deal, not the game saved before. */
    @Test public void aWonGameLeftWithoutTheSmileyComesBackAsAFreshDeal()
    {
        EightTen game = open(EightTen.class, "eightsix");
        // A single move, saved by leave and restored by open, shows the game resumes.
        game.one_card("h1", "ace_1");
        leave();
        game = open(EightTen.class, "eightsix");
        assertEquals("h1", card(game, "ace_1"));
        // Clears the table and sets the foundations to s12 and three h13s, so the s13 dropped on
        // its own place goes up and wins.
        for (int c = 1; c <= 8; c++) for (int r = 1; r <= 14; r++) game.one_card("green", game.get_pi(r, c));
        for (int k = 1; k <= 4; k++) game.one_card(k == 1 ? "s12" : "h13", "ace_" + k);
        game.one_card("s13", "line_01_03");
        drag(game, "line_01_03", "line_01_03");
        assertTrue(shown(game, "smiley"));
        leave();
        EightTen back = open(EightTen.class, "eightsix");
        // After a win left without tapping the smiley, ace_1 is empty again and all 52 cards are
        // dealt.
        assertEquals("ace", card(back, "ace_1"));
        int dealt = 0;
        for (int c = 1; c <= 8; c++) for (int r = 1; r <= 14; r++) if (!card(back, back.get_pi(r, c)).equals("green")) dealt++;
        assertEquals(52, dealt);
    }

    @Test public void tenfiveDealsTwoToFreeCellsAndATapSendsACardWhereItFits()
    {
        EightTen game = open(EightTen.class, "tenfive");
        // tenfive sends cards 51 and 52 of the cards list to the first two free cells; the other
        // 50 fill 10 columns of 5, so row 6 is empty throughout.
        assertEquals(game.cards.get(51), card(game, "zevel_1"));
        assertEquals(game.cards.get(52), card(game, "zevel_2"));
        assertEquals("back", card(game, "zevel_3"));
        for (int c = 1; c <= 10; c++) assertEquals("green", card(game, game.get_pi(6, c)));

        game.one_card("h9", "line_05_03");
        game.one_card("s10", "line_05_01");
        // Dropped on its own place, h9 goes where it fits, under s10 at row 6 of column 1.
        drag(game, "line_05_03", "line_05_03");
        assertEquals("h9", card(game, "line_06_01"));
        assertEquals("green", card(game, "line_05_03"));

        game.one_card("d1", "line_05_04");
        // A d1 dropped on its own place goes to the first foundation.
        drag(game, "line_05_04", "line_05_04");
        assertEquals("d1", card(game, "ace_1"));
        // only d2 and d3 left on the table
        for (int c = 1; c <= 10; c++) for (int r = 1; r <= 12; r++) game.one_card("green", game.get_pi(r, c));
        for (int z = 1; z <= 4; z++) game.one_card("back", "zevel_" + z);
        game.one_card("d2", "line_01_06");
        game.one_card("d3", "zevel_1");
        // auto plays d2 from the table and then d3 from the free cell, which turns back to "back".
        tap(game, "auto");
        assertEquals("d3", card(game, "ace_1"));
        assertEquals("green", card(game, "line_01_06"));
        assertEquals("back", card(game, "zevel_1"));

        for (int k = 1; k <= 4; k++) game.one_card(k == 1 ? "s12" : "h13", "ace_" + k);
        game.one_card("s13", "line_01_09");
        assertFalse(shown(game, "smiley"));
        drag(game, "line_01_09", "line_01_09");
        assertTrue(shown(game, "smiley"));
    }

    @Test public void theLevelChangesOnlyOnAnUntouchedDealAndSetsTheRule()
    {
        FourFive game = open(FourFive.class, null);
        // FourFive runs the 8-column board; at level 1, chk_rezef takes s7 with h8 but not with
        // c8.
        assertEquals(8, game.FIXCOL);
        assertEquals(1, game.chk_rezef("s7", "h8", ""));
        assertEquals(0, game.chk_rezef("s7", "c8", ""));
        tap(game, "level");
        assertEquals("level2", view(game, "level").getTag());
        // At level 2 it takes s7 with s8 instead, and with "ace" it takes h7 with h8 but not with
        // h9.
        assertEquals(0, game.chk_rezef("s7", "h8", ""));
        assertEquals(1, game.chk_rezef("s7", "s8", ""));
        assertEquals(1, game.chk_rezef("h7", "h8", "ace"));
        assertEquals(0, game.chk_rezef("h7", "h9", "ace"));

        // After a card changes, the level stays at 2, and leaving stores it in the "fourfive"
        // preferences.
        game.one_card("h5", "line_08_01");
        tap(game, "level");
        assertEquals(2, game.level);
        leave();
        assertEquals(2, game.getSharedPreferences("fourfive", Context.MODE_PRIVATE).getInt("level", 0));
    }

    @Test public void doneWhenNoMoveIsLeft()
    {
        EightTen game = open(EightTen.class, "eightsix");
        String[] bottoms = {"h2", "h4", "h6", "h8", "h10", "h12", "d2", "d4"};
        // Columns 1 to 4 end at row 7 and the rest at row 6, each on a red even card, with d6, d8
        // and d10 in three free cells.
        for (int c = 1; c <= 8; c++) game.one_card(bottoms[c - 1], game.get_pi(c <= 4 ? 7 : 6, c));
        for (int k = 1; k <= 3; k++) game.one_card("d" + (4 + 2 * k), "zevel_" + k);
        // While zevel_4 is empty, chk_done leaves done hidden.
        game.chk_done();
        assertFalse(shown(game, "done"));
        game.one_card("d12", "zevel_4");
        // With the last free cell filled, a touch runs the check and done shows.
        game.onTouch(view(game, "line_07_01"), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(shown(game, "done"));
    }

    @Test public void hintsMarkARank()
    {
        EightTen game = open(EightTen.class, "eightsix");
        game.one_card("c4", "line_03_03");
        game.one_card("h9", "line_03_04");
        // hint_4 filters only the 4 (c4), and hint_stop clears it.
        tap(game, "hint_4");
        assertNotNull(((ImageView) view(game, "line_03_03")).getColorFilter());
        assertNull(((ImageView) view(game, "line_03_04")).getColorFilter());
        tap(game, "hint_stop");
        assertNull(((ImageView) view(game, "line_03_03")).getColorFilter());
    }

    @Test public void runsMoveAsFarAsFreeCellsAndEmptyColumnsAllow()
    {
        EightTen game = open(EightTen.class, "eightsix");
        game.one_card("h9", "line_05_01");
        game.one_card("s8", "line_06_01");
        game.one_card("d7", "line_07_01");
        // h9, s8 and d7 from row 5 down form a run of 3; a d2 at its end cuts it to 1, the same as
        // a lone bottom card.
        assertEquals(3, game.chk_group_rezef_ok("line_05_01"));
        game.one_card("d2", "line_07_01");
        assertEquals(1, game.chk_group_rezef_ok("line_05_01"));
        assertEquals(1, game.chk_group_rezef_ok("line_06_05"));

        // four free cells, no empty column, onto a card
        assertEquals(1, game.chk_group_empty_count(1, 5, "line_06_01", "line_07_05"));
        // With four free cells, a second argument of 5 gives 1 and 6 gives 0.
        assertEquals(0, game.chk_group_empty_count(1, 6, "line_06_01", "line_07_05"));
        // no free cell, two empty columns, into an empty column
        for (int k = 1; k <= 4; k++) game.one_card("c" + k, "zevel_" + k);
        for (int c = 7; c <= 8; c++) for (int r = 1; r <= 6; r++) game.one_card("green", game.get_pi(r, c));
        // With the free cells full and columns 7 and 8 empty, 2 gives 1 and 3 gives 0.
        assertEquals(1, game.chk_group_empty_count(1, 2, "line_06_01", "line_01_07"));
        assertEquals(0, game.chk_group_empty_count(1, 3, "line_06_01", "line_01_07"));
    }
}
