/*
 * Runs a four-column patience game on a grid of image views with ids "line_RR_C" (row RR, column
 * C) and a discard pile "kupa". shuffle builds and shuffles a 52-card list and fills row 1. Each
 * deal puts the next four cards under the column tops. A top card can go to the pile when a higher
 * card of its suit tops a column, whether by dragging or by auto. four() recomputes the column
 * tops into four[], and chkMin and onTouch read that array, so most actions call four() around
 * grid changes. Moves write slot/card pairs into undoPi/undoCard row 1 for a one-step undo, and
 * the grid, deck and deal count are saved to SharedPreferences and restored on the first shuffle.
 */
package mira.alberto1;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MoveMin extends Get_Vars implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {
	@SuppressWarnings("WeakerAccess")
	Button undo, deal, Shuffle, help, question, smiley, done, auto;
	@SuppressWarnings("WeakerAccess")
	ImageView img;
	/**
	 * Drop threshold set by getLimitY1: the pile's left screen x minus half its width. A drop at
	 * or right of it targets the pile.
	 */
	int kupaX;
	/**
	 * Deck with "" at index 0, so cards 1..52 line up with the deal ranges; row r uses cards 4r-3
	 * through 4r.
	 */
	ArrayList<String> cards = new ArrayList<String>();
	String[] cardskind = "s h c d".split(" ");
	String kupaB4;
	Map<String, String> next = new HashMap<String, String>();
	int[] location = new int[2];
	/**
	 * Written only by getLimitY1; the calls shown use index 5.
	 */
	int[] lineLimitY1 = new int[7];

	TextView clickNo;
	@SuppressWarnings("FieldCanBeLocal")
	String undoCard[][] = new String[3][15];
	@SuppressWarnings("FieldCanBeLocal")
	String undoPi[][] = new String[3][15];
	/**
	 * Indexed by column 1..4, holding the id of that column's top slot; index 0 is unused.
	 */
	String four[] = new String[5];
	/**
	 * "deal", "auto", "card" or ""; only "deal" changes what undo does.
	 */
	String undoKind = "";
	/**
	 * Number of rows dealt: 1 after a shuffle, at most 13.
	 */
	int lineDeal = 1;
	/**
	 * Stays 1 until the first shuffle has tried to restore the saved game.
	 */
	int firstIn = 1;
	int cellHeight = 0;
	int cellWidth = 0;
	/**
	 * 1 while the pile's position and size still need measuring; shuffle sets it back to 1.
	 */
	int Start = 1;
	String Pi = "";

	// ----------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Vars_releaseSound();
		setContentView(R.layout.movemin);
		setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		clickNo = findViewById(R.id.clickNo);

		undo = findViewById(R.id.undo);
		auto = findViewById(R.id.auto);
		deal = findViewById(R.id.deal);
		Shuffle = findViewById(R.id.shuffle);
		// a restored game may already be won, and chk_finish then shows the smiley
		smiley = findViewById(R.id.smiley);
		Vars_releaseSound();

		// shuffle sets clickNo and smiley, so both must be looked up before this call.
		shuffle();

		undo.setOnClickListener(this);
		auto.setOnClickListener(this);
		deal.setOnClickListener(this);
		Shuffle.setOnClickListener(this);

		undo.setSoundEffectsEnabled(false);
		auto.setSoundEffectsEnabled(false);
		deal.setSoundEffectsEnabled(false);
		Shuffle.setSoundEffectsEnabled(false);

		Button ok = findViewById(R.id.finish);
		if (ok != null) {
			ok.setOnClickListener(this);
		}

		smiley = findViewById(R.id.smiley);
		if (smiley != null) {
			smiley.setOnClickListener(this);
			smiley.setVisibility(View.INVISIBLE);
		}

		done = findViewById(R.id.done);
		if (done != null) {
			done.setOnClickListener(this);
			done.setVisibility(View.INVISIBLE);
			Vars_releaseSound();
		}

		help = findViewById(R.id.help);
		if (help != null) {
			help.setOnClickListener(this);
		}

		question = findViewById(R.id.question);
		if (question != null) {
			question.setOnClickListener(this);
		}

		// Registers each of the 13x4 grid slots. The drag listener goes on the root view so a drop
		// anywhere reaches onDrag.
		for (int y = 1; y < 5; y++) {
			for (int x = 1; x < 14; x++) {
				Pi = get_pi(x, y);
				img = findViewById(getResources().getIdentifier(Pi, "id", getPackageName()));
				if (img != null) {
					img.setOnClickListener(this);
					img.setOnTouchListener(this);
					img.getRootView().setOnDragListener(this);
				}
			}
		}
	}

	// ----------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		// View sizes are only known after layout, so the pile is measured on the first interaction
		// rather than in onCreate.
		if (Start == 1) {
			int[] kupaLocation = new int[2];
			ImageView kupa = findViewById(R.id.kupa);
			kupa.getLocationOnScreen(kupaLocation);
			getLimitY1(5, kupaLocation[0], kupaLocation[1], kupa.getWidth(), kupa.getHeight());
			Start = 0;
		}

		if (v.getId() == R.id.finish) {
			Vars_releaseSound();
			save_data();
			finish();
		} else {
			// Refreshes the column tops first so deal and auto act on the current grid.
			four();
			if (v.getId() == R.id.deal) {
				deal();
			} else if (v.getId() == R.id.auto) {
				auto();
			} else if (v.getId() == R.id.shuffle) {
				lineDeal = 1;
				shuffle();
			} else if (v.getId() == R.id.question) {
				help.setVisibility(View.VISIBLE);
			}
			// A separate if-chain, so these ids are still checked after the chain above.
			if (v.getId() == R.id.smiley) {
				smiley.setVisibility(View.INVISIBLE);
				lineDeal = 1;
				shuffle();
			} else if (v.getId() == R.id.done) {
				done.setVisibility(View.INVISIBLE);
				Vars_releaseSound();
				lineDeal = 1;
				shuffle();
			} else if (v.getId() == R.id.help) {
				help.setVisibility(View.INVISIBLE);
			} else if (v.getId() == R.id.undo) {
				// Replays the stored slot/card pairs. After a deal they are "green", which clears
				// the dealt slots, and lineDeal steps back once so the same cards are dealt again.
				for (int i = 1; i < 5; i++) {
					one_card(undoCard[1][i], undoPi[1][i]);
				}
				if (undoKind.equals("deal")) {
					lineDeal--;
					clickNo.setText(lineDeal + "");
					undoKind = "";
				}
				four();
			}
		}
	}

	// ----------------------------------------------------------------------------
	public void four () {
		// Clears old tops; every column is reassigned below, by the empty-slot branch or the x ==
		// 13 branch.
		four[1] = "";
		four[2] = "";
		four[3] = "";
		four[4] = "";

		// per column: the slot before the first empty one, or the last slot if none is empty
		for (int y = 1; y < 5; y++) {
			for (int x = 1; x < 14; x++) {
				String pi = get_pi(x, y);
				if (Vars_get_card(pi).equals("green")) {
					four[y] = Vars_get_nextPi(pi, "-", 6, 7);
					break;
				} else if(x == 13) {
					four[y] = pi;
					break;
				}
			}
		}

		// Redraws row-1 slots that read as empty so they show the card back.
		for (int i = 1; i < 5; i++) {
			String pi = "line_01_" + i;
			String lineC = Vars_get_card(pi);
			if (lineC == "green") {
				one_card(lineC, pi);
			}
		}
	}

	//----------------------------------------------------------------------------
	public void deal () {
		String txt = "";
		lineDeal++;
		if (lineDeal < 0) {
			lineDeal = 1;
		}
		// Example: when lineDeal becomes 2, cards 5..8 go one per column into the slot after each
		// column's top, or into line_01_j if that comes back empty. Past 13 deals the count is
		// held at 13 and "done" is shown.
		if (lineDeal < 14) {
			clickNo.setText(lineDeal + "");
			four();
			int j = 0;
			for (int i = (lineDeal * 4 - 3); i <= (lineDeal * 4); i++) {
				j++;
				String nextPi = (Vars_get_nextPi(four[j], "+", 6,7));
				if (nextPi == "") {
					nextPi = "line_01_" + j;
				}
				four[j] = nextPi;
				one_card(cards.get(i), four[j]);
				// Each new slot is recorded with "green", so undo empties it again.
				undoPi[1][j] = four[j];
				undoCard[1][j] = "green";
				String piA = Vars_get_nextPi(nextPi, "-", 6,7);
				if (piA == "") {
					piA = "" + j;
				}
				txt += piA  + ",";
			}
			undoKind = "deal";
		} else {
			lineDeal = 13;
			done.setVisibility(View.VISIBLE);
			Vars_playSound(songName1, 0);
		}
	}

	//----------------------------------------------------------------------------
	public int chkMin(String card) {
		// Aces never qualify. Example: "h5" against a top of "h9" returns 1, and against "h1" also
		// returns 1 since the ace counts 14. "s5" with only hearts on top returns 0.
		if (Vars_get_no(card) == 1) {
			return 0;
		}
		String kind = card.substring(0, 1);
		int no = Vars_get_no(card);
		for (int i = 1; i < 5; i++) {
			String line = four[i];
			String card1 = Vars_get_card(line);
			if ((card1.length() > 0) && (kind.equals(card1.substring(0, 1)))) {
				int no1 = Vars_get_no(card1);
				// an ace counts as the highest card
				if (no1 == 1) {
					no1 = 14;
				}
				if (no1 > no) {
					return 1;
				}
			}
		}
		return 0;
	}

	// ----------------------------------------------------------------------------
	public void auto () {
		int one = 1;
		int icnt = 1;
		// Each column's top is checked once, in column order, against four[] as it stood at entry.
		// A card uncovered by a move is not rechecked until the next press.
		for (int i = 1; i < 5; i++) {
			String pi = four[i];
			String card = Vars_get_card(pi);
			if (pi.length() > 0 && chkMin(card) == 1) {
				// The first move resets undo and stores the pile's current card in slot 1. Each
				// removed card then goes in the next slot from 2.
				if (one == 1) {
					for (int j = 1; j < 5; j++) {
						undoPi[1][j] = "";
						undoCard[1][j] = "";
					}
					undoPi[1][1] = "kupa";
					undoCard[1][1] = Vars_get_card("kupa");
					one = 0;
				}
				icnt++;
				undoPi[1][icnt] = four[i];
				undoCard[1][icnt] = Vars_get_card(pi);
				one_card("green", pi);
				one_card(card, "kupa");
				undoKind = "auto";
			}
		}
		four();
	}

	// ----------------------------------------------------------------------------
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (Start == 1) {
			int[] kupaLocation = new int[2];
			ImageView kupa = findViewById(R.id.kupa);
			kupa.getLocationOnScreen(kupaLocation);
			getLimitY1(5, kupaLocation[0], kupaLocation[1], kupa.getWidth(), kupa.getHeight());
			Start = 0;
		}

		Pi = view.getResources().getResourceEntryName(view.getId());

		// The column is read from the view's id, and only the top card of its column may be
		// dragged.
		int y = Vars_get_number(Pi, 8, 9);
		if (!Pi.equals(four[y])) {
			return false;
		}
		img = findViewById(getResources().getIdentifier(Pi, "id", getPackageName()));

		String Drcrd = Vars_get_card(Pi);

		// Dragging is allowed if the card can go to the pile, or if row 1 has an empty slot and
		// the card is not already in row 1.
		boolean wedrag = (chkMin(Drcrd) == 1) || ((get_open_cell() != "") && !Pi.substring(0, 7).equals("line_01"));
		if (!wedrag) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (img != null) {
				// onDrag does not read the local state passed here; it works from the img and Pi
				// fields set above.
				view.startDrag(null, new View.DragShadowBuilder(view), view, 0);
			}
			return true;
		} else {
			return false;
		}
	}

	// ----------------------------------------------------------------------------
	@Override
	public boolean onDrag(View v, DragEvent event) {
		// img stays null until onTouch has found a draggable card.
		if (img == null) {
			return false;
		}

		if (v == null) {
			clickNo.setText("v null   " + v + "");
			return false;
		}

		if (event == null) {
			clickNo.setText("event null   " + event + "");
			return false;
		}

		img.getLocationOnScreen(location);

		if (location == null) {
			clickNo.setText("13  location ");
			return false;
		}
		String drcrd = Vars_get_card(Pi);

		int action = event.getAction();
		// Only a drop changes the grid. Other drag events fall through to four() and return true,
		// so the root view keeps receiving the drag.
		if (action == DragEvent.ACTION_DROP) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			img.getLocationOnScreen(location);

			int xA = location[0];
			int yA = location[1];

			// dropped near the dragged card itself: move it to the pile
			if (Math.abs(xA - x) <= cellWidth && Math.abs(yA - y) <= cellHeight && chkMin(drcrd) == 1) {
				undo_inp("kupa", Vars_get_card("kupa"), Pi, drcrd);
				one_card(drcrd, "kupa");
				one_card("green", Pi);
				undoKind = "card";
				return true;
			}
			// Example: a pile at x=600 with width 100 gives kupaX 550, so a drop at x=560 sends
			// the card to the pile if chkMin allows it.
			if ((x >= kupaX) && chkMin(drcrd) == 1) {
				undo_inp("kupa", Vars_get_card("kupa"), Pi, drcrd);
				one_card(drcrd, "kupa");
				one_card("green", Pi);
				undoKind = "card";
				return true;
			}
			// Left of kupaX the card moves to the first empty row-1 slot. Undo then puts it back
			// at its origin and shows the back on that slot.
			if ((x < kupaX) && get_open_cell() != "") {
				String openCell = get_open_cell();
				undo_inp(Pi, drcrd, openCell, "back");
				one_card(drcrd, openCell);
				one_card("green", Pi);
				undoKind = "card";
				return true;
			}
		}

		four();

		return true;
	}

	// ----------------------------------------------------------------------------
	@SuppressWarnings("SameParameterValue")
	public void undo_inp(String from, String fcard, String to, String tcard) {
		// Clears slots 1..5 so no pair from an earlier auto move stays behind.
		for (int i = 1; i < 6; i++) {
			undoPi[1][i] = "";
			undoCard[1][i] = "";
		}
		undoPi[1][1] = from;
		undoCard[1][1] = fcard;
		undoPi[1][2] = to;
		undoCard[1][2] = tcard;
	}

	// ----------------------------------------------------------------------------
	public String get_open_cell () {
		// Columns are scanned 1 to 4, so the leftmost empty row-1 slot wins; "" means none is
		// empty.
		for (int i = 1; i < 5; i++) {
			String pi = "line_01_" + i;
			if (Vars_get_card(pi).equals("green")) {
				return pi;
			}
		}
		return "";
	}

	// ----------------------------------------------------------------------------
	public void one_card(String card, String pi) {
		// A null card or an empty slot id leaves the grid unchanged.
		if (card == null || pi == "" || pi == null) {
			return;
		}
		// A one-character id is taken as a column number and mapped to its row-1 slot.
		if (pi.length() == 1) {
			pi = "line_01_" + pi;
		}
		// The pile's previous card is kept in kupaB4 before it is replaced.
		if (pi.equals("kupa")) {
			kupaB4 = Vars_get_card("kupa");
		}
		int imageResId = 0;
		ImageView img = findViewById(getResources().getIdentifier(pi, "id", getPackageName()));
		// an empty slot in the first row shows the card back
		if (card == "green" && pi.length() == 9) {
			if (pi.substring(0, 7).equals("line_01")) {
				card = "back";
			}
		}

		// Card names are drawable names such as "h5", "back" or "green". A missing drawable gives
		// 0, and then the slot is not changed.
		imageResId = getResources().getIdentifier("drawable/" + card, null, getPackageName());

		if (pi != "kupa") {
			if (imageResId > 0 && img != null) {
				img.setImageResource(imageResId);
				// A back drawn on an empty row-1 slot is still tagged "green", so that slot keeps
				// counting as empty.
				if (card == "back") {
					img.setTag("green");
				} else {
					img.setTag(card);
				}
				// The win is checked after every grid slot update; pile updates skip this check.
				chk_finish();
				img.setVisibility(View.VISIBLE);
			}

		} else {
			int imageResId1 = getResources().getIdentifier("kupa", "id", getPackageName());
			if (imageResId1 > 0) {
				img = findViewById(imageResId1);
				if (img != null) {
					imageResId1 = getResources().getIdentifier("drawable/" + card, null, getPackageName());
					if (imageResId1 > 0) {
						img.setImageResource(imageResId1);
						img.setTag(card);
					}
				}
			}
		}

		return;
	}

	// ----------------------------------------------------------------------------
	public void shuffle() {
		Vars_releaseSound();
		Start = 1;
		String[] listLine = new String[5];
		listLine[1] = "line_01_1";
		listLine[2] = "line_01_2";
		listLine[3] = "line_01_3";
		listLine[4] = "line_01_4";

		lineDeal = 1;

		// clear lines
		for (int no = 1; no < 14; no++) {
			for (int line = 1; line < 5; line++) {
				one_card("green", get_pi(no, line));
			}
		}

		ArrayList<String> allCards = new ArrayList<>();

		cards.clear();
		for (String ser : cardskind) {
			for (int no = 1; no < 14; no++) {
				allCards.add(ser + no);
			}
		}

		Collections.shuffle(allCards);
		// Placeholder keeps the deck 1-based to match deal's index range.
		cards.add("");
		for (int i = 0; i < 52; i++) {
			cards.add(allCards.get(i));
		}

		// Row 1 and the pile show backs before the first four cards are placed.
		for (int i = 1; i < 5; i++) {
			one_card("back", "line_01_" + i);
		}
		one_card("back", "kupa");

		for (int i = 1; i < 5; i++) {
			String pi = "line_01_" + i;
			one_card(cards.get(i), pi);
		}

		lineDeal = 1;
		clickNo.setText(lineDeal + "");
		undoKind = "";
		// Blank pairs make an undo right after a new game do nothing.
		undo_inp("", "", "", "");	// a new game has nothing to undo
		smiley.setVisibility(View.INVISIBLE);

		// restore the saved game on first start
		if (firstIn == 1) {
			SharedPreferences settings = getSharedPreferences("MoveMin", MODE_PRIVATE);
			int lineDealR = settings.getInt("lineDeal", 0);
			String cardsR = settings.getString("cards", null);
			String newCardsR = settings.getString("newCards", null);
			// The saved deck is used only when both the deck string and a positive deal count
			// exist.
			if ((cardsR != null) && cardsR != "" && lineDealR > 0) {
				kupaX = settings.getInt("kupaX", 0);
				one_card(settings.getString("kupa", "back"), "kupa");
				cards.clear();

				// The deck was saved as a list's toString. Example: "[, s3, h5]" becomes ",s3,h5",
				// which splits to "", "s3", "h5", keeping "" at index 0.
				cardsR = cardsR.replace("[", "");
				cardsR = cardsR.replace("]", "");
				cardsR = cardsR.replace(" ", "");

				cards = new ArrayList<>(Arrays.asList(cardsR.split(",")));
				lineDeal = lineDealR;
			}
			if ((newCardsR != null)) {
				newCardsR = newCardsR.replace("[", "");
				newCardsR = newCardsR.replace("]", "");
				newCardsR = newCardsR.replace(" ", "");
				// newCards uses the same format; entry i goes to slot get_pi_i(i), and empty row-1
				// entries are drawn as backs.
				ArrayList<String> allCardsR = new ArrayList<>(Arrays.asList(newCardsR.split(",")));
				String pi = "";
				if (allCardsR.size() > 1) {
					for (int i = 1; i < allCardsR.size(); i++) {
						String nextCard = allCardsR.get(i);
						pi = get_pi_i(i);
						if (pi.substring(0, 7).equals("line_01") && nextCard.equals("green")) {
							nextCard = "back";
						}
						one_card(nextCard, pi);
					}
				}
			}
			// The count is restored even without a saved deck, and 0 (no save) becomes 1.
			lineDeal = lineDealR;
			if (lineDeal == 0) {
				lineDeal = 1;
			}
			clickNo.setText(lineDeal + "");
			firstIn = 0;
		}
		four();
	}

	// ----------------------------------------------------------------------------
	public void getLimitY1(int line, int px, int py, int width, int height) {
		lineLimitY1[line] = px;
		// Example: a pile at x=600 with width 100 sets kupaX to 550.
		kupaX = (px - (width / 2));
		this.cellWidth = width;
		this.cellHeight = height;
	}

	// ----------------------------------------------------------------------------
	public Boolean chk_finish() {
		for (int i = 1; i < 5; i++) {
			String pi = "line_01_" + i;
			String card_last = Vars_get_card(pi);
			// won only after the last of the 13 deals, with each ace alone in its column
			if (lineDeal < 13 || card_last.length() != 2 || !Vars_get_card("line_02_" + i).equals("green")) {
				return false;
			}
			if (!card_last.substring(1, 2).equals("1")) {
				return false;
			}
		}
		smiley.setVisibility(View.VISIBLE);
		return true;
	}

	// ----------------------------------------------------------------------------
	public String get_pi(int card, int line) {
		String pi = "line_" + card + "_" + line;
		// Rows below 10 get a leading zero: get_pi(3, 2) is "line_03_2" and get_pi(12, 4) is
		// "line_12_4".
		if (card < 10) {
			pi = "line_" + "0" + card+ "_" + line;
		}
		return pi;
	}

	// ----------------------------------------------------------------------------
	public String get_pi_i(int i) {
		String pi = "";
		// Maps a row-major index to a slot. i=5 gives row 2, column 1. i=8 gives 8/4+1=3 with
		// remainder 0, which becomes row 2, column 4. i <= 0 gives "".
		if (i > 0) {
			int card = (i / 4) + 1;
			int line = i % 4;
			if (line == 0) {
				card = card - 1;
				line = 4;
			}
			pi = "line_" + Vars_add_zero(card) + "_" + line;
		}
		return pi;
	}

	public void save_data() {
		ArrayList<String> cardsR = new ArrayList<>();
		cardsR.clear();
		cardsR.add("");

		// Saves rows 1 through lineDeal+1, capped at 13. With lineDeal 3 that is rows 1..4, 16
		// cards after the leading "".
		for (int no = 1; no < 14; no++) {
			for (int line = 1; line < 5; line++) {
				cardsR.add(Vars_get_card(get_pi(no, line)));
			}
			if (no > lineDeal) {
				break;
			}
		}

		SharedPreferences settings = getApplicationContext().getSharedPreferences("MoveMin", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("lineDeal", lineDeal);
		editor.putInt("kupaX", kupaX);
		editor.putString("kupa", Vars_get_card("kupa"));
		// Stored via the list's toString, the format shuffle parses back.
		editor.putString("cards", "" + cards);
		editor.putString("newCards", "" + cardsR);
		editor.commit();
		editor.apply();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the screen on while the game is visible; the pause, stop, back and destroy
		// handlers clear it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving here and again in onStop, onDestroy and onBackPressed writes the same keys each
		// time, so the last save wins.
		save_data();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		save_data();
		Vars_releaseSound();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		save_data();
		Vars_releaseSound();
	}

	@Override
	public void onStop() {
		super.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		save_data();
		Vars_releaseSound();
	}
}
