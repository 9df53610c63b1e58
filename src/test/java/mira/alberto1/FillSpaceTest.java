/*
 * Checks the fillSpace activity: a board of 4 rows by 13 columns whose places line_R_CC come from
 * get_pi(r, c), with "back" marking a gap. row and lay read and set whole rows through view tags.
 * Tests cover the deal, moves into gaps, undo saved across leave and open, reshuffle at both
 * levels, the win, neighbour hints and how drop points map to rows and columns.
 */
package mira.alberto1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class FillSpaceTest extends GameCase
{
    /**
     * Returns the 13 tags of row r in column order.
     */
    static String[] row(fillSpace game, int r)
    {
        String[] cards = new String[13];
        for (int c = 1; c <= 13; c++) cards[c - 1] = card(game, game.get_pi(r, c));
        return cards;
    }

    /**
     * Each string gives one row from row 1 down, 13 cards apart by spaces; rows past the given
     * ones stay as they were.
     */
    static void lay(fillSpace game, String... rows)
    {
        for (int r = 1; r <= rows.length; r++) {
            String[] cards = rows[r - 1].split(" ");
            for (int c = 1; c <= 13; c++) game.one_card(cards[c - 1], game.get_pi(r, c));
        }
    }

    @Test public void dealMoveIntoGapsUndoAndComeBack()
    {
        fillSpace game = open(fillSpace.class, null);
        // a new game after a pause deals anew, though the pause saved the board
        List<String> first = Arrays.asList(row(game, 1));
        controller.pause().resume();
        tap(game, "shuffle");
        assertNotEquals(first, Arrays.asList(row(game, 1)));
        Set<String> dealt = new HashSet<>();
        int gaps = 0;
        // A deal leaves 4 gaps and 48 different cards.
        for (int r = 1; r <= 4; r++) for (String c : row(game, r)) if (c.equals("back")) gaps++; else dealt.add(c);
        assertEquals(4, gaps);
        assertEquals(48, dealt.size());

        game.one_card("h6", "line_2_04");
        game.one_card("back", "line_2_05");
        game.one_card("h7", "line_3_10");
        game.one_card("back", "line_1_01");
        game.one_card("s2", "line_4_08");
        // h7 is refused by the gap in column 1 and stays put, but the gap after h6 takes it; s2 is
        // then taken by the gap in column 1.
        drag(game, "line_3_10", "line_1_01");
        assertEquals("h7", card(game, "line_3_10"));
        drag(game, "line_3_10", "line_2_05");
        assertEquals("h7", card(game, "line_2_05"));
        assertEquals("back", card(game, "line_3_10"));
        drag(game, "line_4_08", "line_1_01");
        assertEquals("s2", card(game, "line_1_01"));

        // Undo takes back the s2 first, then the h7.
        tap(game, "undo");
        assertEquals("s2", card(game, "line_4_08"));
        assertEquals("back", card(game, "line_1_01"));
        tap(game, "undo");
        assertEquals("h7", card(game, "line_3_10"));
        assertEquals("back", card(game, "line_2_05"));

        drag(game, "line_3_10", "line_2_05");
        leave();
        fillSpace back = open(fillSpace.class, null);
        for (int r = 1; r <= 4; r++) assertEquals(Arrays.asList(row(game, r)), Arrays.asList(row(back, r)));
        // The undo history comes back with the reopened game, so its undo returns h7 to line_3_10.
        tap(back, "undo");
        assertEquals("h7", card(back, "line_3_10"));
        tap(back, "finish");
        assertTrue(back.isFinishing());
    }

    /** The cell a move leaves is hidden over its temp_ view, which shows the back in the same place. */
    @Test public void aMoveLeavesTheBackShowingInItsCell()
    {
        fillSpace game = open(fillSpace.class, null);
        game.one_card("h6", "line_2_04");
        game.one_card("back", "line_2_05");
        game.one_card("h7", "line_3_10");
        drag(game, "line_3_10", "line_2_05");
        assertFalse(shown(game, "line_3_10"));
        assertTrue(shown(game, "temp_3_10"));
        // temp_3_10 shows the back drawable at the same centre as the hidden line_3_10.
        assertArrayEquals(centre(game, "line_3_10"), centre(game, "temp_3_10"));
        assertEquals(R.drawable.back, shadowOf(((ImageView) view(game, "temp_3_10")).getDrawable()).getCreatedFromResId());
    }

    /** The reshuffle sound, an asset without an extension, opens with openFd as the .mp3 sounds do. */
    @Test public void theReshuffleSoundOpens() throws IOException
    {
        fillSpace game = open(fillSpace.class, null);
        assertNotNull(game.getAssets().openFd("shuffsound"));
    }

    @Test public void aCardThatCannotMoveShowsItsNeighboursUntilHintsAreCleared()
    {
        fillSpace game = open(fillSpace.class, null);
        lay(game, "s2 s3 s4 s5 s6 s7 s8 s9 s10 s11 s12 s13 c13",
                  "h2 h3 h4 c9 h7 back h9 h10 h11 h12 h13 d2 d3",
                  "c2 c3 h8 c4 c5 c6 c7 c8 back c10 c11 c12 d4",
                  "d5 d6 d7 d8 d9 d10 d11 d12 h6 c3 d13 back back");
        // h7 cannot move, since h6 is followed by c3, not a gap; h8 and h6 get a colour filter,
        // and the c9 beside it does not.
        drag(game, "line_2_05", "line_2_05");
        assertEquals("h7", card(game, "line_2_05"));
        assertNotNull(((ImageView) view(game, "line_3_03")).getColorFilter());
        assertNotNull(((ImageView) view(game, "line_4_09")).getColorFilter());
        assertNull(((ImageView) view(game, "line_2_04")).getColorFilter());
        tap(game, "hint_clear");
        assertNull(((ImageView) view(game, "line_3_03")).getColorFilter());

        // The on/off button text turns to "turn\nhint on", and the same failed move then marks
        // nothing.
        tap(game, "hint_on_off");
        assertEquals("turn\nhint on", game.hintOnOff.getText().toString());
        drag(game, "line_2_05", "line_2_05");
        assertNull(((ImageView) view(game, "line_3_03")).getColorFilter());
    }

    @Test public void reshuffleMixesEachRowAfterItsFirstKingOrAtLevelTwoItsLast()
    {
        fillSpace game = open(fillSpace.class, null);
        String[] rows = {"s2 h13 back s3 s4 s5 s6 s7 s8 s9 s10 s11 s12",
                         "h2 s13 h3 c13 back h4 h5 h6 h7 h8 h9 h10 h11",
                         "c2 d13 back c3 c4 c5 c6 c7 c8 c9 c10 c11 c12",
                         "d2 d3 d4 d5 d6 d7 d8 d9 d10 d11 d12 d13 back"};
        lay(game, rows);
        tap(game, "reshuff");
        boolean mixed = false;
        for (int r = 1; r <= 4; r++) {
            // Each row keeps its first two cards, ending at its first king in rows 1 to 3, and
            // holds the same cards after them; at least one row must change.
            List<String> was = Arrays.asList(rows[r - 1].split(" ")), now = Arrays.asList(row(game, r));
            assertEquals(was.subList(0, 2), now.subList(0, 2));
            assertEquals(sorted(was.subList(2, 13)), sorted(now.subList(2, 13)));
            mixed |= !was.equals(now);
        }
        assertTrue(mixed);

        lay(game, rows);
        tap(game, "level");
        tap(game, "reshuff");
        // At level 2, row 2 keeps its first four cards, up to its last king c13.
        assertEquals(Arrays.asList(rows[1].split(" ")).subList(0, 4), Arrays.asList(row(game, 2)).subList(0, 4));

        // With the only king last, nothing after it is mixed, and the row stays as it was.
        lay(game, "s2 s3 back s4 s5 s6 s7 s8 s9 s10 s11 s12 s13");
        List<String> before = Arrays.asList(row(game, 1));
        tap(game, "reshuff");
        assertEquals(before, Arrays.asList(row(game, 1)));
    }

    /**
     * Sorts a copy, leaving the given list alone.
     */
    static List<String> sorted(List<String> cards)
    {
        List<String> copy = new ArrayList<>(cards);
        Collections.sort(copy);
        return copy;
    }

    @Test public void eachRowOneSuitInOrderWins()
    {
        fillSpace game = open(fillSpace.class, null);
        lay(game, "s2 s3 s4 s5 s6 s7 s8 s9 s10 s11 s12 s13 back",
                  "h2 h3 h4 h5 h6 h7 h8 h9 h10 h11 h12 h13 back",
                  "c2 c3 c4 c5 c6 c7 c8 c9 c10 c11 c12 c13 back",
                  "d2 d3 d4 d5 d6 d7 d8 d9 d10 d11 d12 back d13");
        assertFalse(shown(game, "smiley"));
        // The last move, d13 into the gap after d12, makes each row one suit from 2 to 13 and
        // shows the smiley.
        drag(game, "line_4_13", "line_4_12");
        assertTrue(shown(game, "smiley"));
    }

    /** Also with the board further right, as a screen inset puts it. */
    @Test public void dropsAreReadAsTheRowAndColumnUnderThem()
    {
        fillSpace game = open(fillSpace.class, null);
        int[] below = centre(game, "line_4_01");
        assertEquals(0, game.get_line(below[1] + 100, "drop"));
        assertEquals(14, game.get_col(400, "drop"));
        for (int inset : new int[] {0, 40}) {
            ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).setPadding(inset, 0, 0, 0);
            idle();
            game.getLimitY();
            idle();
            for (int r = 1; r <= 4; r++) {
                for (int c = 1; c <= 13; c++) {
                    int[] at = centre(game, game.get_pi(r, c));
                    assertEquals(r, game.get_line(at[1], "drop"));
                    assertEquals(c, game.get_col(at[0], "drop"));
                }
            }
        }
    }
}
