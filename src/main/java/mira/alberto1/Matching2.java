/*
 * Runs a one-deck solitaire: cards are dealt into a 52-slot grid of image views (ten rows of five,
 * then two), and two neighbouring cards with equal number, diagonals included, can be removed.
 * cards holds the shuffled deck in deal order, clickNo counts cards dealt and next is the next
 * free grid position. Shuffle resets these, deal1 and deal_all fill the grid, and a clicked pair
 * passing check_match goes to rearrange, which drops it and closes the gaps. undo restores the
 * last pair, show_hint tints possible pairs, and save_data stores the game in the "matching2"
 * preferences that Shuffle reads back on its first call.
 */
package mira.alberto1;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Matching2 extends Get_Vars implements View.OnClickListener {

    Button dealAll, deal1, Shuffle, help, question, hint, undo, fini, done, smiley; TextView noOfClick;
    /**
     * clickNo is how many entries of cards[1..52] have been dealt; next is the position the next
     * dealt card goes to, one past the last occupied slot, so it drops by two on each removal;
     * hintOn is a 0/1 toggle.
     */
    int clickNo = 0, firstShuff = 1, hintOn = 0, next = 1;
    /**
     * clickPi1 and clickPi2 hold the view ids of the two latest card clicks; card1 and card2 hold
     * the last removed pair for undo, empty when there is none; deal records "deal1" or "dealall"
     * for show_hint's end check.
     */
    String cardB4 = "", piB4 = "", oldPi1 = "", oldPi2= "", clickPi1 ="", clickPi2 = "", card1 = "", card2 = "", deal = "";
    /**
     * Index 0 is unused, so deal number k reads cards[k]; removed cards are marked "?" in place
     * rather than shifted out.
     */
    String[] cards  = new String[53];
    String[] newCards  = new String[53];
    /**
     * Shuffled order kept unchanged, which undo consults to put a removed card back at its
     * original deal index.
     */
    String[] cardsOrig = new String[53];
    String[] cardskind = "s h c d".split(" ");
    String[] oldCards  = new String[53];
    int[] neighbors = new int[9];

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.matching2);
        dealAll = this.findViewById(R.id.dealall); if (dealAll != null)    dealAll.setOnClickListener(this);
        deal1 = this.findViewById(R.id.deal1); if (deal1 != null)    deal1.setOnClickListener(this);
        hint = this.findViewById(R.id.hint); if (hint != null)    hint.setOnClickListener(this);
        Shuffle = this.findViewById(R.id.shuffle); if (Shuffle != null)    Shuffle.setOnClickListener(this);
        fini = this.findViewById(R.id.finish); if (fini != null)    fini.setOnClickListener(this);
        undo = this.findViewById(R.id.undo); if (undo != null)    undo.setOnClickListener(this);
        help = this.findViewById(R.id.help); if (help != null)    help.setOnClickListener(this);
        question = this.findViewById(R.id.question); if (question != null)    question.setOnClickListener(this);
        smiley = this.findViewById(R.id.smiley); if (smiley != null)    { smiley.setOnClickListener(this); smiley.setVisibility(View.INVISIBLE); Vars_releaseSound(); }
        done = this.findViewById(R.id.done); if (done != null)    { done.setOnClickListener(this); done.setVisibility(View.INVISIBLE); Vars_releaseSound(); }
        noOfClick = findViewById(R.id.clickno);
        String pi;
        cards[0] = "";
        // Every grid position 1..52 gets this activity as click listener; views are found by name,
        // e.g. k = 12 gives "line_03_2".
        for (int k = 1; k <= 52; k++) // 52 numbers
        {
            pi = get_pi(k);
            ImageView img = findViewById(getResources().getIdentifier(pi, "id", getPackageName()));  if (img != null)  img.setOnClickListener(this);
        }
        // Runs while firstShuff is still 1, so this call also restores the saved game.
        Shuffle();
    }  // onCreate

    @Override public void onClick(View v)
    {
        if (v.getId() == R.id.shuffle) Shuffle();
        // Shuffles anew before dealing the whole deck, so it replaces the game in progress.
        if (v.getId() == R.id.dealall) { this.deal = "dealall"; Shuffle(); deal_all(); }
        if (v.getId() == R.id.hint) // on/off
        {
            // Redraws tints at once; with hintOn now 0 show_hint only clears them.
            if (this.hintOn == 1) this.hintOn = 0; else this.hintOn = 1;
            show_hint();
        }
        if (v.getId() == R.id.deal1) { this.deal = "deal1"; deal1(); }
        if (v.getId() == R.id.finish) { Vars_releaseSound(); save_data(); finish(); }
        if (v.getId() == R.id.undo) { undo(); return; }
        if (v.getId() == R.id.question)
        {
            if (help.isShown()) { help.setVisibility(View.INVISIBLE); } else { help.setVisibility(View.VISIBLE); }
        }
        if (v.getId() == R.id.help) { help.setVisibility(View.INVISIBLE); }
        if (v.getId() == R.id.smiley) { smiley.setVisibility(View.INVISIBLE); Vars_releaseSound(); Shuffle(); return; }  // finished !
        if (v.getId() == R.id.done) { done.setVisibility(View.INVISIBLE); Vars_releaseSound(); return; }

        // A click is tested against every grid id, rows 1..11 with only two columns in row 11;
        // empty and "green" slots are ignored.
        for (int h = 1; h < 12; h++)
        {
            String PI = "line_" + Vars_add_zero(h) + "_";
            for (int j = 1; j < 6; j++)
            {
                if (h == 11 && j > 2) continue;
                String pi = PI + j;
                int id = getResources().getIdentifier(pi, "id", getPackageName());
                if (v.getId() == id)  // selected a card
                {
                    String card = Vars_get_card(pi); if (card == "" || card.equals("green")) return;
                    // The last two clicked positions form a sliding pair: the older is untinted
                    // and dropped, the new one tinted. Clicking the same card twice leaves both
                    // equal, so no match is tried; after a removal both are cleared so the next
                    // click starts a new pair.
                    blinking(clickPi1, "N"); clickPi1 = clickPi2; clickPi2= pi; blinking(clickPi2, "Y");
                    if ( !clickPi1.equals(clickPi2))
                        if (check_match(clickPi1, clickPi2)) { blinking(clickPi1, "N"); blinking(clickPi2, "N"); rearrange(clickPi1, clickPi2); clickPi1 = ""; clickPi2 = ""; }
                }
            }
        }
    } // onClick

    // check if we have to remove cards
    public boolean check_match(String pi1, String pi2)
    {
        // The row is parsed from characters 5..6 and the column from character 8, so ids must keep
        // the "line_RR_C" shape with a two-digit row. E.g. "line_03_2" and "line_04_3" differ by
        // one in both and are neighbours; "line_01_5" and "line_02_1" are not, as columns do not
        // wrap.
        if (pi2 == pi1) return false;
        if (pi2 == "" || pi1 == "") return false;
        int r2 = Integer.parseInt( pi2.substring(5, 7) );
        int c2 = Integer.parseInt( pi2.substring(8, 9) );
        int n2 = Vars_get_no( Vars_get_card(pi2) );
        int r1 = Integer.parseInt( pi1.substring(5, 7) );
        int c1 = Integer.parseInt( pi1.substring(8, 9) );
        if (r1 != r2 && r1 != r2-1 && r1 != r2+1) return false;
        if (c1 != c2 && c1 != c2-1 && c1 != c2+1) return false;

        int n1 = Vars_get_no( Vars_get_card(pi1) );
        // Neighbours match only when Vars_get_no returns the same value for both cards.
        if (n1 == n2) { for (int i = 1; i <= clickNo; i++) { blinking(get_pi(0), "N"); } return true; } else return false;
    }

    public void rearrange(String pi1, String pi2)
    {
        // Keeps the pair in card1 and card2 so undo can bring it back.
        card1 = Vars_get_card(pi1); card2 = Vars_get_card(pi2);
        String[] newCards = new String[53];
        oldPi1 = pi1;
        oldPi2 = pi2;
          int i1 = 0;
        // Walks the dealt cards in deal order, marking the two removed ones "?" and redrawing each
        // survivor at the next compact position i1, which closes both gaps; the two freed slots
        // after the last survivor are painted green. E.g. with 10 dealt, the 8 survivors fill
        // positions 1..8 and 9 and 10 turn green.
        for (int k = 1; k <= clickNo; k++) // par cards
        {
            if (k >= 53) continue; // safety !!
            if (cards[k].equals("?")) continue;
            if (cards[k] == card1 || cards[k] ==  card2) { cards[k] = "?";  }
            else { i1 += 1; newCards[i1] = cards[k];  one_card(cards[k], get_pi(i1)); }
        }
        i1 += 1; one_card("green", get_pi(i1));
        i1 += 1; one_card("green", get_pi(i1));
        // If no card survives, i1 ends at 2 and get_pi(i1 - 1) is the first slot; with more than
        // 50 cards dealt the deck is cleared, so the smiley and win sound appear and hints switch
        // off.
        if (get_pi(i1 - 1).equals("line_01_1") && this.clickNo > 50) { this.smiley.setVisibility(View.VISIBLE); Vars_playSound(songName2, 0); this.hintOn = 0;  }  // finished !!!

        if (hintOn == 1) show_hint();
        // Two slots were freed, so the next deal lands two positions earlier.
        next -= 2;
    } // rearrange

    public void undo() { if (card1 == "" || card2 == "") return;
        int i = 0;
        // Sets card1 and card2 back at the indices where cardsOrig holds them; i counts restored
        // cards and the scan stops at the first other index once both are found. next grows by
        // that count, survivors are redrawn compacted, and the pair is cleared, so only the latest
        // removal can be undone.
        for (int kk = 1; kk <= 52; kk++) { if (cardsOrig[kk].equals(card1)) {  cards[kk] = card1; i++; } else if (cardsOrig[kk].equals(card2)) {  cards[kk] = card2; i++; } else if (i == 2) break; }
        next += i; int i1 = 0;
        for (int k = 1; k <= clickNo; k++) { if (k >= 53) continue; if (cards[k].equals("?")) continue; i1++; one_card(cards[k], get_pi(i1)); }
        card1 = ""; card2 = "";
        if (hintOn == 1) show_hint();
    }

    public void deal1()
    {
        // Deal number clickNo goes to position next. Once all 52 are dealt the counter passes 52,
        // nothing is drawn and, with hints off, the done button and sound appear; next still
        // advances.
        clickNo++; String pi = get_pi(next);
        if (clickNo < 53) { one_card(cards[clickNo], pi); noOfClick.setText(clickNo + ""); }
        else if (hintOn == 0) { done.setVisibility(View.VISIBLE); Vars_playSound(songName1, 0); }
        if (hintOn == 1) show_hint();
        next += 1;
    }
    public void deal_all()
    { clear_colors();
        String pi;
        // Deals every remaining card in sequence until clickNo reaches 53; the displayed count
        // stops at 52.
        while (clickNo <= 52)
        {
            clickNo++;
            pi = get_pi(next);
            if (clickNo < 53) { one_card(cards[clickNo], pi); noOfClick.setText(clickNo + ""); }
            next += 1;
        }
    }
    // create cards and set puzzle
    public void Shuffle()
    {
        // Builds names from the four kinds and numbers 1..13, e.g. "h7", shuffles them into
        // cards[1..52], paints every slot green and copies the order into cardsOrig before
        // resetting the counters.
        done.setVisibility(View.INVISIBLE); smiley.setVisibility(View.INVISIBLE); Vars_releaseSound();
        List<String> list = new ArrayList<String>();
        card1 = "";  card2 = "";
        for (int i = 1; i < 14; i++) { for (String s : cardskind) { list.add(s + i); } }
        Collections.shuffle(list);
        cards[0] = "";
        for (int i = 0; i < 52; i++) cards[i+1] = list.get(i);
        for (int k = 0; k <= 52; k++) one_card("green", get_pi(k));
        cardsOrig = new String[53];
        for (int i = 1; i <= 52; i++) cardsOrig[i] = cards[i];
        clickNo = 0;   cardB4 = "";   piB4 = ""; next = 1; hintOn = 0;
        // Only the first call restores, and only when something was dealt. The saved list includes
        // index 0, so split positions line up with cards indices, and trim removes the space
        // save_data writes after each comma. Entries of one character or less, such as "?"
        // markers, are skipped, so cards up to clickNo are redrawn compacted from position 1.
        if (this.firstShuff == 1) // retrieve state from last play
        {
            SharedPreferences prefs = getSharedPreferences("matching2", Context.MODE_PRIVATE);
            int tempNo = prefs.getInt("clickNo", 0);
            int tempNext   = prefs.getInt("next", 0);
            String tempCards = prefs.getString("cards", null);
            if (tempCards != null) if (tempCards != "" && tempNo > 0)
            {
                clickNo = tempNo;
                next = tempNext;
                String[] savedCards = tempCards.split(",");
                int k1 = 0;
                for (int i = 0; i < savedCards.length; i++) { this.cards[i] = savedCards[i].trim(); if (i > clickNo) continue; if (this.cards[i].length() <= 1) continue; k1++; one_card(this.cards[i], get_pi(k1)); } // display cards
            }

            String tempCardsOrig = prefs.getString("cardsOrig", null);
            if (tempCardsOrig != null) if (tempCardsOrig != "" && tempNo > 0)
            {
                clickNo = tempNo;
                next = tempNext;
                String[] savedCardsOrig = tempCardsOrig.split(",");
                for (int i = 0; i < savedCardsOrig.length; i++) { this.cardsOrig[i] = savedCardsOrig[i].trim();  }
            }
            this.firstShuff = 0;
        }
        // deal_all can leave clickNo at 53, which is saved and restored, so the count is capped at
        // 52 here.
        if (clickNo > 52) this.clickNo = 52;
        noOfClick.setText(clickNo + "");
        clear_colors();
    }

    public void clear_colors()
    {
        String pi;
        for (int k = 2; k <= 53; k++) { pi = get_pi(k); ImageView img = findViewById(getResources().getIdentifier(pi, "id", getPackageName()));  if (img != null) img.clearColorFilter();  }
    }
    /**
     * Shows the drawable named after the card, with "green" used for an empty slot, and stores the
     * name as the view's tag; a null name, as in an unset array entry, is ignored.
     */
    public void one_card(String cardName, String theId)
    {
        if (cardName == null) return;
        ImageView imageView = findViewById(getResources().getIdentifier(theId, "id", getPackageName()));
        if (imageView != null)
        {
            imageView.setImageResource(getResources().getIdentifier("drawable/" + cardName, null, getPackageName()));
            imageView.setTag(cardName);
            if (cardName.equals("green")) imageView.clearColorFilter();
        }
    } // one_card
    /**
     * Five positions per row: e.g. 7 gives remainder 2 and quotient 1, hence "line_02_2"; a
     * multiple of five such as 10 goes to column 5 of the row before, "line_02_5".
     */
    public String get_pi(int num)  // position number to view id, 5 cards per line
    {
        int rest   = (num ) % 5;
        int result = (num ) / 5;
        if (rest == 0) { rest = 5;  result -= 1; } // 1 .. 5
        result = result + 1;
        return "line_" + Vars_add_zero(result) + "_" + rest;
    }
    protected void blinking(String theId, String director)
    {
        ImageView imageView = findViewById(getResources().getIdentifier(theId, "id", getPackageName()));
        // Exactly "N" clears the tint; any other value, such as "Y", applies Vars_negative_color.
        if (imageView != null) { if (director == "N")  imageView.clearColorFilter(); else Vars_negative_color(imageView); }
    }
    public void show_hint()
    {
        String card = "", pi = ""; int k = 0;
        // A green first slot means no card is on the table, so tints are left as they are.
        String card1 = Vars_get_card("line_01_1");
        if (card1.equals("green")) return;
        for (int h = 1; h <= 12; h++)
        {
            String PI = "line_" + Vars_add_zero(h) + "_";
            for (int j = 1; j < 6; j++)
            {
                if (h == 11 && j > 2) continue;
                pi = PI + j;
                ImageView img1 = findViewById(getResources().getIdentifier(pi, "id", getPackageName()));
                if (img1 == null) continue;
                img1.clearColorFilter();
            }
        }
        if (hintOn == 1)
        {
            String pi1 = "";
            for (int h = 1; h <= 12; h++)
            {
                String PI = "line_" + Vars_add_zero(h) + "_";
                for (int j = 1; j < 6; j++)
                {
                    if (h == 11 && j > 2) continue;
                    pi = PI + j;
                    card = Vars_get_card(pi); int n1 = Vars_get_no(card);
                    // Compares each card with the 3 x 3 block around it, skipping green slots and
                    // numbers of -1; both cards of each equal pair are tinted pale yellow and k
                    // counts every hit, each pair being met from both sides.
                    for (int i1 = h-1; i1 < h+2 ; i1++)
                        for (int j1 = j-1; j1  < j+2; j1++)
                        {
                            pi1 = "line_" + Vars_add_zero(i1) + "_" + j1;
                            String card2 = Vars_get_card(pi1);
                            int n2 = Vars_get_no(card2);
                            if (card2 != card && card2 != "green" && card != "green")
                               if (n2 != -1) if (n2 == n1)
                            {
                                ImageView imageView = findViewById(getResources().getIdentifier(pi, "id", getPackageName()));
                                imageView.setColorFilter(Color.rgb(255,255,170), PorterDuff.Mode.MULTIPLY);
                                imageView = findViewById(getResources().getIdentifier(pi1, "id", getPackageName()));
                                imageView.setColorFilter(Color.rgb(255,255,170), PorterDuff.Mode.MULTIPLY);
                                k += 1;
                            }
                        }
                }
            }
            // done if the deal does not find other cards
            if (deal == "deal1" && k == 0 && clickNo > 52 || deal == "dealall" && k == 0)  { done.setVisibility(View.VISIBLE); Vars_playSound(songName1, 0); }
        }  // hintOn
    } // show_hint

    public void save_data()
    {
        // Stores the counters and both arrays as ", "-joined text, the format Shuffle splits and
        // trims on restore; commit writes synchronously, then apply queues the same edits.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("matching2", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("clickNo", clickNo);
        editor.putInt("next", next);
        editor.putString("cards", TextUtils.join(", ", cards));
        editor.putString("cardsOrig", TextUtils.join(", ", cardsOrig));
        editor.commit();
        editor.apply();
    }

    @Override public void onResume()
    {  super.onResume();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // don't sleep
    }
    /**
     * Saving on pause, stop, destroy and back lets the next launch resume this game through
     * Shuffle.
     */
    @Override public void onPause() {  super.onPause();  save_data();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  Vars_releaseSound();  }
    @Override public void onDestroy() {  super.onDestroy(); getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); save_data(); Vars_releaseSound();}
    @Override public void onBackPressed() { super.onBackPressed(); getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); save_data(); Vars_releaseSound();}
    @Override public void onStop() {  super.onStop(); getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); save_data(); Vars_releaseSound();}

} // Matching2
