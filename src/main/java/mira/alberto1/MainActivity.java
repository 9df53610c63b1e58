/*
 * Acts as the app's launcher menu for a set of card games. Each button, and at start-up the last
 * saved choice, goes through do_intent, which stores the game's key under "name" in the private
 * "main" preferences and starts the matching activity. Because onCreate reads that key back,
 * reopening the app jumps straight to the previously chosen game, and the menu only waits for
 * input when no key is stored yet. The screen is kept awake while resumed and allowed to sleep on
 * stop, destroy or back.
 */
package mira.alberto1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Editor taken from pref; do_intent writes through it, so onCreate must create it before the
     * saved name is checked and possibly relaunched.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;

    @Override  protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature is requested before super.onCreate and setContentView, since window
        // features must be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pref = getApplicationContext().getSharedPreferences("main", MODE_PRIVATE);
        editor = pref.edit();
        String name = pref.getString("name", "");
        // An empty string means no game has been chosen yet. Otherwise the saved key, e.g.
        // "clock", starts that game at once, while this activity still wires its buttons so the
        // menu works when the user comes back.
        if (!name.equals("")) do_intent(name);
        Button aceInCell = this.findViewById(R.id.aceincell); if (aceInCell != null) aceInCell.setOnClickListener(this);
        Button clock = this.findViewById(R.id.clock); if (clock != null) clock.setOnClickListener(this);
        Button eightSix = this.findViewById(R.id.eightsix); if (eightSix != null) eightSix.setOnClickListener(this);
        Button fillSpace = this.findViewById(R.id.fillSpace); if (fillSpace != null) fillSpace.setOnClickListener(this);
        Button fourFive = this.findViewById(R.id.fourfive); if (fourFive != null) fourFive.setOnClickListener(this);
        Button matching2 = this.findViewById(R.id.matching2); if (matching2 != null) matching2.setOnClickListener(this);
        Button moveMin = this.findViewById(R.id.movemin); if (moveMin != null) moveMin.setOnClickListener(this);
        Button seven = this.findViewById(R.id.seven); if (seven != null) seven.setOnClickListener(this);
        Button ten = this.findViewById(R.id.ten);   if (ten != null) ten.setOnClickListener(this);
        Button tenfive = this.findViewById(R.id.tenfive); if (tenfive != null) tenfive.setOnClickListener(this);
    }

    @Override public void onClick(View v)
    {
        // Re-obtains the preferences and a fresh editor before each choice; the value read from
        // "name" here is not used.
        pref = getApplicationContext().getSharedPreferences("main", MODE_PRIVATE);
        editor = pref.edit();
        pref.getString("name", "");
        // Each button id maps to a lowercase key, and these keys are the same strings do_intent
        // compares and stores, so adding a game needs a matching entry in both methods.
        if (v.getId() == R.id.aceincell) do_intent("aceincell");
        if (v.getId() == R.id.clock) do_intent("clock");
        if (v.getId() == R.id.eightsix) do_intent("eightsix");
        if (v.getId() == R.id.fillSpace) do_intent("fillspace");
        if (v.getId() == R.id.fourfive) do_intent("fourfive");
        if (v.getId() == R.id.matching2) do_intent("matching2");
        if (v.getId() == R.id.movemin) do_intent("movemin");
        if (v.getId() == R.id.seven) do_intent("seven");
        if (v.getId() == R.id.ten) do_intent("ten");
        if (v.getId() == R.id.tenfive) do_intent("tenfive");
    }

    /**
     * Stores toActivity as the last choice, then starts the activity it names with request code
     * 10. A key that matches no branch is still stored but starts nothing, and onCreate would pass
     * it here again on the next launch.
     */
    public void do_intent(String toActivity)
    {
        editor.putString("name", toActivity);
        // commit writes synchronously, so the choice is on disk before the game starts; apply then
        // queues the same edits.
        editor.commit();
        editor.apply();
        int code = 10;
        if (toActivity.equals("aceincell")) { Intent intent = new Intent(this, AceInCell.class); startActivityForResult(intent, code);}
        if (toActivity.equals("clock")) { Intent intent = new Intent(this, Clock.class); startActivityForResult(intent, code);}
        // Two keys share EightTen; the "name" extra carries which one was picked, e.g. a "tenfive"
        // choice arrives with "tenfive".
        if (toActivity.equals("eightsix") || toActivity.equals("tenfive") ) { Intent intent = new Intent(this, EightTen.class);
            intent.putExtra("name", "eightsix");
            if (toActivity.equals("eightsix"))  intent.putExtra("name", "eightsix"); else intent.putExtra("name", "tenfive");
            startActivityForResult(intent, code);
        }
        if (toActivity.equals("fillspace")) { Intent intent = new Intent(this, fillSpace.class); startActivityForResult(intent, code);}
        if (toActivity.equals("fourfive")) { Intent intent = new Intent(this, FourFive.class); startActivityForResult(intent, code);}
        if (toActivity.equals("matching2")) { Intent intent = new Intent(this, Matching2.class); startActivityForResult(intent, code);}
        if (toActivity.equals("movemin")) { Intent intent = new Intent(this, MoveMin.class); startActivityForResult(intent, code);}
        if (toActivity.equals("seven")) { Intent intent = new Intent(this, seven.class); startActivityForResult(intent, code);}
        if (toActivity.equals("ten")) { Intent intent = new Intent(this, Ten.class); startActivityForResult(intent, code);}
    }

    @Override public void onResume()
    {  super.onResume();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // don't sleep
    }
    @Override public void onPause() {  super.onPause();  }
    /**
     * Clearing the keep-screen-on flag on stop, destroy and back lets the device sleep once the
     * menu is gone; onResume sets it again.
     */
    @Override public void onDestroy() {  super.onDestroy(); getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }
    @Override public void onStop() {  super.onStop(); getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }
    @Override public void onBackPressed() { super.onBackPressed(); getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }
}
// MainActivity
