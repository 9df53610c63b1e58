/*
 * Plays Ten through its views. It covers clearing a ten or a pair making ten and replacing the
 * cleared cards from the pack, the packs of the two levels, the score history and the win marker.
 * It also checks that leaving and reopening keeps the board, the pack and the position in it.
 */
package mira.alberto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

public class TenTest extends GameCase
{
    @Test public void clearATenAndAPairMakingTenThenComeBack()
    {
        Ten game = open(Ten.class, null);
        game.one_card("s10", "line_1_1");
        game.one_card("h3", "line_1_2");
        game.one_card("d7", "line_1_3");
        game.one_card("c5", "line_2_1");
        // The board holds twelve slots in rows of three, so replacements begin at card 13.
        String next = game.cards.get(13), after = game.cards.get(14), third = game.cards.get(15);

        tap(game, "line_1_1");
        tap(game, "replace");
        // A lone ten clears, and the count records one card cleared.
        assertEquals(next, card(game, "line_1_1"));
        assertEquals("1", game.count.getText().toString());

        tap(game, "line_1_2");
        tap(game, "line_1_3");
        tap(game, "replace");
        assertEquals(after, card(game, "line_1_3"));
        // When two cards clear, the later slot gets the first replacement.
        assertEquals(third, card(game, "line_1_2"));
        assertEquals("3", game.count.getText().toString());

        // 5 and 7 do not make 10, and one 5 tapped twice is not two cards
        game.one_card("h7", "line_1_2");
        tap(game, "line_2_1");
        tap(game, "line_1_2");
        tap(game, "replace");
        tap(game, "line_2_1");
        tap(game, "line_2_1");
        // 5 with 7 makes twelve, and one card tapped twice is not a pair, so nothing is replaced
        // and the count stays at three.
        tap(game, "replace");
        assertEquals("c5", card(game, "line_2_1"));
        assertEquals("h7", card(game, "line_1_2"));
        assertEquals("3", game.count.getText().toString());

        leave();
        Ten back = open(Ten.class, null);
        assertEquals(next, card(back, "line_1_1"));
        assertEquals("c5", card(back, "line_2_1"));
        assertEquals(game.cards, back.cards);
        // Three replacements after card 12 leave the pack pointer at 16.
        assertEquals(16, back.nextCard);
        tap(back, "finish");
        assertTrue(back.isFinishing());
    }

    @Test public void levelOnePlaysFortyCardsAndLevelTwoTheWholePack()
    {
        Ten game = open(Ten.class, null);
        tap(game, "level");
        assertEquals("level2", view(game, "level").getTag());
        assertEquals(52, new HashSet<>(game.cards.subList(1, 53)).size());
        tap(game, "level");
        assertEquals(1, game.level);
        // Level one keeps 40 cards of rank 10 or less and fills 41 to 52 with back, which gives 41
        // distinct values.
        assertEquals(41, new HashSet<>(game.cards.subList(1, 53)).size());
        for (String c : game.cards.subList(41, 53)) assertEquals("back", c);
        for (String c : game.cards.subList(1, 41)) assertTrue(game.Vars_get_no(c) <= 10);
    }

    @Test public void theScoresKeepTheLastTwenty()
    {
        Ten game = open(Ten.class, null);
        for (int score = 1; score <= 21; score++) {
            // Each shuffle records the score set just before it, so 21 games push out the first.
            game.clickedCards = score;
            tap(game, "shuffle");
        }
        tap(game, "history_but");
        assertTrue(shown(game, "history"));
        StringBuilder last = new StringBuilder("Last 20 scores\n");
        for (int score = 2; score <= 21; score++) last.append(score).append("\n");
        assertEquals(last.toString(), game.history_score.getText().toString());

        // finish records the game in play, and a new start records no empty game
        game.clickedCards = 22;
        tap(game, "finish");
        leave();
        Ten back = open(Ten.class, null);
        tap(back, "history_but");
        // Removing the newline, 2, newline drops score 2 as 22 is added, and reopening adds no
        // entry.
        assertEquals(last.toString().replace("\n2\n", "\n") + "22\n", back.history_score.getText().toString());
    }

    @Test public void clearingEveryCardWins()
    {
        Ten game = open(Ten.class, null);
        for (int r = 1; r <= 4; r++) for (int c = 1; c <= 3; c++) game.one_card("back", "line_" + r + "_" + c);
        game.one_card("d10", "line_4_3");
        // Moving the pack pointer past card 40 leaves the cleared ten without a replacement, so
        // the board empties.
        game.nextCard = 41;
        tap(game, "line_4_3");
        assertFalse(shown(game, "smiley"));
        tap(game, "replace");
        assertTrue(shown(game, "smiley"));

        leave();
        Ten back = open(Ten.class, null);
        // After a win, reopening begins a new game, so the score is zero and slot line_4_3 shows
        // card 12.
        assertEquals(0, back.clickedCards);
        assertEquals(back.cards.get(12), card(back, "line_4_3"));
    }
}
