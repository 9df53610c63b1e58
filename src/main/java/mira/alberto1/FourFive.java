package mira.alberto1;

import android.os.Bundle;

/**
 * The fourfive button's game: EightTen's 8-column board run under the name "fourfive", which also
 * names the preferences file that keeps its own saved game.
 */
public class FourFive extends EightTen
{
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        getIntent().putExtra("name", "fourfive");
        super.onCreate(savedInstanceState);
    }
}
