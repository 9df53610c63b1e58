/*
 * Runs a solitaire game in one Android activity. A shuffled 52-card deck is dealt into seven
 * columns of 22 slots and three reserve slots named zevel, and cards are built up by suit on four
 * foundation slots named ace. Each slot is an ImageView found by a generated id name such as
 * col_03_05, and a slot's state is the card name drawn in it, written through one_card and read
 * back through Vars_get_card. A touch stages the touched card or run in the temp layout and starts
 * a drag, and the drop on the root view goes to move_card, which picks a foundation or column
 * target from the drop point and the bounds that getStatVars measured. Each move is pushed onto a
 * five-entry undo history, and the board and deck order are saved to shared preferences when the
 * activity is left and loaded again on resume.
 */
package mira.alberto1;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Listens for clicks on the control buttons, touches on card slots and drag events on the root
 * view; the card state lives in the slot views, while the fields below hold layout measurements,
 * the current drag source and the undo history.
 */
public class seven extends Get_Vars implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {
	/**
	 * Set to 1 until the first touch calls getStatVars, which sets it to 0; get_data also calls
	 * getStatVars directly.
	 */
	int start = 1;
	/**
	 * Counts one_card calls since the last Shuffle; once it reaches 52, every further call checks
	 * whether the game is won.
	 */
	int cardCount = 0;
	int chkFinish = 0;
	int inUndo = 0;
	ImageView img;
	Button smiley, fini, help, question, Shuffle, hint_stop, done, auto;
	ImageView undoBut, temp_zevel;
	LinearLayout tempLayout;
	String Pi = "", backTo = "", From = "";
	/**
	 * lastLine is the number of slot rows in each column, and slot names and loops run over rows 1
	 * to lastLine.
	 */
	int firstCard = 1, lastLine = 22;
	/**
	 * Screen-pixel measurements filled by getStatVars: widthCell and heightCell are a slot's size,
	 * aceX is the right edge of the foundation drop area and zevelX the right edge of the column
	 * drop area.
	 */
	int X1 = 0, Y1 = 0, X2 = 0, Y2 = 0, X = 0, Y = 0, diffY = 0, widthCell = 0, heightCell = 0, aceX = 0, zevelX = 0, aceX1 = 0, aceY2 = 0;
	/**
	 * Per-column horizontal bounds and per-row vertical bounds, indexed from 1; index 0 is not
	 * used.
	 */
	int cellX1[] = new int[30], cellX2[] = new int[30], cellY1[] = new int[30], cellY2[] = new int[30];
	/**
	 * Undo history indexed 1 to 5, with 5 the newest entry: From is where a move put its cards,
	 * backTo is where it took them from, cardB4 is the card that sat above the source before the
	 * move, and movedCards is the comma-joined names that moved.
	 */
	String[] FromArr = new String[6];
	String[] backToArr = new String[6];
	String[] cardB4Arr = new String[6];
	String[] movedCardsArr = new String[6];
	String cardB4 = "";
	String movedCards = "";
	/**
	 * Suit letters; chk_rezef treats h and d as one colour and c and s as the other.
	 */
	String cardskind[] = "s h c d".split(" ");
	/**
	 * Deck order after a shuffle. Index 0 holds an empty string so that a card's index equals its
	 * deal position (row-1)*7+column, and indexes 50 to 52 are the reserve cards.
	 */
	ArrayList<String> cards = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title request has to come before super.onCreate and setContentView to take
		// effect.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Vars_releaseSound();
		setContentView(R.layout.seven);

		Shuffle = findViewById(R.id.shuffle);
		if (Shuffle != null) {
			Shuffle.setOnClickListener(this);
			Shuffle.setSoundEffectsEnabled(false);
		}
		undoBut = findViewById(R.id.undo);
		if( undoBut != null) {
			undoBut.setOnClickListener(this);
			undoBut.setSoundEffectsEnabled(false);
		}
		auto = findViewById(R.id.auto);
		if( auto != null) {
			auto.setOnClickListener(this);
			auto.setSoundEffectsEnabled(false);
		}
		done = findViewById(R.id.done);
		if( done != null) {
			done.setOnClickListener(this);
			done.setSoundEffectsEnabled(false);
			done.setVisibility(View.INVISIBLE);
			Vars_releaseSound();
		}
		smiley = findViewById(R.id.smiley);
		if( smiley != null) {
			smiley.setOnClickListener(this);
			smiley.setVisibility(View.INVISIBLE);
			Vars_releaseSound();
		}
		help = findViewById(R.id.help);
		if( help != null) {
			help.setOnClickListener(this);
			help.setSoundEffectsEnabled(false);
		}
		question = findViewById(R.id.question);
		if( question != null)
			question.setOnClickListener(this);
		fini = findViewById(R.id.finish);
		if( fini != null) {
			fini.setOnClickListener(this);
			fini.setSoundEffectsEnabled(false);
		}

		// Every column slot gets the touch listener, and the slot's root view gets the drag
		// listener, so a drop anywhere on the screen reaches onDrag.
		for (int count = 1; count <= lastLine; count++) {
			for (int index1 = 1; index1 <= 7; index1++) {
				img = findViewById(getResources().getIdentifier(get_pi(count, index1), "id", getPackageName()));
				if (img != null) {
					backTo = get_pi(count, index1);
					img.setOnTouchListener(this);
					img.getRootView().setOnDragListener(this);
				}
			}
		}
		for (int index1 = 1; index1 <= 7; index1++) {
			for (int count = 1; count <= lastLine; count++) {
				img = findViewById(getResources().getIdentifier(get_pi(count, index1), "id", getPackageName()));
				if (img != null) {
					backTo = get_pi(count, index1);
					img.setOnTouchListener(this);
					img.getRootView().setOnDragListener(this);
				}
			}

		}
		// The three reserve slots, zevel_1 to zevel_3, can also be dragged.
		for (int count = 1; count < 4; count++) {
			img = findViewById(getResources().getIdentifier("zevel_" + count, "id", getPackageName()));
			if (img != null) {
				backTo = "zevel_" + count;
				img.setOnTouchListener(this);
				img.getRootView().setOnDragListener(this);
			}
		}

		hint_stop = findViewById(R.id.hint_stop);
		if (hint_stop != null) {
			hint_stop.setOnClickListener(this);
			hint_stop.setSoundEffectsEnabled(false);
		}
		// Buttons hint_1 to hint_13 each highlight the cards of one rank; ids missing from the
		// layout give 0 and are skipped.
		for (int count = 1; count < 14; count++) {
			String buttonID = "hint_"+count;
			int resID = getResources().getIdentifier(buttonID, "id", getPackageName());
			if (resID > 0) {
				Button temp = findViewById(resID);
				if (temp != null) {
					temp.setOnClickListener(this);
					temp.setSoundEffectsEnabled(false);
		 		}
			}
		}

		// temp_zevel holds the reserve card being dragged, so the card can be put back if the drop
		// fails.
		temp_zevel = findViewById(getResources().getIdentifier("temp_zevel", "id", getPackageName()));
		if(temp_zevel != null) {
			temp_zevel.setOnTouchListener(this);
			temp_zevel.getRootView().setOnDragListener(this);
		}

		// Dealing and loading wait until the layout has been measured; see fix_screen.
		fix_screen();
	}
	@Override
	public void onClick(View view) {
		// The if-chain handles the fixed buttons. The hint loop after it runs for every click but
		// only acts when the view is one of hint_1 to hint_13.
		if(view.getId() == R.id.shuffle) {
			Shuffle();
			inUndo = 0;
		} else if(view.getId() == R.id.undo) {
			undo();
		} else if(view.getId() == R.id.auto) {
			chk_auto_ace();
		} else if(view.getId() == R.id.finish) {
			// Saves the game, clears the stored name in the separate main preferences and closes
			// the activity.
			save_data();
			done.setVisibility(View.INVISIBLE);
			smiley.setVisibility(View.INVISIBLE);
			Vars_releaseSound();
			SharedPreferences sharedPreferences = this.getApplicationContext()
			.getSharedPreferences("main", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("name", "");
			edit.commit();
			edit.apply();
			finish();
		} else if(view.getId() == R.id.question) {
			help.setVisibility(View.VISIBLE);
		} else if(view.getId() == R.id.done) {
			done.setVisibility(View.INVISIBLE);
			Vars_releaseSound();
		} else if(view.getId() == R.id.smiley) {
			smiley.setVisibility(View.INVISIBLE);
			Vars_releaseSound();
			// Tapping the win face deals a new game.
			Shuffle();
		} else if(view.getId() == R.id.help) {
			help.setVisibility(View.INVISIBLE);
		} else if(view.getId() == R.id.hint_stop) {
			// Clears the highlight from every column card, stopping each column at its first empty
			// slot.
			for (int count1 = 1; count1 <= 7; count1++) {
				for (int count = 1; count <= lastLine; count++) {
					String buttonID = get_pi(count, count1);
					String strcard = Vars_get_card(buttonID);
					if (strcard.equals("green"))
						break;
					img = findViewById(getResources().getIdentifier(buttonID, "id", getPackageName()));
					if (img != null)
						img.clearColorFilter();
				}
			}
		}
		for (int count = 1; count < 14; count++) {
			String buttonID = "hint_" + count;
			int resID = getResources().getIdentifier(buttonID, "id", getPackageName());
			if (resID > 0) {
				if (view.getId() == resID) {
					// hint(count) highlights every column card whose rank equals count, so hint_12
					// marks all the 12s.
					hint(count);
					break;
				}
			}
		}
	}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// Any touch clears hint highlighting. The first touch also measures the layout, because
		// slot positions are only known once the layout has been drawn.
		hint(0);
		if (start == 1)
			getStatVars();

		// The view's resource name, such as col_03_05 or zevel_2, is its slot address.
		String btnNo = view.getResources().getResourceEntryName(view.getId());
		String nextPi = Vars_get_nextPi(btnNo, "-", 8, 9);
		// cardB4 keeps the card above the touched slot from before anything moves, so the undo
		// entry can restore it face down if the move turns it over.
		cardB4 = Vars_get_card(nextPi);
		String card = Vars_get_card(btnNo);
		img = findViewById(getResources().getIdentifier(btnNo, "id", getPackageName()));
		// Empty slots, face-down cards and empty foundations cannot be picked up.
		if (card.equals("green") || card.equals("back") || card.equals("ace"))
			return false;

		int index1 = Vars_get_number(btnNo, 4,6);
		int count = get_line(btnNo);

		// Stages a drag preview in the temp layout: the card goes to temp_zevel, every preview row
		// is blanked, and then the moving cards are drawn from preview row 11 downward.
		one_card(card, "temp_zevel");
		for (int iCount = 1; iCount <= lastLine; iCount++) {
			one_card("empty_card", "temp_"+Vars_add_zero(iCount));
		}
		// A reserve card is shown alone in the middle preview row, lastLine/2+1 = 12.
		if (btnNo.length() > 5 && btnNo.substring(0,5).equals("zevel"))
			one_card(card, "temp_"+Vars_add_zero(lastLine/2+1));
		else {
			int countX = 11;
			// Copies the run from the touched row to the bottom of the column. Names shorter than
			// 4 characters are real cards such as h7 or s13, while green and back are drawn blank.
			// The preview has rows 11 to 22, so at most 12 cards show.
			for (int countZ = count; countZ <= lastLine; countZ++) {
				String buttonID = "temp_" + Vars_add_zero(countX);
				card = Vars_get_card(get_pi(countZ, index1));
				if (card.length() < 4)
					one_card(card, buttonID);
				else
					one_card("empty_card", buttonID);
				countX++;
				if (countX > lastLine)
					break;
			}
		}
		// Pi is the drag source that onDrag and move_card read later.
		Pi = btnNo;
		tempLayout = findViewById(getResources().getIdentifier("temp", "id", getPackageName()));
		img = findViewById(getResources().getIdentifier(btnNo, "id", getPackageName()));
		movedCards = "";

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// While a reserve card is dragged, its slot shows a card back; temp_zevel still holds
			// the card itself.
			if (btnNo.length() > 5 && btnNo.substring(0, 5).equals("zevel"))
				one_card("back", btnNo);
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(tempLayout);
			// The temp layout serves as both the drag shadow and the local state. If the drag
			// starts, every slot from the touched row down is hidden so the run looks lifted; if
			// it cannot start, a reserve slot gets its card back from temp_zevel.
			if(tempLayout.startDrag(null, dragShadowBuilder, tempLayout, 0)) {
				if (!(btnNo.substring(0, 1).equals("z"))) {
					for (int countZ = count; countZ <= lastLine; countZ++) {
						String buttonID = get_pi(countZ, index1);
						movedCards = movedCards + Vars_get_card(buttonID) + ",";
						img = findViewById(getResources().getIdentifier(buttonID, "id", getPackageName()));
						img.setVisibility(View.INVISIBLE);
					}
				}
			} else { if (btnNo.length() > 5 && btnNo.substring(0,5).equals("zevel"))
					one_card(Vars_get_card("temp_zevel"), btnNo); }
			return true;
		}
		return true;
	}
	@Override
	public boolean onDrag(View view, DragEvent motionEvent) {

		// Pi is set by onTouch; with no drag source the event is refused.
		if ((Pi == null) || (Pi == "")) return false;
		String card = Vars_get_card(Pi);
		// For a reserve source the card is read from temp_zevel, because the slot itself shows a
		// back during the drag.
		if (Pi.substring(0, 1).equals("z"))
			card = Vars_get_card("temp_zevel");
		int index1 = Vars_get_number(Pi, 4,6);
		int count = get_line(Pi);

		// A reserve slot showing a back is allowed here, but column backs, empty slots and empty
		// foundations abort.
		if ((card.equals("green")) || (!(Pi.substring(0, 1).equals("z")) && card.equals("back")) || (card.equals("ace")))
			return false;

		img = findViewById(getResources().getIdentifier(Pi, "id", getPackageName()));
		if (img == null) return false;

		tempLayout = findViewById(getResources().getIdentifier("temp", "id", getPackageName()));
		backTo = Pi;
		int location[] = new int[2];
		img.getLocationOnScreen(location);
		// x is the horizontal centre and y the top of the source slot on screen; x1 and y1 are the
		// drop point of the event.
		int x = location[0] + widthCell / 2;
		int y = location[1];
		int x1 = (int) motionEvent.getX();
		int y1 = (int) motionEvent.getY();
		// Only ACTION_DROP does work. Every other drag event returns true, so the root view keeps
		// receiving events for this drag.
		switch (motionEvent.getAction()) {
			case DragEvent.ACTION_DROP:

				boolean move = move_card(Pi, x, y, x1, y1);
				if (move) return true;

				// When move_card refuses the drop, the source is restored: a reserve slot gets its
				// card back from temp_zevel, and a column's hidden run is made visible again down
				// to the first empty slot.
				if (Pi.substring(0, 1).equals("z")) {
				if (getResources().getIdentifier("temp_zevel", "id", getPackageName()) > 0)
					one_card(Vars_get_card("temp_zevel"), Pi);
				return false;
			} else {
				for (int countZ = count; countZ <= lastLine; countZ++) {
						String buttonID = get_pi(countZ, index1);
						int res = getResources().getIdentifier(buttonID, "id", getPackageName());
						if (res > 0) {
							card = Vars_get_card(buttonID);
							if (card.equals("green"))
								return false;
							img = findViewById(res);
							img.setVisibility(View.VISIBLE);
						}
					}
        	}
				break;
			default:
				return true;
		}
        return false;
	}// move card
	/**
	 * Tries the drop in this order: a drop near the source sends the card to a foundation; a drop
	 * in the column area picks a target slot; a drop left of aceX tries the foundations; finally
	 * the column move is checked and carried out. Returns true when cards moved and an undo entry
	 * was pushed.
	 */
	public boolean move_card(String Pi, int x, int y, int x1, int y1) {

		String card = Vars_get_card(Pi);
		int index1 = get_col(Pi);
		int count = get_line(Pi);
		int number = 0;
		// number is how many cards move: 1 for a reserve card, otherwise the real cards counted
		// from the source row down to the first blank or back.
		if (Pi.substring(0, 1).equals("z")) {
			number = 1;
			card = Vars_get_card("temp_zevel");
		} else {
			for (int count1 = count; count1 <= lastLine; count1++) {
				if (Vars_get_card(get_pi(count1, index1)).length() < 4)
					number++;
				else
					break;
			}
		}

    	// Treats a drop close to the source as a tap. With widthCell 90 and heightCell 120, a drop
    	// counts when it is within 90 px sideways and within 120+60+30 = 210 px vertically.
    	if((Math.abs(x-x1)) <= (widthCell/2+widthCell/2) &&
				(Math.abs(y-y1)-heightCell/2-(heightCell/4)) <= heightCell) {
			String strIn = Vars_get_card(Vars_get_nextPi(Pi, "+", 8, 9));
			// Only the bottom card of a column (the slot below is green) or a reserve card can go
			// to a foundation.
			if (strIn.equals("green") || Pi.substring(0, 1).equals("z")) {
				for (int countz = 1; countz < 5; countz++) {
					String ace = Vars_get_card("ace_" + countz);
					// By Java precedence this reads as (empty foundation and rank 1) or (same suit
					// as the foundation). The name of an empty foundation starts with a, so no
					// suit matches it.
					if (ace.equals("ace") && (card.substring(1, card.length()).equals("1")) ||
							(card.substring(0, 1).equals(ace.substring(0, 1)))) {
						// A same-suit foundation whose top card is not one rank lower stops the
						// search without moving anything.
						if (!ace.equals("ace") && (chk_rezef(Vars_get_card("ace_"+countz), card, "ace") != 1))
							break;
						drop_to_ace("ace_" + countz, Pi, card);
						return true;
					}
				}
			} //if next = green
		}

		String findPi = "";
		// Between aceX and zevelX, the drop is matched to the column whose widened bounds contain
		// x1, and the target is that column's first empty slot.
		if ((x1 > aceX) && (x1 < zevelX)) {
			for (int index = 1; index <= 7; index++) {
				if ((x1 > cellX1[index]) && (x1 < cellX2[index])) {
					for (int countX = 1; countX <= lastLine; countX++) {
						findPi = get_pi(countX, index);
						if (Vars_get_card(findPi).equals("green")) {
							// The moving run has to fit. A target on row 20 with 4 cards would
							// need rows 20 to 23, past lastLine 22, so the move is refused.
							if (countX + number - 1 > lastLine)
                                return false;
							else if (countX > 1 || !Vars_get_card(findPi).equals("green")) {
								// Below another card, the moved card must be one rank lower and of
								// the other colour; otherwise the target is cleared.
								if (chk_rezef(card, Vars_get_card(get_pi(countX - 1, index)), "") != 1) {
									findPi = "";
								}
							}
							// An empty column, where the target is on row 1, accepts only a 13.
							if (Vars_get_no(card) < 13 && get_line(findPi) == 1)
								return false;
							else
								break;
						}
						findPi = "";
					}
					if (!findPi.equals(""))
						break;
				}
			}
		}

		String strIn = Vars_get_card(Vars_get_nextPi(Pi, "+", 8, 9));
		// A drop left of aceX is read as aimed at the foundations and is tried against each in
		// turn, under the same bottom-card or reserve rule as the tap case.
		if ((x1 <= aceX) && (strIn.equals("green") || Pi.substring(0, 1).equals("z"))) {
			for (int countz = 1; countz < 5; countz++) {
				String ace = Vars_get_card("ace_" + countz);
				if((ace.equals("ace") && (card.substring(1, card.length()).equals("1"))) ||
						(card.substring(0, 1).equals(ace.substring(0, 1)) &&
								(chk_rezef(ace, card, "ace") == 1))) {
					drop_to_ace("ace_" + countz, Pi, card);
					return true;
				}
			}
		}

		// A column move needs a target in a column other than the source's. The sequence rule is
		// checked again, and a target on row 01 skips it.
		if((!findPi.equals("")) && (!(findPi.substring(4, 6).equals(Pi.substring(4, 6))))) {
			int rezef = chk_rezef(card, Vars_get_card(Vars_get_nextPi(findPi, "-", 8, 9)), "");
			if((rezef != 1) && (!findPi.substring(7,9).equals("01")))
				return false;
			if(!Pi.substring(0, 1).equals("z")) {
				String pick = "";
				String target = findPi;
				movedCards = "";
				// Moves the run card by card: each source slot turns green and its card goes to
				// the next target row. The loop ends after copying the first green, which leaves
				// the slot below the moved run blank, and then the face-down card above the source
				// is turned over from the deck.
				for (int countX = count; countX <= lastLine; countX++) {
					pick = get_pi(countX, index1);
					card = Vars_get_card(pick);
					one_card("green", pick);
					one_card(card, target);
					target = Vars_get_nextPi(target, "+", 8, 9);
					if (card.equals("green")) {
						if (Vars_get_card(Vars_get_nextPi(Pi, "-", 8, 9)).equals("back"))
							one_card(get_card_from_cards(Vars_get_nextPi(Pi, "-", 8, 9)), Vars_get_nextPi(Pi, "-", 8, 9));
						break;
					} else
						movedCards = movedCards + card + ",";
				}
			} else {
				// A reserve card leaves its slot showing a back, which marks that reserve slot as
				// empty.
				one_card("back", Pi);
				one_card(card, findPi);
			}
			// For undo, From is the target and backTo is the source; keep_undo pushes them
			// together with cardB4 and movedCards.
			From = findPi;
			backTo = Pi;
			keep_undo(From, backTo);
			return true;
		}
		return false;
	}

	/**
	 * Looks up the dealt card for a slot by its deal position: col_03_02 gives (2-1)*7+3 = 10, so
	 * cards[10]. Positions outside 1 to 52 give an empty string.
	 */
	public String get_card_from_cards(String pi) {
		int index = get_line(pi);
		int index1 = get_col(pi);
		index = (index-1)*7+index1;
		String card = "";
		if (index < 53 && index > 0)
			card = cards.get(index);
		return card;
	}

	/**
	 * Moves a single card from a column bottom or a reserve slot onto a foundation. It records the
	 * card above the source in cardB4 before turning it over, then pushes an undo entry with From
	 * set to the foundation. It returns false in every case; move_card returns true itself after
	 * calling it.
	 */
	public Boolean drop_to_ace(String ace, String pi, String card) {
		if (pi.substring(0, 1).equals("z"))
			one_card("back", pi);
		else
			one_card("green", pi);
		one_card(card, ace);
		String strIn = Vars_get_nextPi(pi, "-", 8, 9);
		cardB4 = Vars_get_card(strIn);
		if((cardB4.equals("back"))) {
			one_card(get_card_from_cards(strIn), strIn);
		}
		From = ace;
		backTo = pi;
		movedCards = card + ",";
		keep_undo(From, backTo);
		return false;
	} //drop_to_ace

	/**
	 * Turns over a face-down card left above the source, then pushes the move onto the history:
	 * entries 2 to 5 shift down to 1 to 4, dropping the oldest, and the new entry goes in slot 5.
	 * cardB4 and movedCards have to be set before the call; movedCards and the From and backTo
	 * fields are cleared afterwards.
	 */
	public void keep_undo(String From, String backTo) {
		String strIn = Vars_get_nextPi(backTo, "-", 8, 9);
		if((Vars_get_card(strIn).equals("back")))
			one_card(get_card_from_cards(strIn), strIn);
		for (int count = 1; count < 5; count++) {
			FromArr[count] = FromArr[count+1];
			backToArr[count] = backToArr[count+1];
			cardB4Arr[count] = cardB4Arr[count+1];
			movedCardsArr[count] = movedCardsArr[count+1];
		}
		FromArr[5] = From;
		backToArr[5] = backTo;
		cardB4Arr[5] = cardB4;
		movedCardsArr[5] = movedCards;
		movedCards = "";
		this.From = "";
		this.backTo = "";
	} //keep_undo

	/**
	 * Returns 1 when card may go onto cardB4, else 0, and empty names give 0. For columns the
	 * first argument must be one rank below the second and of the other colour, so (h6, s7) gives
	 * 1 and (h6, d7) gives 0. For type ace the second card must be one rank above the first and of
	 * the same suit.
	 */
	public int chk_rezef(String cardB4, String card, String type) {
		if ((cardB4.length() == 0) || (card.length() == 0))
			return 0;
		int noB4 = Vars_get_no(cardB4);
		int no = Vars_get_no(card);
		String sB4 = cardB4.substring(0,1);
		String s = card.substring(0,1);
		if (!type.equals("ace")) {
			if (("hd".contains(sB4) && "hd".contains(s)) ||
					("cs".contains(sB4) && ("cs".contains(s)))) {
				return 0;
			}
			if (noB4+1 == no)
				return 1;
			return 0;
		}
		// When Vars_get_no gives -1 for the first card, that card is treated as an empty base of
		// rank 0 in the other card's suit, so a rank 1 passes.
		if (noB4 == -1) {noB4 = 0; sB4 = s;}
		if (((noB4+1) == no) && (sB4.equals(s))) {
			return 1;
		}
		return 0;
	} //chk_rezef

	/**
	 * Repeats passes until a pass makes no move. Each pass looks at the bottom card of every
	 * column and at each reserve slot and sends any card a foundation accepts, turning over the
	 * card above it and pushing one undo entry for each card moved.
	 */
	public void chk_auto_ace() {
		int count = 1;
		while (count == 1) {
			count = 0;
			for (int index1 = 1; index1 <= 7; index1++) {
				for (int countX = 1; countX <= lastLine; countX++) {
					String pick = get_pi(countX, index1);
					// The first slot whose next slot is empty, or which is on the last row, is the
					// column's bottom card. The break at the end of this block means only that
					// card is tried for this column in the current pass.
					if (chk_next_pi_green(pick)) {
						String card = Vars_get_card(pick);
						for (int countz = 1; countz < 5; countz++) {
							String ace = "ace_" + countz;
							String ace_card = Vars_get_card(ace);
							if ((card.substring(1, card.length()).equals("1") &&
									ace_card.equals("ace")) ||
									(chk_rezef(ace_card, card, "ace") == 1)) {
								one_card("green", pick);
								one_card(card, ace);
								// cardB4 is read before the card above is turned over, so undo can
								// flip it back.
								cardB4 = Vars_get_card(Vars_get_nextPi(pick, "-", 8, 9));
								if (Vars_get_card(Vars_get_nextPi(pick, "-", 8, 9)).equals("back"))
									one_card(get_card_from_cards(Vars_get_nextPi(pick, "-", 8, 9)), Vars_get_nextPi(pick, "-", 8, 9));
								From = ace;
								backTo = pick;
								movedCards = card + ",";
								keep_undo(From, backTo);
								inUndo = 0;
								count = 1;
								break;
							}
						}
						break;
					}
				}
			}
			for (int index = 1; index < 5; index++) {
				String card = Vars_get_card("zevel_" + index);
				// Reserve slots showing a back are empty and are skipped.
				if (!card.equals("back")) {
					for (int countz = 1; countz < 5; countz++) {
						String ace = Vars_get_card("ace_" + countz);
						if ((card.length() > 0 && card.substring(1, card.length()).equals("1") && ace.equals("ace")) ||
								(chk_rezef(ace, card, "ace") == 1)) {
							one_card("back", "zevel_" + index);
							one_card(card, "ace_" + countz);
							From = "ace_" + countz;
							backTo = "zevel_" + index;
							inUndo = 0;
							movedCards = card + ",";
							keep_undo(From, backTo);
							count = 1;
							break;
						}
					}
				}
			}
		}
	} //chk_auto_ace

	/**
	 * Builds a slot name from a row and a column, column first, so get_pi(5, 3) gives col_03_05
	 * when Vars_add_zero pads to two digits; get_col and get_line read those two fields back.
	 */
	public String get_pi(int count, int index1) {
		return "col_" + Vars_add_zero(index1) + "_" + Vars_add_zero(count);
	}

	public int get_line(String Pi) {
		return Vars_get_number(Pi, 7,9);
	}
	public int get_col(String Pi) {
		return Vars_get_number(Pi, 4,6);
	}

	/**
	 * Measures slot geometry on screen, so it has to run after layout, which is why fix_screen
	 * defers it. In the end cellY1 holds the measured top of rows 1 to 20 in column 1, cellY2 the
	 * next row's top less a third of a slot, cellX1 and cellX2 each column's edges widened by a
	 * quarter slot, and aceX four thirds of a slot width.
	 */
	public void getStatVars() {
		start = 0;
		img = findViewById(getResources().getIdentifier("col_01_01", "id", getPackageName()));
		img.performClick();
		int location[] = new int[2];
		img.getLocationOnScreen(location);
		X1 = location[0];
		heightCell = img.getHeight();
		widthCell = img.getWidth();

		img = findViewById(getResources().getIdentifier("col_02_02", "id", getPackageName()));
		img.performClick();
		img.getLocationOnScreen(location);
		X2 = location[0];
		img = findViewById(getResources().getIdentifier("col_02_03", "id", getPackageName()));
		img.performClick();
		img.getLocationOnScreen(location);
		img = findViewById(getResources().getIdentifier("col_01_01", "id", getPackageName()));
		img.performClick();
		img.getLocationOnScreen(location);
		X1 = location[0];
		Y1 = location[1];
		heightCell = img.getHeight();
		widthCell = img.getWidth();
		img = findViewById(getResources().getIdentifier("col_02_02", "id", getPackageName()));
		img.performClick();
		img.getLocationOnScreen(location);
		X2 = location[0];
		Y2 = location[1];
		img = findViewById(getResources().getIdentifier("zevel_1", "id", getPackageName()));
		img.performClick();
		img.getLocationOnScreen(location);
		zevelX = location[0] - widthCell/3;
		// Drops with x at or left of aceX go to the foundations; with widthCell 90, aceX is 90 +
		// 30 = 120.
		aceX = widthCell + widthCell/3;
		img = findViewById(getResources().getIdentifier("ace_4", "id", getPackageName()));
		img.performClick();
		img.getLocationOnScreen(location);
		aceY2 = location[1] + heightCell + heightCell/2;
		aceX1 = location[0] + widthCell/2;

		diffY = Y2 - Y1;
		cellY1[1] = -heightCell;
		cellY2[1] = Y1 + heightCell;
		cellY1[2] = Y2;
		cellY2[2] = Y2 + heightCell;
		// First estimates the bounds of rows 3 to lastLine from the equal spacing diffY; the loops
		// below replace rows 1 to 20 with measured positions.
		for (int count = 3; count <= lastLine; count++) {
			Y = Y1 + diffY * (count-1);
			cellY1[count] = Y;
			cellY2[count] = Y + heightCell;
		}
		// Row 21's lower bound is pushed far down, so drops below the last measured row still fall
		// inside it.
		cellY2[21] = 5000;
		for (int count = 1; count < 21; count++) {
			img = findViewById(getResources().getIdentifier("col_01_" + Vars_add_zero(count), "id", getPackageName()));
			img.performClick();
			img.getLocationOnScreen(location);
			X1 = location[0];
			Y1 = location[1];
			cellY1[count] = Y1;
			heightCell = img.getHeight();
		}
		for (int count = 1; count < 21; count++) {
			cellY2[count] = cellY1[count+1] - heightCell / 3;
			img = findViewById(getResources().getIdentifier("col_01_" + Vars_add_zero(count), "id", getPackageName()));
			img.performClick();
			img.getLocationOnScreen(location);
			Y1 = location[1];
			heightCell = img.getHeight();
		}
		for (int count = 1; count < 8; count++) {
			img = findViewById(getResources().getIdentifier("col_0" + count + "_01", "id", getPackageName()));
			img.performClick();
			img.getLocationOnScreen(location);
			X1 = location[0];
			widthCell = img.getWidth();
			// Example: a column at x 200 with width 90 spans 200-22 = 178 to 200+90+22 = 312.
			cellX1[count] = X1 - widthCell /4;
			cellX2[count] = X1 + widthCell + widthCell/4;
		}
		// Column 7 reaches half a slot further, and that edge also becomes zevelX, the right end
		// of the column drop area.
		cellX2[7] = cellX2[7] + widthCell / 2;
		zevelX = cellX2[7];
	}

	/**
	 * Draws cardName into the slot view named Pi and records the name as the view's tag. Unknown
	 * slot names are ignored, and unknown drawable names leave the view unchanged.
	 */
	public void one_card(String cardName, String Pi) {

        int res = getResources().getIdentifier(Pi, "id", getPackageName());
        if (res == 0) return;

        ImageView img = findViewById(res);
        if (img != null) {
            int ress = getResources().getIdentifier("drawable/"+cardName, null, getPackageName());
            if (ress > 0) {
                img.setImageResource(ress);
                img.setTag(cardName);
                img.setVisibility(View.VISIBLE);
                // An empty column slot is hidden, except on row 01, which shows the green_01
                // placeholder so an empty column still shows where a card can go.
                if (cardName.equals("green") && Pi.length() == 9) {
					img.setVisibility(View.INVISIBLE);
					if (Pi.substring(7,9).equals("01")) {
						ress = getResources().getIdentifier("drawable/green_01", null, getPackageName());
						img.setImageResource(ress);
						img.setVisibility(View.VISIBLE);
					}
				}
			}
        }
		// cardCount grows on every call, whether or not a view was found. Once Shuffle has drawn
		// 52 slots, each later call checks for a win and shows the smiley with its sound.
		cardCount++;
		if (cardCount >= 52)	{
			if (chk_finish()) {
				chkFinish = 1;
				smiley.setVisibility(View.VISIBLE);
				Vars_playSound(songName2, 0);
			}

		}
	}

	/**
	 * Reverses the newest history entry: it redraws the board, puts cardB4 back above the source,
	 * and moves the recorded cards from From back to backTo row by row, blanking or resetting the
	 * slots they leave. It then pops the history by shifting entries 1 to 4 up to 2 to 5.
	 */
	public void undo() {

		recover_data();
		String From = FromArr[5];
		// An empty entry, as after a shuffle or a load, means there is nothing to undo.
		if (From.length() < 3)
			return;
		String backTo = backToArr[5];
		String card = Vars_get_card(From);
		String nextPi = Vars_get_nextPi(backTo, "-", 8, 9);

		one_card(cardB4Arr[5], nextPi);
		one_card(Vars_get_card(From), backTo);
		movedCards = movedCardsArr[5];

		if (movedCards == null)
			return;
		List<String> items = new ArrayList<String>(Arrays.asList(movedCards.split(",")));
		String strIn = Vars_get_card(Vars_get_nextPi(backTo, "-", 8, 9));

		if (items.get(0) != null) {
			strIn.equals(items.get(0));
		}
		String Pi = From;
		// Example: a run h6,s5 moved from col_02_04 to col_05_07 puts h6 back on col_02_04 and s5
		// on col_02_05, while col_05_07 and col_05_08 turn green.
		for (int count = 0;count < items.size(); count++) {
			one_card(items.get(count), backTo);
			if (Pi.length() > 3 && Pi.substring(0,3).equals("ace"))
				one_card("ace", From);
			else
				one_card("green", Pi);
			Pi = Vars_get_nextPi(Pi, "+", 8, 9);
			backTo = Vars_get_nextPi(backTo, "+", 8, 9);
		}
		this.From = FromArr[4];
		this.backTo = backToArr[4];
		for (int count = 5; count > 1; count--) {
			FromArr[count] = FromArr[count-1];
			backToArr[count] = backToArr[count-1];
			cardB4Arr[count] = cardB4Arr[count-1];
			movedCardsArr[count] = movedCardsArr[count-1];
		}
		FromArr[1] = "";
		backToArr[1] = "";
		cardB4Arr[1] = "";
		movedCardsArr[1] = "";

		int index = Vars_get_no(card);
		// A foundation is set back one rank in the card's suit: undoing h5 leaves h4, and undoing
		// a rank 1 leaves the empty ace slot.
		if (From.substring(0,3).equals("ace")) {
			index--;
			if(Vars_get_no(card) > 1)
				one_card(card.substring(0,1)+index, From);
			else
				one_card("ace", From);
		}
	}

	/**
	 * Posts the deal to the slot's message queue so it runs after the first layout pass, when
	 * getStatVars inside get_data can read real positions. Shuffle deals a fresh game first, and
	 * get_data then replaces it with the saved game if one exists.
	 */
	public void fix_screen() {
		final ImageView img = findViewById(R.id.col_01_01);
		img.setPressed(true);
		img.invalidate();
		img.performClick();

		img.post(new Runnable() {
			public void run()
			{
				int location[] = new int[2];
				img.getLocationOnScreen(location);
				Shuffle();
				get_data();
				img.getLocationOnScreen(location);
			}
		});
	}

	/**
	 * Deals a new game: resets the win display and the undo history, shuffles 52 card names,
	 * blanks every slot, and then deals rows 1 to 7 of each column in the order kept in cards.
	 */
	public void Shuffle() {

		hint(0);
		firstCard = 1;
		smiley.setVisibility(View.INVISIBLE);
		done.setVisibility(View.INVISIBLE);
		Vars_releaseSound();
		cardCount = 0;
		ArrayList<String> allCards = new ArrayList<String>();
		cards.clear();
		// The temp preview layout is sized to one column, so the drag shadow matches a column's
		// width.
		LinearLayout col = findViewById(R.id.col_01);
		int newWidth = col.getWidth();
		LinearLayout myLayout = findViewById(R.id.temp);
		ViewGroup.LayoutParams params = myLayout.getLayoutParams();
		params.width = newWidth;
		myLayout.setLayoutParams(params);

		for (int count = 1; count < lastLine; count++) {
			one_card("empty_card", "temp_" + Vars_add_zero(count));
		}
		for (String suit : cardskind) {
			for (int count = 1; count < 14; count++) {
				// Cards are named by suit letter plus rank, from s1 to s13 and so on for each
				// suit.
				allCards.add(suit+""+count);
			}
		}
		Collections.shuffle(allCards);

		cards.add("");
		for (int count = 0;count < 52; count++) {
			cards.add(allCards.get(count));
		}

		for (int count = 1; count < 5; count++) {
			one_card("ace", "ace_" + count);
			ImageView aceView = findViewById(getResources().getIdentifier("ace_" + count, "id", getPackageName()));
			if (aceView != null) {
				aceView.setColorFilter(Color.rgb(252, 217, 217), PorterDuff.Mode.MULTIPLY);
				one_card("ace", "ace_" + count);
			}
			ImageView zevelView = findViewById(getResources().getIdentifier("zevel_" + count, "id", getPackageName()));
			if (zevelView != null) {
				zevelView.setColorFilter(Color.rgb(204, 255, 204), PorterDuff.Mode.MULTIPLY);
			}
		}

		for (int count = 1; count <= lastLine; count++)
			for (int index1 = 1; index1<=7; index1++)
				one_card("green", "col_" + Vars_add_zero(index1) + "_" + Vars_add_zero(count));

		FromArr = new String[6];
		backToArr = new String[6];
		cardB4Arr = new String[6];

		int deckIndex = 0;
		// Deal position (row-1)*7+column picks from cards. A slot is face up only when its column
		// is not past its row, so column 3 gets backs in rows 1 and 2 and face-up cards in rows 3
		// to 7, and the face-down cards stay in cards for get_card_from_cards.
		for (int count = 1; count <= 7; count++)
			for (int index1 = 1; index1<=7; index1++) {
				String Pi = get_pi(count, index1);
				String card = "back";
				deckIndex = deckIndex + 1;
				if (index1 <= count) card = cards.get(deckIndex);
				one_card(card, Pi);
			}
			int colIndex = 50;
			for (int index1 = 1; index1 <= 3; index1++) {
				one_card(cards.get(colIndex), "zevel_" + index1);
				colIndex = colIndex + 1;
			}

			for (int count = 0; count < 6; count++) {
				movedCardsArr[5] = "";
				FromArr[count] = "";
				backToArr[count] = "";
				cardB4Arr[count] = "";
			}
	}

	/**
	 * Stores the game in the seven preferences, which are cleared first. A finished game writes
	 * only exists = 0, so the next load keeps the fresh deal. Otherwise every foundation, reserve
	 * and column slot name is stored under its slot name, together with the undo From and backTo
	 * entries and the deck list as its toString text.
	 */
	public void save_data() {
		SharedPreferences sharedPref = this.getApplicationContext()
				.getSharedPreferences("seven", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPref.edit();
		sharedPref.edit().clear().commit();
		if (chk_finish()) {
			edit.putInt("exists", 0);
		} else {
			edit.putInt("exists", 1);
			String card;
			for (int index = 1; index < 5; index++) {
				card = Vars_get_card("ace_" + index);
				edit.putString("ace_" + index, card);
			}
			for (int index = 1; index < 4; index++) {
				card = Vars_get_card("zevel_" + index);
				edit.putString("zevel_" + index, card);
			}
			for (int index1 = 1; index1 <= 7; index1++) {
				for (int count = 1; count <= lastLine; count++) {
					String Pi = get_pi(count, index1);
					edit.putString(Pi, Vars_get_card(Pi));
				}
			}
			for (int count = 1; count <= 5; count++) {
				edit.putString("From5_" + count, FromArr[count]);
				edit.putString("backToArr_" + count, backToArr[count]);
			}
			edit.putString("cards", ""+cards);
			edit.commit();
			edit.apply();
		}
	} //save_data()

	public void recover_data() {
		for (int index = 1; index < 5; index++) {
			one_card(Vars_get_card("ace_" + index), "ace_" + index);
		}
		for (int index = 1; index < 4; index++) {
			one_card(Vars_get_card("zevel_" + index), "zevel_" + index);
		}
		for (int index1 = 1; index1 <= 7; index1++) {
			for (int count = 1; count <= lastLine; count++) {
				String Pi = get_pi(count, index1);
				one_card(Vars_get_card(Pi), Pi);
			}
		}
	} //recover_data()

	/**
	 * Measures the layout, then, if exists is above 0, loads the deck and every slot from the
	 * seven preferences and clears the undo history, so moves made before the save cannot be
	 * undone.
	 */
	public void get_data() {
		hint(0);
		getStatVars();
		SharedPreferences sharedPref = this.getApplicationContext()
				.getSharedPreferences("seven", Context.MODE_PRIVATE);
		if (sharedPref.getInt("exists", 0) > 0) {
			String strCards = sharedPref.getString("cards", null);
			strCards = strCards.replace("[","");
			strCards = strCards.replace("]","");
			strCards = strCards.replace(", ",",");
			// The deck was stored as text like [, s5, h12]. Stripping the brackets and turning ',
			// ' into ',' gives ,s5,h12, so split keeps the empty string at index 0 and the deal
			// positions still line up.
			cards = new ArrayList<String>(Arrays.asList(strCards.split(",")));

			for (int index = 1; index < 5; index++) {
				one_card(sharedPref.getString("ace_" + index, null), "ace_" + index);
			}
			for (int index = 1; index < 4; index++) {
				one_card(sharedPref.getString("zevel_" + index, null), "zevel_" + index);
			}
			for (int index1 = 1; index1<=7; index1++) {
				for (int count = 1; count <= lastLine; count++) {
					String Pi = get_pi(index1, count);
				}
				// the inner loop reuses the outer counter, so the outer loop runs once
				for (int count = 1; count <= 7; count++) {
					for (index1 = 1; index1 <= lastLine; index1++) {
						String Pi = get_pi(index1, count);
						one_card(sharedPref.getString(Pi, null), Pi);
					}
				}
			}

			smiley.setVisibility(View.INVISIBLE);
			done.setVisibility(View.INVISIBLE);
			Vars_releaseSound();
			for (int index = 0; index < 6; index++) {
				movedCardsArr[5] = "";
				FromArr[index] = "";
				backToArr[index] = "";
				cardB4Arr[index] = "";
			}
		}

	} //get_data()

	/**
	 * Scans each column down to its first empty slot, highlights with Vars_negative_color every
	 * card whose rank from Vars_get_no equals card_no, and clears the filter on the rest; callers
	 * pass 0 to clear highlights.
	 */
	public void hint(int card_no) {
		for (int index1 = 1; index1 <= 7; index1++) {
			for (int count = 1; count <= lastLine; count++) {
				String Pi = get_pi(count, index1);
				String card = Vars_get_card(Pi);
				if (card.equals("green"))
					break;
				int resID = getResources().getIdentifier(Pi, "id", getPackageName());
				if (resID > 0) {
					img = findViewById(resID);
					if (img != null)
						if (Vars_get_no(card) == card_no)
							Vars_negative_color(img);
						else
							img.clearColorFilter();
				}
			}
		}
	}

	/**
	 * The game counts as won when all four foundations show a rank of 13 or more.
	 */
	public Boolean chk_finish() {
		for (int index = 1; index < 5; index++) {
			String ace = "ace_" + index;
			if (Vars_get_no(Vars_get_card(ace)) < 13)
				return false;
		}
		return true;
	}

	/**
	 * True when a column slot is the bottom of its pile, meaning it is on the last row or the slot
	 * after it is empty. Names that are not 9 characters long, such as reserve and foundation
	 * slots, give false.
	 */
	public Boolean chk_next_pi_green(String Pi) {
		if(Pi.length() != 9) return false;
		if (get_line(Pi) == lastLine)
			return true;
		String strIn = Vars_get_nextPi(Pi, "+", 8, 9);
		if(Vars_get_card(strIn).equals("green")) {
			return true;
		}
		return false;
	} // chk_next_pi_green

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the saved game each time the activity comes back; the pause and stop handlers
		// below save it, so the board survives leaving the screen.
		get_data();
		Vars_releaseSound();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	public void onRestart() {
		super.onRestart();
		get_data();
		Vars_releaseSound();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPause() {
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Each way of leaving the screen saves the game, and save_data rewrites the whole seven
		// preference file each time.
		save_data();
		Vars_releaseSound();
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

	public int check() {
		for (int x = 0; x < 4; x++) {
			String typeCard = cardskind[x];
			ArrayList<String> source = new ArrayList<String>();
			int res = 0;
			for (int count = 1; count < 5; count++) {
				String card = Vars_get_card("ace_" + count);
				if (card.substring(0, 1).equals(typeCard))
					res = Vars_get_no(Vars_get_card("ace_" + count));
			}
			for (int count = 1; count <= res; count++)
				source.add(typeCard+""+count);
			for (int index = 1; index < 8; index++) {
				for (int count = 1; count < 23; count++) {
					String Pi = get_pi(count, index);
					String card = Vars_get_card(Pi);
					if (card.equals("green"))
						break;
					if (card.equals("back"))
						card = get_card_from_cards(Pi);
					if (card.substring(0, 1).equals(typeCard)) {
						source.add(card);
					}
				}
			}
			for (int count = 1; count <= 3; count++) {
				if (Vars_get_card("zevel_" + count).substring(0,1).equals(typeCard))
					source.add(Vars_get_card("zevel_" + count));
			}
		}
		return 0;
	}

}
