/*
 * Drives the game menu under Robolectric. Each listed button must start its game activity with the
 * expected name extra and remember its key in the main preferences, and the started screen must
 * build. A fresh menu then starts the last remembered game by itself.
 */
package mira.alberto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends GameCase
{
    /** button id, key remembered, activity started, its "name" extra */
    static final String[][] GAMES = {
        {"aceincell", "aceincell", "AceInCell", null},
        {"clock", "clock", "Clock", null},
        {"eightsix", "eightsix", "EightTen", "eightsix"},
        {"fillSpace", "fillspace", "fillSpace", null},
        {"fourfive", "fourfive", "FourFive", null},
        {"matching2", "matching2", "Matching2", null},
        {"movemin", "movemin", "MoveMin", null},
        {"seven", "seven", "seven", null},
        {"ten", "ten", "Ten", null},
        {"tenfive", "tenfive", "EightTen", "tenfive"},
    };

    @Test public void eachButtonStartsItsGameWhichTheNextStartReopens() throws Exception
    {
        MainActivity menu = open(MainActivity.class, null);
        for (String[] game : GAMES) {
            tap(menu, game[0]);
            Intent started = shadowOf(menu).getNextStartedActivity();
            // The started class is the package name plus the third column, so eightsix and tenfive
            // both open EightTen and differ only in the extra.
            assertEquals(menu.getPackageName() + "." + game[2], started.getComponent().getClassName());
            assertEquals(game[3], started.getStringExtra("name"));
            // The key remembered is the second column, which for fillSpace is lower-case.
            assertEquals(game[1], menu.getSharedPreferences("main", Context.MODE_PRIVATE).getString("name", ""));
            // the game's screen builds and deals as the menu starts it
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // Building the started screen with its own intent makes any game whose deal throws
            // fail here.
            assertNotNull(Robolectric.buildActivity(screen, started).setup().get());
            idle();
        }

        // tenfive was tapped last, so the new menu starts EightTen with that extra without any
        // tap.
        MainActivity again = open(MainActivity.class, null);
        Intent reopened = shadowOf(again).getNextStartedActivity();
        assertEquals(menu.getPackageName() + ".EightTen", reopened.getComponent().getClassName());
        assertEquals("tenfive", reopened.getStringExtra("name"));
    }
}
