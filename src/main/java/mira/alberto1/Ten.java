/*
 * Runs a card game on twelve slots in four rows of three: tapping one or two cards and pressing
 * replace refills them from a shuffled deck when their values total ten, until every slot shows a
 * back. Taps go from onClick, which keeps the last three tapped slot names, through act to mark
 * them; click_ten then checks the last two, refills through one_card and calls chk_finish. Shuffle
 * deals each game or, on its first call, restores a game save_data stored in the "ten"
 * preferences. Scores enter a rolling 20-entry history in the "score" preferences, at most once
 * per game.
 */
package mira.alberto1;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

public class Ten extends Get_Vars implements View.OnClickListener{

    ImageView img;

    Button Shuffle, replace,  done, history_score, history_but, smiley, level_but, help, question, fini, count;

    /**
     * 1 until the first Shuffle ends; while it is 1, Shuffle restores a saved game and does not
     * record history.
     */
    int firstIn = 1;
    int cardCount = 0;
    /**
     * 1 once save_history has written the current game's score; Shuffle sets it back to 0.
     */
    int saveDone = 0;
    int level = 1;
    /**
     * Slots refilled in this game, shown on the count button and stored as the score; each matched
     * card adds one.
     */
    int clickedCards = 0;
    /**
     * 0 after a win so the lifecycle callbacks stop saving the finished game; Shuffle sets it back
     * to 1.
     */
    int saveData = 1;

    ArrayList<String> temp = new ArrayList<String>();

    String[][] hourGroup = new String[14][5];
    /**
     * Suit prefixes; a card name is a prefix plus its number, such as h7, which is also the name
     * of its drawable.
     */
    String[] cardskind = "s h c d".split(" ");
    /**
     * Index into cards of the next card to deal; cards[0] is an empty placeholder and the grid
     * takes cards[1] to cards[12], so a new deal starts at 13.
     */
    int nextCard = 0;

    /**
     * Slot names of the two taps before the latest one held in pi; an empty string means there was
     * no such tap.
     */
    String piB4 = "";
    String piB4B4 = "";

    String pi = "";

    /**
     * Deck for the current game, with an empty entry at index 0 so deck positions start at 1.
     */
    ArrayList<String> cards = new ArrayList<String>();
    ArrayList<String> aa = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title feature has to be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        Vars_releaseSound();

        setContentView(R.layout.ten);


        Shuffle = findViewById(R.id.shuffle);
        if (Shuffle != null) {
            Shuffle.setOnClickListener(this);
            Shuffle.setSoundEffectsEnabled(false);
        }

        replace = findViewById(R.id.replace);
        if (replace != null) {
            replace.setOnClickListener(this);
            replace.setSoundEffectsEnabled(false);
        }

        done = findViewById(R.id.done);
        if (done != null) {
            done.setOnClickListener(this);
            done.setSoundEffectsEnabled(false);
            done.setVisibility(View.INVISIBLE);
            Vars_releaseSound();
        }

        history_score = findViewById(R.id.history);
        if (history_score != null) {
            history_score.setOnClickListener(this);
            history_score.setVisibility(View.INVISIBLE);
            history_score.setSoundEffectsEnabled(false);
            Vars_releaseSound();
            Shuffle.setSoundEffectsEnabled(false);
        }

        history_but = findViewById(R.id.history_but);
        if (history_but != null) {
            history_but.setOnClickListener(this);
            history_but.setSoundEffectsEnabled(false);
            Shuffle.setSoundEffectsEnabled(false);
        }

        smiley = findViewById(R.id.smiley);
        if (smiley != null) {
            smiley.setOnClickListener(this);
            smiley.setSoundEffectsEnabled(false);
            smiley.setVisibility(View.INVISIBLE);
            Vars_releaseSound();
        }

        level_but = findViewById(R.id.level);
        if (level_but != null) {
            level_but.setOnClickListener(this);
            level_but.setSoundEffectsEnabled(false);
        }

        help = findViewById(R.id.help);
        if (help != null) {
            help.setOnClickListener(this);
            help.setSoundEffectsEnabled(false);
        }

        question = findViewById(R.id.question);
        if (question != null) {
            question.setOnClickListener(this);
            question.setSoundEffectsEnabled(false);
        }

        fini = findViewById(R.id.finish);
        if (fini != null) {
            fini.setOnClickListener(this);
            fini.setSoundEffectsEnabled(false);
        }

        count = findViewById(R.id.count);
        if (count != null) {
            count.setOnClickListener(this);
            count.setSoundEffectsEnabled(false);
        }


        // Wires each line_row_col image the layout has, for four rows and up to twelve columns;
        // names without a matching view are passed over by the null check.
        for (int z = 1; z <= 4; z++) {
            for (int zz = 1; zz <= 12; zz++) {

                img = findViewById(getResources().getIdentifier("line_" + z + "_" + zz, "id", getPackageName()));
                if (img != null) {
                    img.setOnClickListener(this);
                    img.setSoundEffectsEnabled(false);
                }
            }
        }

        // Deals the first game, which restores a saved one because firstIn is still 1.
        Shuffle();

    }

    @Override
    public void onClick(View v) {
        int rid = 0;

        // Only the twelve slots of three columns are matched. A tapped slot shifts the tap history
        // back one place (piB4B4 takes piB4, piB4 takes pi) before act marks it; the loop does not
        // return, so the id checks below still run.
        for (int z = 1; z <= 4; z++) {
            for (int zz = 1; zz <= 3; zz++) {
                String name = "line_" + z + "_" + zz;
                rid = getResources().getIdentifier(name, "id", getPackageName());
                if (v.getId() == rid) {
                    piB4B4=piB4;
                    piB4 = pi;
                    pi = name;
                    act(rid);
                }
            }
        }

        if (v.getId() == R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
        }


        if (v.getId() == R.id.shuffle) {

            smiley.setVisibility(View.INVISIBLE);
            done.setVisibility(View.INVISIBLE);
            history_score.setVisibility(View.INVISIBLE);
            firstIn = 0; // So the new shuffle does not reload the saved game

            Shuffle();
            return;
        }

        // Records the score and saves the board before closing; save_data does nothing if the game
        // was just won.
        if (v.getId() == R.id.finish) {
            Vars_releaseSound();

            done.setVisibility(View.INVISIBLE);
            smiley.setVisibility(View.INVISIBLE);

            save_history();
            save_data();
            finish();
            return;
        }

        if (v.getId() == R.id.question) {
            smiley.setVisibility(View.INVISIBLE);
            done.setVisibility(View.INVISIBLE);
            history_score.setVisibility(View.INVISIBLE);

            help.setVisibility(View.VISIBLE);
            return;
        }

        if (v.getId() == R.id.done) {
            done.setVisibility(View.INVISIBLE);
            Vars_releaseSound();
            return;
        }

        if (v.getId() == R.id.history) {
            history_score.setVisibility(View.INVISIBLE);
            Vars_releaseSound();
            return;
        }

        if (v.getId() == R.id.history_but) {
            if (history_score.getVisibility() == View.VISIBLE) {
                history_score.setVisibility(View.INVISIBLE);

            } else {
                history_score.setVisibility(View.VISIBLE);
                show_history();
            }
            return;
        }

        if (v.getId() == R.id.smiley) {
            smiley.setVisibility(View.INVISIBLE);
            Vars_releaseSound();

            Shuffle();
            return;
        }

        // Toggles between levels 1 and 2 and deals a fresh deck for the new level; Shuffle also
        // records the abandoned game's score if it is not recorded yet.
        if (v.getId() == R.id.level) {

            if (level == 1) {
                level = 2;
                level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level2));
                level_but.setTag("level2");

                Shuffle();
                print_Toast(level);

            } else {
                level = 1;
                level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level1));
                level_but.setTag("level1");
                Shuffle();
                print_Toast(level);
            }

            return;
        }

        // Checks the last one or two tapped slots against ten.
        if (v.getId() == R.id.replace) {
            click_ten();
            return;
        }

        if (v.getId() == R.id.help) {
            help.setVisibility(View.INVISIBLE);
            return;
        }


    }

    /**
     * Marks the tapped slot with Vars_negative_color, then clears the mark from the slot tapped
     * two taps earlier, leaving the last two marked. That clearing is skipped when the same slot
     * is tapped twice in a row or the tapped card is a back.
     */
    public void act (int vid){
        ImageView img = findViewById(vid);
        Vars_negative_color(img);

        if (piB4.equals(pi)) return;
        if (Vars_get_card(pi).equals("back")) return;

        if (piB4B4 != "") {
            ((ImageView) findViewById(getResources().getIdentifier(piB4B4, "id", getPackageName()))).clearColorFilter();
        }
    }

    /**
     * Clears the marks on both remembered slots, then reads their card values through Vars_get_no
     * before deciding whether to refill.
     */
    public void click_ten() {

        ImageView imgB4 = findViewById(getResources().getIdentifier(piB4, "id", getPackageName()));
        ImageView img = findViewById(getResources().getIdentifier(pi, "id", getPackageName()));

        if (imgB4 != null) imgB4.clearColorFilter();
        if (img != null) img.clearColorFilter();

        int vB4 = Vars_get_no(Vars_get_card(piB4));
        int v = Vars_get_no(Vars_get_card(pi));

        if (vB4 == -1 || piB4.equals(pi)) vB4 = 0;
        // Replaces the last tapped card alone if its value is 10, or the last two if they add up
        // to 10. An earlier slot whose value comes back as -1, or the same slot tapped twice,
        // counts as 0. The last tap is
        // refilled first, then the earlier one, each taking the next deck card.
        if (v + vB4 == 10) {
            // Example: a 4 then a 6 gives vB4 4 and v 6; the 6's slot gets cards[nextCard], say
            // cards[13], the 4's slot gets cards[14], nextCard ends at 15 and clickedCards grows
            // by 2. A 3 then a 10 totals 13 and changes nothing.
            one_card(cards.get(nextCard), pi);
            clickedCards++;
            nextCard++;
            // vB4 is 0 when only the last tap counts, so a lone ten refills one slot.
            if (vB4 > 0 ) {
                one_card(cards.get(nextCard), piB4);
                clickedCards++;
                nextCard++;
            }
        }

        // Both taps are forgotten whether or not a match was made, so the next check needs new
        // taps.
        piB4 = "";
        pi = "";

        count.setText("" + clickedCards);


        // A match may have dealt backs; chk_finish ends the game once all twelve slots show one.
        chk_finish();

    }

    /**
     * Shows the card in the named slot by loading the drawable of the same name and storing the
     * card name as the view tag. An unknown slot name, or a card with no drawable, leaves the slot
     * unchanged.
     */
    public void one_card(String card, String name) {
        int vid = getResources().getIdentifier(name, "id", getPackageName());
        if (vid == 0) return;
        ImageView img = findViewById(vid);
        if (img != null) {
            int id = getResources().getIdentifier("drawable/" + card, null, getPackageName());
            if (id > 0) {
                img.setImageResource(id);
                img.setTag(card);
                img.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deals a new game: records the previous score, resets the counters, builds and shuffles a
     * deck for the current level and fills the twelve slots from it.
     */
    public void Shuffle() {

        saveData = 1;

        // The first deal of a start has no game before it to record.
        if (firstIn == 0) save_history();
        saveDone = 0;

        cardCount = 0;
        clickedCards = 0;
        count.setText("" + clickedCards);
        smiley.setVisibility(View.INVISIBLE);
        done.setVisibility(View.INVISIBLE);
        Vars_releaseSound();
        temp.clear();
        cards.clear();

        // Level 1 uses numbers 1 to 10 (40 cards), level 2 uses 1 to 13 (52 cards).
        int loop = 14;

        if (level != 2) loop = 11;
        for (String name : cardskind) {
            for (int i = 1; i < loop; i++) {
                temp.add(name + i);
            }
        }

        Collections.shuffle(temp);

        // Thirteen backs follow the shuffled cards and only the first 52 entries are kept: level 1
        // ends with 12 backs after its 40 cards, while level 2 keeps all 52 real cards and no
        // backs.
        for (int i = 1; i < 14; i++) {
            temp.add("back");
        }


        // Placeholder at index 0, so cards[i + 1] holds temp[i].
        cards.add("");

        for (int i = 0; i < 52; i++) {
            cards.add(temp.get(i));
            // Entry i goes to row i/3+1, column i%3+1; for example i = 7 gives line_3_2.
            int x = i / 3 + 1;
            int z = (i % 3) + 1;
            if (i < 12) {
                String name = "line_" + x + "_" + z;
                one_card( temp.get(i), name);
            }
        }

        nextCard=13;

        // Read back from shared preferences
        // A saved game replaces the fresh deal only on the first call after the activity starts.
        // The grid slots, click count and deck position come from their own keys.
        if (firstIn == 1) {

            SharedPreferences prefs = getSharedPreferences("ten", MODE_PRIVATE);
            int existIt = prefs.getInt("exists", 0);
            if (existIt > 0) {

                String dataT = prefs.getString("cards", null);
                cards.clear();
                if (dataT != null) {

                    // save_data writes the list with ", " between items, so removing blanks and
                    // splitting on commas gives it back; the leading empty placeholder comes back
                    // as the first element, keeping index 0 empty and nextCard aligned. Brackets,
                    // as in a list's toString form, are removed as well.
                    dataT = dataT.replace("[", "");
                    dataT = dataT.replace("]", "");
                    dataT = dataT.replace(" ", ""); // get rid of blanks

                    cards = new ArrayList<String>(Arrays.asList(dataT.split(",")));

                    // The saved level replaces the current one and is announced by toast.
                    level = prefs.getInt("level", 1);
                    print_Toast(level);

                    for (int i = 0; i < 12; i++) {
                        int x = i / 3 + 1;
                        int z = (i % 3) + 1;
                        if (i < 12) {
                            String name = "line_" + x + "_" + z;
                            one_card(prefs.getString(name, ""), name);
                        }
                    }

                    clickedCards = prefs.getInt("clickedCards", 0);
                    nextCard = prefs.getInt("nextCard", 0);
                }

                smiley.setVisibility(View.INVISIBLE);
                done.setVisibility(View.INVISIBLE);
                Vars_releaseSound();


                // A restored count of 0, or of 52 and above, leaves the 0 shown earlier.
                if (clickedCards > 0 && clickedCards < 52) {
                    count.setText(clickedCards + " ");
                }
            }
        }
        firstIn = 0;
    }

    // Save all data
    public void save_data() {

        // The lifecycle callbacks all call this, so the flag keeps them from storing a board that
        // has just been won.
        if (saveData == 0) return;

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("ten", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // All old keys are cleared by a separate editor first; the puts held in editor are then
        // committed over the emptied file.
        preferences.edit().clear().commit();

        editor.putInt("exists", 1); // we exists
        editor.putInt("level", level);
        editor.putString("cards", TextUtils.join(", ", cards));

        // Each slot's current card is stored under the slot's own name, which Shuffle reads back
        // by the same name.
        for (int i = 0; i < 12; i++) {
            int x = i / 3 + 1;
            int z = (i % 3) + 1;
            if (i < 12) {
                String name = "line_" + x + "_" + z;
                editor.putString(name,Vars_get_card(name));
            }
        }


        editor.putInt("clickedCards", clickedCards);
        editor.putInt("nextCard", nextCard);


        editor.commit();
        editor.apply();
    }


    /**
     * Returns true only when all twelve slots hold a back; the first other card ends the check
     * with false.
     */
    public Boolean chk_finish() {
        for (int i = 0; i < 12; i++) {
            int x = i / 3 + 1;
            int z = (i % 3) + 1;
            if (i < 12) {
                String name = "line_" + x + "_" + z;
                if (!Vars_get_card(name).equals("back")) {
                    return false;
                }
            }
        }

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("ten", MODE_PRIVATE);
        // Marks the saved game as gone so the next start deals fresh instead of restoring a
        // finished board.
        prefs.edit().putInt("exists", 0).commit();
        saveData = 0; // a won game is not saved; Shuffle turns saving back on

        smiley.setVisibility(View.VISIBLE);
        Vars_playSound(songName2, 0);
        return true;
    }



    // Save history 20 scores
    public void save_history(){

        // Records at most one score per game. Shuffle resets the guard after calling this, so
        // the new game is recorded once, by the next Shuffle or by finish.
        if (saveDone == 1) return;

        saveDone = 1;

        SharedPreferences sp = getApplicationContext().getSharedPreferences("score", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Shifts the scores down one key, dropping histTen_1: if histTen_20 was 30, 30 moves to
        // histTen_19 and the new clickedCards takes histTen_20. histTen_21 holds the level of the
        // last recorded game.
        for (int g = 2; g <= 20; g++) {
            int history = sp.getInt("histTen_" + g, 0);
            editor.putInt("histTen_" + (g - 1), history);
        }
        editor.putInt("histTen_20", clickedCards);
        editor.putInt("histTen_21", level);

        editor.commit();
        editor.apply();
    }

    // Show history
    public void show_history() {

        SharedPreferences sp = getApplicationContext().getSharedPreferences("score", MODE_PRIVATE);

        String scoreTxt = "Last 20 scores" + "\n";
        // Reads keys 1 to 20 oldest first; missing keys give -1 and scores of 0 are skipped too,
        // so games without a match never appear. The level in histTen_21 is not shown.
        for (int g = 1; g < 21; g++) {
            int history = sp.getInt("histTen_" + g, -1);
            if (history > 0) {
                scoreTxt += history + "\n";
            }
        }
        history_score.setText(scoreTxt);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on during play; each leave callback below clears the flag.
        getWindow().addFlags(FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds a 48-card deck of numbers 1 to 12 behind the index-0 placeholder, then moves the
     * cards at four random positions among 1, 5, ..., 45 to the end (indices 49 to 52) and puts
     * one 13 of each suit in their places, so every 13 sits at a position of the form 4k+1.
     */
    public void arrange_cards(){

        cards.clear();
        temp.clear();

        for (String name : cardskind) {
            for (int i = 1; i < 13; i++) {
                temp.add(name + i);
            }
        }

        Collections.shuffle(temp);

        cards.add("");

        for (int i=1; i<49; i++) {
            cards.add(temp.get(i-1));
        }

        temp.clear();

        for (int i=0; i<12; i++) {
            temp.add(""+(i*4+1));
        }

        Collections.shuffle(temp);

        cards.add(cards.get(Integer.parseInt(temp.get(0))));
        cards.add(cards.get(Integer.parseInt(temp.get(1))));
        cards.add(cards.get(Integer.parseInt(temp.get(2))));
        cards.add(cards.get(Integer.parseInt(temp.get(3))));

        cards.set(Integer.parseInt(temp.get(0)) , "s13");
        cards.set(Integer.parseInt(temp.get(1)) , "h13");
        cards.set(Integer.parseInt(temp.get(2)) , "d13");
        cards.set(Integer.parseInt(temp.get(3)) , "c13");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here and in onStop, onDestroy and onBackPressed writes the board on whichever
        // exit path runs; saveData stops these writes after a win.
        save_data();
        getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        save_data();
        getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        save_data();
        getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();

    }

    @Override
    public void onStop() {
        super.onStop();
        save_data();
        getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }

    public void print_Toast (int level) {

        // Any level other than 2 shows the level 1 message.
        if (level==2) {
            Toast.makeText(getApplicationContext(), "Level 2 - All cards including pictures", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), " Level 1 - There are no pictures in pack (cards from 1 to 10)", Toast.LENGTH_SHORT).show();
        }
    }
}
