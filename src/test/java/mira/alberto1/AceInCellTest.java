/*
 * Checks the AceInCell activity through GameCase's helpers: each test opens it, sets chosen places
 * with one_card, then plays by dragging or tapping views and reads the board back from the views'
 * tags. Places are named by side, line and place as cell builds them, and a "green" tag marks a
 * place with no card. Several tests leave the activity and open it again to check that the saved
 * table, undo history and win check come back. Other tests show which pairs chk_rezef accepts
 * before and after the level button, and when hints and the done sign appear.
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

public class AceInCellTest extends GameCase
{
    /**
     * The two view-id prefixes, used as spelled; each full-table loop walks both sides, five lines
     * each and places 1 to 13.
     */
    static final String[] SIDES = {"leftt", "right"};

    /**
     * Pads the place to two digits, so cell("right", 3, 5) gives right_3_05 and cell("leftt", 2,
     * 13) gives leftt_2_13.
     */
    static String cell(String side, int line, int p)
    {
        return side + "_" + line + "_" + (p < 10 ? "0" : "") + p;
    }

    @Test public void dealDragACardARunAndToAFoundationThenUndoAndComeBack()
    {
        AceInCell game = open(AceInCell.class, null);
        // A fresh deal starts each foundation on its ace, in the order s, h, c, d.
        assertEquals("s1 h1 c1 d1", card(game, "ace_s") + " " + card(game, "ace_h") + " " + card(game, "ace_c") + " " + card(game, "ace_d"));
        int dealt = 0;
        // Counts the non-green places on both sides: 52 cards less the four aces already on the
        // foundations leaves 48 on the table.
        for (String side : SIDES) for (int l = 1; l <= 5; l++) for (int p = 1; p <= 13; p++) if (!card(game, cell(side, l, p)).equals("green")) dealt++;
        assertEquals(48, dealt);
        assertEquals("green", card(game, "leftt_1_05"));
        assertEquals("green", card(game, "right_2_06"));

        // h7 goes to the end of a line ending in s8
        game.one_card("h7", "leftt_2_05", "yes");
        game.one_card("s8", "right_3_05", "yes");
        // drag touches leftt_2_05 and drops it on the centre of right_3_05; the card lands on the
        // next place, right_3_06, and its old place turns green.
        assertTrue(drag(game, "leftt_2_05", "right_3_05"));
        assertEquals("h7", card(game, "right_3_06"));
        assertEquals("green", card(game, "leftt_2_05"));

        // the run c6 h5 goes to a line ending in s4, h5 next to it
        game.one_card("c6", "right_4_04", "no");
        game.one_card("h5", "right_4_05", "yes");
        game.one_card("s4", "leftt_5_05", "yes");
        assertTrue(drag(game, "right_4_04", "leftt_5_05"));
        assertEquals("h5", card(game, "leftt_5_06"));
        assertEquals("c6", card(game, "leftt_5_07"));
        assertEquals("green", card(game, "right_4_04"));

        game.one_card("s2", "right_1_04", "yes");
        // Dropping on ace_s puts s2 on the spade foundation's s1.
        assertTrue(drag(game, "right_1_04", "ace_s"));
        assertEquals("s2", card(game, "ace_s"));

        // Undo goes back one move at a time, newest first: first the s2 returns, then the two-card
        // run returns to right_4_04 and right_4_05.
        tap(game, "undo");
        assertEquals("s1", card(game, "ace_s"));
        assertEquals("s2", card(game, "right_1_04"));
        tap(game, "undo");
        assertEquals("c6", card(game, "right_4_04"));
        assertEquals("h5", card(game, "right_4_05"));
        assertEquals("green", card(game, "leftt_5_06"));

        leave();
        AceInCell back = open(AceInCell.class, null);
        // The reopened activity must show every place exactly as the old one last did, undos
        // included.
        for (String side : SIDES) for (int l = 1; l <= 5; l++) for (int p = 1; p <= 13; p++) assertEquals(card(game, cell(side, l, p)), card(back, cell(side, l, p)));
        tap(back, "finish");
        assertTrue(back.isFinishing());
        // After finish, the "main" preferences hold an empty "name".
        assertEquals("", back.getSharedPreferences("main", Context.MODE_PRIVATE).getString("name", null));
    }

    @Test public void aCardDroppedOnItsOwnPlaceGoesWhereItFitsAndAutoFillsTheFoundations()
    {
        AceInCell game = open(AceInCell.class, null);
        game.one_card("s10", "right_1_04", "yes");
        game.one_card("h9", "leftt_3_05", "yes");
        assertTrue(drag(game, "leftt_3_05", "leftt_3_05"));
        assertEquals("h9", card(game, "right_1_05"));

        // only d2 and d3 left on the table
        for (String side : SIDES) for (int l = 1; l <= 5; l++) for (int p = 1; p <= 13; p++) game.one_card("green", cell(side, l, p), "yes");
        game.one_card("d2", "leftt_4_01", "yes");
        game.one_card("d3", "right_2_01", "yes");
        // auto carries d2 and then d3 onto the diamond foundation, whose d1 is there from the
        // deal.
        tap(game, "auto");
        assertEquals("d3", card(game, "ace_d"));
        assertEquals("green", card(game, "right_2_01"));
    }

    @Test public void theLevelChangesOnlyOnAnUntouchedDealAndSetsTheRule()
    {
        AceInCell game = open(AceInCell.class, null);
        // At level 1, chk_rezef takes a card one lower of the other colour (h5 with s4, not with
        // d4), also h1 with s13, and with "ace" the next card of the same suit (s2 on s1, not s3).
        assertEquals(1, game.chk_rezef("h5", "s4", ""));
        assertEquals(0, game.chk_rezef("h5", "d4", ""));
        assertEquals(1, game.chk_rezef("h1", "s13", ""));
        assertEquals(1, game.chk_rezef("s2", "s1", "ace"));
        assertEquals(0, game.chk_rezef("s3", "s1", "ace"));
        // At level 2 the table rule turns to same suit: h5 goes with h4 but no longer with s4.
        tap(game, "level");
        assertEquals("level2", view(game, "level").getTag());
        assertEquals(1, game.chk_rezef("h5", "h4", ""));
        assertEquals(0, game.chk_rezef("h5", "s4", ""));

        // After one_card has changed a place, the level button no longer moves the level off 2.
        game.one_card("s4", "leftt_3_06", "yes");
        tap(game, "level");
        assertEquals(2, game.level);
    }

    /** "new" keeps level 2 chosen on an untouched deal, and deals afresh after a pause saved the table. */
    @Test public void newKeepsTheLevelAndDealsEvenAfterAPause()
    {
        AceInCell game = open(AceInCell.class, null);
        tap(game, "level");
        tap(game, "shuffle");
        assertEquals("level2", view(game, "level").getTag());
        assertEquals(1, game.chk_rezef("h5", "h4", ""));

        game.one_card("green", "leftt_2_05", "yes");
        // Pausing and resuming makes the activity save the table with leftt_2_05 empty, which
        // "shuffle" must still replace with a fresh deal.
        controller.pause().resume();
        tap(game, "shuffle");
        assertFalse(card(game, "leftt_2_05").equals("green"));
    }

    /** A card dropped on the tail of the line above goes there, not to the first place that fits. */
    @Test public void aDropOnTheLineAboveLandsThere()
    {
        AceInCell game = open(AceInCell.class, null);
        game.one_card("c8", "right_1_04", "yes");
        game.one_card("s8", "leftt_2_05", "yes");
        game.one_card("h7", "leftt_3_05", "yes");
        assertTrue(drag(game, "leftt_3_05", "leftt_2_05"));
        assertEquals("h7", card(game, "leftt_2_06"));
    }

    @Test public void aRunIsCountedToTheLineEndAndHintsMarkARank()
    {
        AceInCell game = open(AceInCell.class, null);
        game.one_card("h9", "right_2_03", "no");
        game.one_card("s8", "right_2_04", "no");
        game.one_card("d9", "right_2_05", "yes");
        assertEquals(3, game.chkGroup("right_2_03", "right_2_04"));
        assertEquals(1, game.chkGroup("right_2_05", "right_2_06"));
        game.one_card("c7", "right_2_05", "yes");
        assertEquals(0, game.chkGroup("right_2_03", "right_2_04"));

        // hint_7 puts a colour filter on the 7 (c7) and none on the s8 above it.
        tap(game, "hint_7");
        assertNotNull(((ImageView) view(game, "right_2_05")).getColorFilter());
        assertNull(((ImageView) view(game, "right_2_04")).getColorFilter());
    }

    @Test public void doneWhenNoMoveIsLeft()
    {
        AceInCell game = open(AceInCell.class, null);
        String[] ends = {"h4", "h6", "h8", "h10", "h12", "d4", "d6", "d8", "d10", "d12"};
        int k = 0;
        for (String side : SIDES) for (int l = 1; l <= 5; l++) game.one_card(ends[k++], cell(side, l, l == 1 ? 4 : 5), "yes");
        assertFalse(shown(game, "done"));
        // done stays hidden until a touch makes the activity run its check.
        game.onTouch(view(game, "leftt_1_04"), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(shown(game, "done"));
    }

    @Test public void aRestoredGameIsWonWhenTheLastCardGoesUpEvenAfterAnUndo()
    {
        AceInCell game = open(AceInCell.class, null);
        for (String side : SIDES) for (int l = 1; l <= 5; l++) for (int p = 1; p <= 13; p++) game.one_card("green", cell(side, l, p), "yes");
        String[] last = {"s13", "h13", "c13", "d12", "d13"};
        // Only these five cards stay on the table, one per right line; the foundations stand at
        // 12, except diamonds at 11.
        for (int l = 1; l <= 5; l++) game.one_card(last[l - 1], cell("right", l, 1), "yes");
        for (String s : "s h c d".split(" ")) game.one_card(s.equals("d") ? "d11" : s + "12", "ace_" + s, "yes");
        leave();

        AceInCell back = open(AceInCell.class, null);
        // s13, h13 and d12 go up; then undo takes d12 back and it is played again.
        drag(back, "right_1_01", "ace_s");
        drag(back, "right_2_01", "ace_h");
        drag(back, "right_4_01", "ace_d");
        tap(back, "undo");
        drag(back, "right_4_01", "ace_d");
        drag(back, "right_3_01", "ace_c");
        // With d13 still on the table the game is not yet won; the smiley shows only once it goes
        // up.
        assertFalse(shown(back, "smiley"));
        drag(back, "right_5_01", "ace_d");
        assertTrue(shown(back, "smiley"));
    }
}
