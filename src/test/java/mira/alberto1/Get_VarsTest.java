/*
 * Checks the Get_Vars helpers against fixed strings. They read a card's rank, step a slot name to
 * its neighbour, test whether two cards run up or down, and read a number out of a slot name.
 */
package mira.alberto1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Get_VarsTest extends GameCase
{
    final Get_Vars vars = new Get_Vars();

    @Test public void cardNumbers()
    {
        assertEquals(7, vars.Vars_get_no("s7"));
        assertEquals(12, vars.Vars_get_no("d12"));
        // A string that is not a suit letter followed by only a rank gives -1, and so does the
        // empty string.
        assertEquals(-1, vars.Vars_get_no("hour05"));
        assertEquals(-1, vars.Vars_get_no("xhour13"));
        assertEquals(-1, vars.Vars_get_no("green"));
        assertEquals(-1, vars.Vars_get_no("h1x"));
        assertEquals(-1, vars.Vars_get_no(""));
    }

    @Test public void nextAndPreviousSlots()
    {
        // The last two arguments locate the number to step, so 05 becomes 06 and 09 becomes the
        // two-digit 10.
        assertEquals("line_06_3", vars.Vars_get_nextPi("line_05_3", "+", 6, 7));
        assertEquals("col_03_10", vars.Vars_get_nextPi("col_03_09", "+", 8, 9));
        assertEquals("leftt_2_12", vars.Vars_get_nextPi("leftt_2_13", "-", 9, 10));
        // Stepping 01 down gives the empty string, and so do names the positions do not fit.
        assertEquals("", vars.Vars_get_nextPi("line_01_2", "-", 6, 7));
        assertEquals("", vars.Vars_get_nextPi("ace_1", "+", 8, 9));
        assertEquals("", vars.Vars_get_nextPi("zevel_1", "+", 6, 7));
    }

    @Test public void sequences()
    {
        // A third argument of 1 demands the same suit, so s4 then h5 fails with it and passes
        // without it. A fourth argument of 1 lets a king run on to an ace.
        assertEquals(1, vars.Vars_rezef("h4", "h5", 1, 0));
        assertEquals(0, vars.Vars_rezef("s4", "h5", 1, 0));
        assertEquals(1, vars.Vars_rezef("s4", "h5", 0, 0));
        assertEquals(0, vars.Vars_rezef("h5", "h5", 0, 0));
        assertEquals(0, vars.Vars_rezef("h13", "h1", 1, 0));
        assertEquals(1, vars.Vars_rezef("h13", "h1", 1, 1));
        assertEquals(0, vars.Vars_rezef("", "h5", 0, 0));

        assertEquals(1, vars.Vars_rezef_minus("h5", "h4", 1, 0));
        assertEquals(0, vars.Vars_rezef_minus("c5", "h4", 1, 0));
        // Going down, a gap of two ranks fails even when suit is ignored.
        assertEquals(0, vars.Vars_rezef_minus("h6", "h4", 0, 0));
        assertEquals(0, vars.Vars_rezef_minus("h1", "h13", 1, 0));
        assertEquals(1, vars.Vars_rezef_minus("h1", "h13", 1, 1));
        assertEquals(0, vars.Vars_rezef_minus("h5", "", 0, 0));
    }

    @Test public void numbersInSlotNames()
    {
        assertEquals(3, vars.Vars_get_number("line_05_3", 8, 9));
        assertEquals(7, vars.Vars_get_number("leftt_3_07", 8, 10));
        assertEquals(3, vars.Vars_get_number("leftt_3_07", 6, 7));
        assertEquals(-1, vars.Vars_get_number("ace_1", 8, 10));
        assertEquals(-1, vars.Vars_get_number("zevel_1", 5, 7));
    }
}
