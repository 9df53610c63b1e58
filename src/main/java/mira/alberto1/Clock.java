package mira.alberto1;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Clock solitaire screen: 52 cards lie in 13 piles of four, one pile per image hour_01..hour_13.
 * Play, saving and restoring all read and write the tags of those images.
 */
public class Clock extends Get_Vars implements View.OnClickListener {

    Button Shuffle;
    Button done;
    Button count;
    Button question;
    Button smiley;
    Button fini;
    Button history_score;
    Button history_but;
    Button level_but;
    Button help;
    ImageView img;

    /**
     * Stays 1 only until the first deal ends. While it is 1, Shuffle replaces the fresh deal with
     * a game saved in the "clock" preferences.
     */
    int firstIn = 1;
    /**
     * Number of cards played in the current deal, 0..52. 52 means every pile is used up.
     */
    int cardCount = 0;
    /**
     * Set to 1 once the current deal is written to the score history, so a deal is recorded at
     * most once. Shuffle resets it.
     */
    int saveDone = 0;
    int widthCell = 0;
    int heightCell = 0;
    int level1 = 1;
    /**
     * Level 1 keeps the value 13 cards out of pile 13 (see arrange_cards). Level 2 deals them
     * anywhere.
     */
    int level = level1;

    ArrayList<String> temp = new ArrayList<String>();
    String hourGroup[][] = new String[14][5];   // [hour][1..4] the four cards of each hour
    String cardskind[] = "s h c d".split(" ");
    /**
     * Index 0 holds "" so deck positions run 1..52, which the dealing arithmetic in Shuffle relies
     * on.
     */
    ArrayList<String> cards = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Vars_releaseSound();
        setContentView(R.layout.clock);

        Shuffle = findViewById(R.id.shuffle);
        if (Shuffle != null) {
            Shuffle.setOnClickListener(this);
            Shuffle.setSoundEffectsEnabled(false);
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

        // add listener to all 13 hour images
        for (int i = 1; i <= 13; i++) {
            // Hour images are looked up by name, so their ids must be hour_01..hour_13, using the
            // two-digit form from Vars_add_zero.
            img = findViewById(getResources().getIdentifier("hour_"
                    + Vars_add_zero(i), "id",
                    getPackageName()));
            if (img != null) {
                img.setOnClickListener(this);
                img.setSoundEffectsEnabled(false);
            }
        }

        // Must stay after every findViewById. Shuffle uses smiley, done and count, and with
        // firstIn still 1 it also restores a saved game.
        Shuffle();      // creates the 52 cards

    }

    @Override
    public void onClick(View view) {

        // ===================== 13 hour images ====================================
        for (int hour = 1; hour <= 13; hour++) {

            if (view.getId() == getResources().getIdentifier("hour_"
                    + Vars_add_zero(hour), "id", getPackageName())) {
                act(hour);
                break;
            }
        }

        if (view.getId() == R.id.home) {
            NavUtils.navigateUpFromSameTask(Clock.this);
        }

        // ===================== SHUFFLE  ====================================
        if (view.getId() == R.id.shuffle) {
            smiley.setVisibility(View.INVISIBLE);
            done.setVisibility(View.INVISIBLE);
            history_score.setVisibility(View.INVISIBLE);
            // Clearing firstIn keeps the saved game from replacing this deal.
            firstIn = 0;
            Shuffle();
            return;
        }


        // ===================== END  ====================================
        if (view.getId() == R.id.finish) {
            Vars_releaseSound();
            done.setVisibility(View.INVISIBLE);
            smiley.setVisibility(View.INVISIBLE);
            // History is written first. save_data then stores the position, or leaves the store
            // empty when all 52 cards were played.
            save_history();
            save_data();
            finish();

            return;
        }


        // ===================== QUESTION (show help)   ====================================
        if (view.getId() == R.id.question) {
            smiley.setVisibility(View.INVISIBLE);
            done.setVisibility(View.INVISIBLE);
            history_score.setVisibility(View.INVISIBLE);
            help.setVisibility(View.VISIBLE);
            return;
        }


        // ===================== DONE   ====================================
        if (view.getId() == R.id.done) {
            done.setVisibility(View.INVISIBLE);
            Vars_releaseSound();    // turn off end sound
            return;
        }

        // ===================== HIDE HISTORY   ====================================
        if (view.getId() == R.id.history) {
            history_score.setVisibility(View.INVISIBLE);
            Vars_releaseSound();    // turn off end sound
            return;
        }

        // ===================== HISTORY LIST (CLICK - show Score)   ==============
        if (view.getId() == R.id.history_but) {
            if (history_score.getVisibility() == View.VISIBLE) {
                history_score.setVisibility(View.INVISIBLE); // remove History score
            } else {
                history_score.setVisibility(View.VISIBLE);
                show_history();
            }
            return;
        }


        // ===================== SMILEY   (game won)   ===============
        if (view.getId() == R.id.smiley) {
            smiley.setVisibility(View.INVISIBLE);
            Vars_releaseSound();    // turn off winner sound
            // Starting the next deal also records the finished one through save_history.
            Shuffle();
            return;
        }

        // ====================  LEVEL change ===================================
        if (view.getId() == R.id.level) {
            if (level == 1) {
                level = 2;
                level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level2));
                level_but.setTag("level2");
                // Changing level always starts a new deal. The running deal is recorded first if
                // more than 30 cards were played.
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

        // ===================== HELP  ====================================
        if (view.getId() == R.id.help) {
            help.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Handles a click on pile sHr. One face-up card is in play at a time. A click only counts on
     * the hour that matches that card's value. Pile 13 can also turn up its top
     * card when nothing is face-up.
     */
    public void act(int sHr) {

        // hourNo is the value of the card shown on the clicked image. It is -1 when the image
        // shows a face-down or empty pile.
        int hourNo = Vars_get_no(Vars_get_card("hour_" + Vars_add_zero(sHr)));
        // A clicked image that shows a card of another value is ignored.
        if (hourNo != -1 && hourNo != sHr) return;

        String curre_ = "";
        // find the first hour whose image shows a card
        int hour = 1;
        // Picks the lowest hour that shows a face-up card and keeps its tag in curre_. If no hour
        // does, hour ends at 14.
        while (hour < 14) {
            curre_ = Vars_get_card("hour_" + Vars_add_zero(hour));
            if (Vars_get_no(curre_) > 0) {
                break;
            }
            hour++;
        }

        // While a card is face up, a click must match its value, on hour 13 as on hours 1..12. With
        // no face-up card, a click on hour 13 goes on to the branches below.
        if ((sHr < 13 || hour < 14) && Vars_get_no(curre_) != sHr) {
            return;
        }

        // no hour shows a card
        if (hour >= 14) {
            hour = 0;
        }

        if (hour > 0) {
            // Slot 4 is the top of a pile and slot 1 the bottom. This takes the top remaining card
            // of the pile holding the face-up card and counts it as played.
            for (int j = 4; j > 0; j--) { // j=4 higher card to be last card
                if (!hourGroup[hour][j].equals("")) {
                    // When the card lies on its own hour, that image is left as it is; the
                    // turned-up card below overwrites it.
                    if (hour != sHr) {
                        // Taking slot 1 empties the pile, so its image switches to the empty xhour
                        // form instead of the face-down hour form.
                        if (j == 1) {
                            one_card("xhour" + Vars_add_zero(hour), "hour_"
                                    + Vars_add_zero(hour));
                        } else {
                            one_card("hour" + Vars_add_zero(hour), "hour_"
                                    + Vars_add_zero(hour));
                        }
                    }
                    hourGroup[hour][j] = "";
                    cardCount++;
                    count.setText("" + cardCount);
                    break;
                }
            }

            //if last card - change image to "xhour"
            if (sHr == Vars_get_no(curre_) && hourGroup[hour][1].equals("")
                    && hourGroup[sHr][1].equals("")) {
                // Both the source pile and the clicked pile are used up down to slot 1, so the
                // source image is marked empty.
                one_card("xhour" + Vars_add_zero(hour), "hour_" + Vars_add_zero(hour));
            }

            // show the top remaining card of the clicked hour
            for (int j = 4; j > 0; j--) {
                // The clicked pile's top card becomes the new face-up card. An emptied pile keeps
                // its previous image.
                if (!hourGroup[sHr][j].equals("")) {
                    one_card(hourGroup[sHr][j], "hour_"
                            + Vars_add_zero(sHr));
                    break;
                }
            }

            chk_finish();    // check for the end after every play
            return;
        }

        // number 13
        if (sHr < 13) {
            // With no face-up card, only pile 13 can restart play.
            return;
        }

        // get card from 13 hour variables
        if (!hourGroup[13][1].equals("")) {
            // Pile 13 still holds cards. Its top card is shown face-up without being taken; the
            // next valid click removes it through the branch above.
            for (int j = 4; j > 0; j--) {
                if (!hourGroup[13][j].equals("")) {
                    one_card(hourGroup[13][j], "hour_13");
                    return;
                }
            }
            return;
        }

        // Pile 13 is used up and nothing is face up, so the game has ended: mark it empty.
        one_card("xhour13", "hour_13");
        hourGroup[13][1] = "";
        if (chk_finish()) {    // check for the end after every play
            return;
        }

        count.setText("" + cardCount);

    }

    //=================================================================
    public void one_card(String curr_, String name) {
        if (curr_.substring(0, 1).equals("x")) {
        }
        // 0 means no view has this name, and nothing changes.
        int i = getResources().getIdentifier(name, "id", getPackageName());
        if (i == 0) {
            return;
        }
        ImageView image = findViewById(i);
        if (image != null) {
            // Image and tag change only when a drawable named curr_ exists. The tag is that same
            // name, which Vars_get_card, Vars_get_no, chk_finish and save_data read back.
            // Examples: "h12" for a card, "hour05" for a face-down pile, "xhour05" for an empty
            // pile.
            final int idDrawable1 = getResources().getIdentifier("drawable/" + curr_, null, getPackageName());
            if (idDrawable1 > 0) {
                image.setImageResource(idDrawable1);
                image.setTag(curr_);
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    //================================================================
    public void Shuffle() {     // move cards into temp array then into cards array
        save_history();            //if not saved
        // The new deal is not recorded yet, so finish can still record it.
        saveDone = 0;

        cardCount = 0;
        smiley.setVisibility(View.INVISIBLE);
        done.setVisibility(View.INVISIBLE);
        Vars_releaseSound();

        // Builds s1..s13, h1..h13, c1..c13 and d1..d13: 52 names.
        temp.clear();
        cards.clear();
        for (String kind : cardskind) {
            for (int card = 1; card < 14; card++) {
                temp.add(kind + card);
            }
        }

        Collections.shuffle(temp);
        cards.add("");  // so cards are 1 based
        for (int card = 0; card < 52; card++) {
            cards.add(temp.get(card));
        }



        /* Level 1 keeps the four value 13 cards out of the middle pack (hour 13) */
        if (level == 1) {
            // Replaces the whole deck with its own 52-card arrangement.
            arrange_cards();
        }

        /*
        set up card number with shuffled data
         */
        int st = 0;
        int card = 0;

        // Deck position i goes to pile (i-1)/4+1, slot (i-1)%4+1. For example, i=6 goes to pile 2,
        // slot 2. Positions 49..52 form pile 13.
        for (int i = 1; i <= 52; i++) {
            card = i % 4;               // move four cards to a group
            if (card == 1) {
                st++;
            }
            if (card == 0) {
                card = 4;
            }
            if (card == 1) { // set up starting card of hour for shuffle
                one_card("hour" + Vars_add_zero(st), "hour_"
                        + Vars_add_zero(st));
            }
            hourGroup[st][card] = cards.get(i);
        }

        //=================================

        // add the 13th hour
        one_card("hour" + Vars_add_zero(13), "hour_13");

        /*
         "j" skips one card when an empty card is found
         */
        int j = 0;
        int k = 0;
        // Deals positions 1..48 into piles 1..12 again with the same mapping. j moves one extra
        // step past an empty deck entry, and the j<53 check keeps it within 1..52.
        for (int i = 1; i <= 48; i++) {
            j++;
            card = i % 4;
            if (card == 1) {
                k++;                            // move four cards to a group
                one_card("hour" + Vars_add_zero(k), "hour_" + Vars_add_zero(k));
            }

            if (card == 0) {
                card = 4;
            }

            if (cards.get(i).equals("")) {
                j++;
            }   // skip one cards and try again
            if (j < 53) {
                hourGroup[k][card] = cards.get(j);
            }
        }

        // number 13 - last pile
        temp.clear();

        // set image of hour 13 time with deck array
        one_card(hourGroup[13][4], "hour_13");
        temp.add(hourGroup[13][4]);     // make sure you add text not the result of one_card
        img = findViewById(getResources().getIdentifier("hour_13", "id", getPackageName()));
        heightCell = img.getHeight();
        widthCell = img.getWidth();
        // " " blanks the counter; the restore below may replace it.
        count.setText(" ");

        if (firstIn == 1) {
            SharedPreferences getData = getSharedPreferences("clock", MODE_PRIVATE);
            // get old data
            int exists = getData.getInt("exists", 0);     // > 0 means saved data exists
            if (exists > 0) {
                level = getData.getInt("level", 1);
                print_Toast(level);
                // cnt counts the hours, from 1 upward, whose saved tag is not a card. If it
                // reaches 13, no face-up card was stored and the fresh deal is kept. level has
                // already been read from the store by then.
                int cnt = 0;
                for (int c = 1; c < 14; c++) {
                    if (Vars_get_no(getData.getString("hour_" + Vars_add_zero(c), "")) > 0) {
                        break;
                    }
                    cnt++;
                }
                if (cnt == 13) {    // ensure a none legal card set does not do any damage
                    firstIn = 0;
                    return;
                }

                for (int h = 1; h < 14; h++) {
                    for (int p = 4; p > 0; p--) {
                        // Slot keys are hour, "_" and the padded slot: hourGroup[3][4] is stored
                        // as "3_04".
                        hourGroup[h][p] = getData.getString(h + "_"
                                + Vars_add_zero(p), "");
                    }

                    String nm = "hour_" + Vars_add_zero(h);
                    one_card(getData.getString(nm, ""), nm);
                }
                cardCount = getData.getInt("cardCount", 0);
                // The counter is shown only for 2..50 played cards.
                if (cardCount > 1 && cardCount < 51) {
                    count.setText(cardCount + " ");
                }
            }
            smiley.setVisibility(View.INVISIBLE);
            done.setVisibility(View.INVISIBLE);
            Vars_releaseSound();

            if (cardCount > 1 && cardCount < 51) {
                count.setText(cardCount + " ");
            }
        }  //firstIn = 1
        firstIn = 0;

    }

    // ///////////////////////////////////////////////////////////////////////////
    public void save_data() {

        // Store keys: "exists", "level", "cardCount", a slot key such as "3_04" for each hourGroup
        // entry, and each image tag under "hour_03".
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("clock", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // This clear is committed at once on its own editor. So every early return below leaves
        // the store empty, which Shuffle reads as no saved game.
        sp.edit().clear().commit();
        ed.putInt("exists", 1);
        ed.putInt("level", level);
        // Returning here skips the commit, so a fully played deal keeps nothing and the next start
        // deals fresh.
        if (cardCount == 52) { // game finished, nothing to keep
            ed.putInt("exists", 0);
            return;
        }
        ed.putInt("cardCount", cardCount);
        for (int i = 1; i < 14; i++) {
            for (int j = 4; j > 0; j--) {
                ed.putString(i + "_" + Vars_add_zero(j), hourGroup[i][j]);
            }

            String nm = "hour_" + Vars_add_zero(i);
            String str = Vars_get_card(nm);
            // An hour image with no tag ends the save before the commit, again leaving the store
            // empty.
            if (str == null) {
                return;
            }
            // Length 1..3 is a card name. Anything else is stored in pile form: xhour when slot 1
            // is empty, hour otherwise, so restore can redraw it.
            if (str.length() < 4 && str.length() > 0) {
                ed.putString(nm, str);
            } else {
                if (hourGroup[i][1].equals("")) {
                    ed.putString(nm, "xhour" + Vars_add_zero(i));
                } else {
                    ed.putString(nm, "hour" + Vars_add_zero(i));
                }
            }
        }
        ed.commit();
        ed.apply();
    }

    // ///////////////////////////////////////////////////////////////////////////
    public Boolean chk_finish() {
        // check if hour_13 is empty
        if (!Vars_get_card("hour_13").equals("xhour13")) {
            // The middle pile must be used up.
            return false;
        }

        //check that no hour still shows a face-up card
        for (int i = 1; i < 14; i++) {
            // Tags shorter than five letters are card names, meaning a face-up card is still
            // waiting.
            if (Vars_get_card("hour_" + Vars_add_zero(i)).length() < 5) {
                return false;
            }
        }

        // Counted by tag length: 7 is an empty pile "xhourNN", and 6 is a face-down pile still
        // holding cards "hourNN". 13 empty piles means every pile is empty, so the game
        // is won.
        int emptyHours = 0, closedHours = 0;
        for (int sHr = 1; sHr < 14; sHr++) {
            String a = Vars_get_card("hour_" + Vars_add_zero(sHr));
            if (a.length() < 6) {
                break;  // not finished
            }
            if (a.length() == 7) {
                emptyHours++;
            }
            if (a.length() == 6) {
                closedHours++;
            }
        }

        if (emptyHours == 13) {
            count.setText("Congratulation you WON");
            smiley.setVisibility(View.VISIBLE);
            Vars_playSound(songName2, 0);           // 0 mean do not loop clip
        } else {
            // Any face-down pile left ends the game without a win, reporting the number of cards
            // played.
            if (emptyHours + closedHours == 13) {

                count.setText("You clicked " + cardCount + " cards");
                done.setVisibility(View.VISIBLE);
                Vars_playSound(songName1, 0);           // 0 mean do not loop clip
            }
        }

        // Past the checks above, the method always returns true and the saved game is cleared.
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("clock", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        sp.edit().clear().commit();
        ed.putInt("exists", 0); // no data exist
        return true;
    }

    // ////////////////////////////////////////////////////////////////
    public void save_history() {

        // One history record per deal; Shuffle clears saveDone.
        if (saveDone == 1) {
            return;
        }

        saveDone = 1;
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("score", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only deals with more than 30 played cards enter the history.
        if (cardCount > 30) {
            // Shifts history_2..history_20 down to history_1..history_19 and drops the oldest. The
            // newest always goes in history_20.
            for (int h = 2; h <= 20; h++) {
                int sc = sp.getInt("history_" + h, 0);
                editor.putInt("history_" + (h - 1), sc);
            }

            editor.putInt("history_20", cardCount);

            editor.commit();
            editor.apply();
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    public void show_history() {

        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("score", MODE_PRIVATE);
        String scoreTxt = "Last 20 scores\n";
        for (int h = 1; h < 21; h++) {
            int sc = sp.getInt("history_" + h, -1);
            // Missing entries read as -1 and are skipped. A score of 52, every card played, is
            // starred.
            if (sc > 0) {
                if (sc == 52) {
                    scoreTxt = scoreTxt + "** " + sc + " **" + "\n";
                } else {
                    scoreTxt = scoreTxt + sc + "\n";
                }
            }
        }
        history_score.setText(scoreTxt);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //////////////////////////////////////////////////////////////////////////
    // Arrange cards for level 1
    // Deal the 48 cards below value 13, then put the four value 13 cards
    // on the first card of four random hours (1..12), moving the replaced cards to the end
    //
    ///////////////////////////////////////////////////////////////////////////
    public void arrange_cards() {

        // Level 1 deck: values 1..12 of every kind, 48 cards at positions 1..48.
        cards.clear();
        temp.clear();
        for (String kind : cardskind) {
            for (int card = 1; card < 13; card++) {
                temp.add(kind + card);
            }
        }
        Collections.shuffle(temp);
        cards.add(""); // so cards are 1 based
        for (int card = 1; card < 49; card++) {
            cards.add(temp.get(card - 1));
        }

        // make array 1,5,9,13 .. 45
        temp.clear();
        // Positions 1, 5, 9, ..., 45 (i*4+1): slot 1 of piles 1..12.
        for (int i = 0; i < 12; i++) {
            temp.add("" + (i * 4 + 1));
        }

        // The first four shuffled positions are used. Their cards are appended as positions
        // 49..52, which form pile 13, and then replaced by the four 13s. For example, a 13 at
        // position 9 becomes slot 1, the bottom, of pile 3. Every card still appears once, and
        // pile 13 never holds a 13.
        Collections.shuffle(temp);

        // copy cards to the end of the deck
        cards.add(cards.get(Integer.parseInt(temp.get(0))));
        cards.add(cards.get(Integer.parseInt(temp.get(1))));
        cards.add(cards.get(Integer.parseInt(temp.get(2))));
        cards.add(cards.get(Integer.parseInt(temp.get(3))));

        // change the now duplicates lasts with the 13 cards.
        cards.set(Integer.parseInt(temp.get(0)), "s13");
        cards.set(Integer.parseInt(temp.get(1)), "h13");
        cards.set(Integer.parseInt(temp.get(2)), "d13");
        cards.set(Integer.parseInt(temp.get(3)), "c13");
    }

    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onPause() {
        super.onPause();
        // save_data rewrites the whole store on every call, so saving again from several lifecycle
        // exits gives the same result.
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }

    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onDestroy() {
        super.onDestroy();
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }

    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }

    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onStop() {
        super.onStop();
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }

    ///////////////////////////////////////////////////////////////////////////////////
    public void print_Toast(int level) {
        // Any level other than 2 is reported as level 1.
        if (level == 2) {
            Toast.makeText(getApplicationContext(), "Level 2 - cards value 13 are everywhere", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Level 1 - No cards value 13 in middle pack", Toast.LENGTH_SHORT).show();
        }
    }

}
