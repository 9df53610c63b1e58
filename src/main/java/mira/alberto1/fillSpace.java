/*
 * Runs a card solitaire on four rows of thirteen image cells, where each cell's tag holds a card
 * name such as h7, or back for a gap. shuffle deals 52 cards with aces turned into gaps; on the
 * first call it instead restores the board that save_data wrote. onTouch starts a drag and records
 * the touched cell's name in Pi, and onDrag hands the drop to move_card. move_card fills a gap
 * through one_card and pushes the move onto a five-entry undo history. getLimitY measures row and
 * column positions after layout, so that get_line and get_col can map drop coordinates to cells.
 * chk_follow highlights related cards, reShuff reshuffles row tails, and chk_finish detects a
 * solved board.
 */
package mira.alberto1;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

public class fillSpace extends Get_Vars implements OnClickListener, OnTouchListener, OnDragListener {
    ImageView img;

    /**
     * Deal order: index 0 holds an empty placeholder, so entries 1 to 52 map in order to cells
     * line_1_01 through line_4_13.
     */
    ArrayList<String> cards = new ArrayList<String>();
	String[] cardskind = "s h c d".split(" ");
	/**
	 * Screen y of each row's reference cell, filled by getLimitY2 at indices 1 to 5; get_line
	 * reads indices 1 to 4.
	 */
	int[] lineLimitY1 = new int[6];
	int[] colX = new int[14];
	/**
	 * Left x of columns 1 to 13, computed once both row 4 and line_1_02 have been measured.
	 */
	int[] X = new int[16];
	/**
	 * Undo history of move targets, paired with backTo5 by index. Index 5 is the newest move and
	 * index 1 the oldest; index 0 is only ever reset.
	 */
	String[] From5 = new String[6];
	String[] backTo5 = new String[6]; 
	/**
	 * Pi names the cell being dragged. It is set in onTouch and read by onDrag and move_card.
	 */
	String From = "", backTo = "", Pi = "";
	Button undo, Shuffle, smiley, question, hintClear, hintOnOff;
	Button help, level_but, done;
	/**
	 * level picks which king reShuff uses per row (1 = first from the left, 2 = last). hintOn is 1
	 * while hints are shown. firstIn stays 1 until shuffle has tried to restore saved data.
	 */
	int level = 1, cellHeight = 0, cellWidth = 0, Start = 1, totalAces = 0, hintOn = 1 ;
	int lineNo = 0, firstIn = 1,  X1 = 0,  X2 = 0, diffX = 0;

   /**
	 * This is called the first time the layout is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before super.onCreate and setContentView.
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fillspace);
		Vars_releaseSound();

		Shuffle	= findViewById(R.id.shuffle);
		if(Shuffle != null) Shuffle.setOnClickListener(this);
		Button reshuff	= findViewById(R.id.reshuff);
		if(reshuff != null) reshuff.setOnClickListener(this);

		smiley	= findViewById(R.id.smiley);
		// The win and game-over buttons start hidden; chk_finish and reShuff show them.
		if(smiley != null) { smiley.setOnClickListener(this); smiley.setVisibility(View.INVISIBLE); }
		done	= findViewById(R.id.done);
		if(done != null) { done.setOnClickListener(this); done.setVisibility(View.INVISIBLE); }
		undo	= findViewById(R.id.undo);
		if(undo != null) undo.setOnClickListener(this);
		Button finishBut	= findViewById(R.id.finish);
		if(finishBut != null) finishBut.setOnClickListener(this);
		level_but	= findViewById(R.id.level);
		if(level_but != null) level_but.setOnClickListener(this);
		help	= findViewById(R.id.help);
		if(help != null) help.setOnClickListener(this);
		question	= findViewById(R.id.question);
		if(question != null) question.setOnClickListener(this);
		hintClear	= findViewById(R.id.hint_clear);
		if(hintClear != null) hintClear.setOnClickListener(this);
		hintOnOff	= findViewById(getResources().getIdentifier("hint_on_off", "id", getPackageName()));
		hintOnOff.setText("turn\n" +  "hint off");		
		hintOnOff	= findViewById(R.id.hint_on_off);
		if(hintOnOff != null) {
			hintOnOff.setOnClickListener(this);
			// Hints always start on, which matches the "hint off" label set above.
			if(hintOn == 0) hintOn = 1; 
		}
		
		for (int ii = 1; ii < 5 ; ii++) {
			for (int jj = 1; jj < 14; jj++) { 
				String imgi = "line_" + ii + "_" + Vars_add_zero(jj);
				img = findViewById(getResources().getIdentifier(imgi, "id", getPackageName()));
			  	if(img != null) {
					img.setOnTouchListener(this);
					// Every cell shares one root view, so the same drag listener is set on it once
					// per cell. All drops then reach onDrag on that root.
					img.getRootView().setOnDragListener(this);
			  	}
			}
		}
		 
	  	// shuffle and set tiles 
		shuffle(); 
	}
	
	public void onClick(View v) {

		// Start is cleared by any button press; shuffle sets it back to 1.
		Start = 0;		

		// Returns at once, since shuffle already resets the history, the level and the hint
		// colours.
		if (v.getId() == R.id.shuffle) { shuffle(); return; }
	 

		if (v.getId() == R.id.reshuff) { reShuff(); }
		// Pops the newest move. Entries shift up from 1 toward 5, and slot 1 is emptied, so up to
		// five moves can be undone in a row.
		if (v.getId() == R.id.undo) {
			From = From5[5];
			backTo = backTo5[5];
			for ( int ii = 5; ii > 1; ii-- ) {
				From5[ii] = From5[ii-1]; 
				backTo5[ii] = backTo5[ii-1];				
			}
			From5[1]  = "";
			backTo5[1] = "";
			// The card is read from From before the next line overwrites that cell with "back".
			// Reversing the two calls would restore "back" instead of the card.
			one_card(Vars_get_card(From), backTo);
			one_card("back", From);
		}
		if (v.getId() == R.id.smiley) { smiley.setVisibility(View.INVISIBLE); Vars_releaseSound(); return; }
		if (v.getId() == R.id.done) { done.setVisibility(View.INVISIBLE); Vars_releaseSound(); return; }
		if (v.getId() == R.id.finish) {
	       		save_data();
				Vars_releaseSound();
				finish();
			return;
		}
		if (v.getId() == R.id.question) {
			if(help.isShown())	help.setVisibility(View.INVISIBLE);
			else 				help.setVisibility(View.VISIBLE);
			return;
		}
		// Toggles between levels 1 and 2. The level only changes which king reShuff uses as the
		// start of each row's shuffled tail.
		if (v.getId() == R.id.level) {
			if ( level == 1) { 
				level = 2; 
				level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level2));
				level_but.setTag("level2");
			} else { 
				level = 1;
				level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level1));
				level_but.setTag("level1");
			}
			return;
		}
		if (v.getId() == R.id.help) { help.setVisibility(View.INVISIBLE); return; }
		if (v.getId() == R.id.hint_on_off) { 
			hintOnOff	= findViewById(getResources().getIdentifier("hint_on_off", "id", getPackageName()));
			// chk_follow is called while hintOn is still 1 because it returns immediately once
			// hintOn is 0; swapping the order would leave the old highlights on screen.
			if(hintOn == 1) {
				chk_follow("", "");
				hintOnOff.setText("turn\n" +  "hint on");
				hintOn = 0;
			} else {
				hintOn = 1;
				hintOnOff.setText("turn\n" +  "hint off");
			}
			return;
		}
		// Calls chk_follow with empty arguments; its loop clears the colour filter of each cell.
		if (v.getId() == R.id.hint_clear) { chk_follow("", ""); return;	}

	}



	public boolean onTouch(View v, MotionEvent event) {
		Vars_releaseSound();
		// Stores the touched cell's resource name, for example line_2_07, for the drag that
		// follows.
		Pi = v.getResources().getResourceEntryName(v.getId());
		img = findViewById(getResources().getIdentifier(Pi, "id", getPackageName()));
		if(Vars_get_card(Pi) == "back" ) return false;
		if(img == null) { 
			return false;
		}

		if(Pi.length() == 7) lineNo = Vars_get_number(Pi, 5, 6);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(img != null) {
				DragShadowBuilder dragShadow = new View.DragShadowBuilder(v);              
				// The view itself is passed as drag local state. The cell is hidden only if the
				// drag really started, so a failed start leaves the card visible.
				if(v.startDrag(null, dragShadow, v, 0) == true) {
					img.setVisibility(View.INVISIBLE);
				} else {
					img.setVisibility(View.VISIBLE);
				}
		      }
			return false;
		} 
		return false;
	}

	public boolean onDrag(View  v,  DragEvent event) {

		// Looks up the dragged cell through Pi, which onTouch set. Drag events therefore depend on
		// onTouch having run first.
		img = findViewById(getResources().getIdentifier(Pi, "id", getPackageName()));
		if (("" + event).length() - 4 > 0) {

			int lineNo = Vars_get_number(Pi, 5, 6);
			String imgTag = Vars_get_card(Pi);
			int loc[] = new int[2];
		  	img.getLocationOnScreen(loc);
	  	    int imgX = loc[0];
	  	    int imgY = loc[1];
	  	    int payY, payX;
	  	    
		  	// Only a drop acts. Every other event returns true so the root view keeps receiving
		  	// the rest of the drag.
		  	if (event.getAction() == DragEvent.ACTION_DROP )  {
		  		payX = (int) event.getX();
				payY = (int) event.getY();
				
				// imgX and imgY are the dragged card's screen position; move_card compares them
				// with the drop point to tell a tap-like short drag from a real one.
				if ( move_card(Pi, imgX, imgY, payX, payY)) {
			  		chk_follow("", "");
			  		img.setVisibility(View.INVISIBLE);
		            // Pi.substring(5, 9) keeps the row and column part, for example 1_05 from
		            // line_1_05, to find the matching temp_ view.
		            ImageView img = findViewById(getResources().getIdentifier("temp_" + Pi.substring(5, 9), "id", getPackageName()));
					int icon = getResources().getIdentifier("drawable/back", null, getPackageName());
		  			if(img != null)  img.setImageResource(icon);
			  	} else {
			  		// The cell was hidden when the drag began, so a rejected drop shows the card
			  		// again in place.
			  		img.setVisibility(View.VISIBLE);
			  	}
			} 
			return (true);
		}
	 	return (true);
	 }

   /**
    * Returns true after moving the card at pi into a gap. A drop within one cell width and height
    * of the card's own position counts as a tap. For any card except a 2, the tap path searches
    * rows 1 to 4, left to right, and takes the first gap whose left neighbour passes Vars_rezef.
    * Otherwise the drop point picks the target cell. Example: with cellWidth 100, a card at x 300
    * dropped at x 350 takes the tap path.
    */
   public boolean move_card(String pi, int imgX, int imgY, int payX, int payY) {
	   String imgTag = Vars_get_card(pi);
       if ( ( Math.abs((imgX) - (payX)) <= cellWidth) && (Math.abs((imgY) - (payY)) <= cellHeight)) {
		   // A length of 2 with second character 2 matches only the twos (s2, h2, c2, d2). s12 has
		   // length 3 and does not match.
		   if ( imgTag.length() != 2 || !imgTag.substring(1, 2).equals("2")) {
			   for (int jj1 = 1; jj1 < 5 ; jj1++) {
					for (int ii1 = 1; ii1 < 14; ii1++) {
						String pi2 = get_pi(jj1, ii1);
						if ( Vars_get_card(pi2).equals("back") && Vars_rezef(Vars_get_card(Vars_get_nextPi(pi2, "-", 8, 9)), imgTag, 1, 0) == 1) {
							one_card(imgTag, pi2);
						    one_card("back", Pi);
						    // Each move stores the filled gap in From and the emptied cell in
						    // backTo, so undo can move the card back.
						    From = pi2; backTo = Pi;
					   		undo5(From, backTo);
						    if(hintOn == 1) { chk_follow(pi, imgTag); }
						    return true;
						}
					}
				}
		   }
		   // When the tap path finds no gap, this shows the hints. A non-2 stops here, while a 2
		   // goes on to the drop-position path below.
		   chk_follow(pi, imgTag);   //No move, just show diff cards
		   if ( imgTag.length() != 2 || !imgTag.substring(1, 2).equals("2")) {
			    return false;
			    	// no move
		   }
	   }
       int lineNo = get_line(payY, "drop");
       int ii = get_col(payX, "drop") ;
       String imgiFrom = "line_" + lineNo + "_" + Vars_add_zero(ii);
       // The target must be a gap with a column above 0; get_col returns 1 for drops near the
       // first column.
       if (imgiFrom == "" || ii <= 0 || !Vars_get_card(imgiFrom).equals("back")) {
       	return false;		// no move
       }
	   String pi11 = Vars_get_nextPi(imgiFrom, "-", 8, 9);
       String imgTag3 = Vars_get_card(pi11);
       if( imgTag != "" ) {
	    	int jj1;
	    	// Column 1 has no left neighbour, so a 2 is accepted there directly. Any other target
	    	// needs Vars_rezef on the left neighbour to return 1.
	    	if ( ii == 1 && imgTag.length() == 2 && imgTag.substring(1, 2).equals("2")) {
	    		jj1= 1;
	    	} else { 
	    		jj1 = Vars_rezef(imgTag3, imgTag, 1, 0);
	    	}
	    	if ( jj1 == 1) {
				one_card(imgTag, imgiFrom);
			    one_card("back", Pi);
			    From = imgiFrom; backTo = Pi;
		   		undo5(From, backTo);
			    if(hintOn == 1) { chk_follow(pi, imgTag); }
			    return true;
	    	} else {
			    return false;			// no move
	    	}
	    }
	    return false;			// no move
   }

   /**
    * Pushes a move: slots 2 to 5 shift down to 1 to 4, and the oldest entry in slot 1 is dropped.
    */
   public void undo5(String From, String backTo) {
		for ( int ii = 1; ii < 5; ii++ ) {
			From5[ii] = From5[ii+1]; 
			backTo5[ii] = backTo5[ii+1];				
		}
		From5[5] = From; backTo5[5] = backTo;
   }
   /**
    * Clears every cell's colour filter and then inverts the colours of the hint cards. The next
    * card of the suit is highlighted if the cell right of Pi is a gap. The previous card of the
    * suit is highlighted unless it already sits left of Pi. For a 2, every two outside columns 1
    * and 2 is highlighted. Example: tag h7 highlights h8 and h6.
    */
   public void chk_follow(String Pi, String imgTag) {
		if(hintOn == 0) { return; }		
	   	String imgTag1 = "";
	   	int no1 = Vars_get_no(imgTag);
	   	String pi1 = Vars_get_nextPi(Pi, "+", 8, 9);
	    imgTag1 = Vars_get_card(pi1);
   		String imgTag2 = "", imgTag3 ="", imgTag_c2 = "", imgTag_d2 = "", imgTag_h2 = "", imgTag_s2 = "";
   		if ( imgTag1.equals("back") && no1 < 13) imgTag2 = imgTag.substring(0, 1) + (no1 + 1);
   		if ( no1 > 2 ) { 
   			imgTag3 = imgTag.substring(0, 1) + (no1 - 1);
   			if ( Vars_get_card(Vars_get_nextPi(Pi, "-", 8, 9)).equals(imgTag3)) imgTag3 = "";
   		} else { 
   			if ( no1 == 2 ) { 				
   				imgTag_c2 = "c2"; imgTag_d2 = "d2"; imgTag_h2 = "h2"; imgTag_s2 = "s2"; 
   			} 
   		}

   		// The highlight check runs after clearColorFilter on the same cell, so highlights from an
   		// earlier call never remain.
   		for (int jj = 1; jj < 5 ; jj++) {
	  		for (int ii = 1; ii < 14; ii++) {
	  			imgTag1 = Vars_get_card(get_pi(jj, ii));
				ImageView img = findViewById(getResources().getIdentifier(get_pi(jj, ii), "id", getPackageName()));
  				if(img != null) {
  					img.clearColorFilter();
  					if (imgTag1.equals(imgTag2) || imgTag1.equals(imgTag3) || 
  				   			(ii > 2 && (imgTag1.equals(imgTag_c2) || imgTag1.equals(imgTag_d2) || imgTag1.equals(imgTag_h2) || imgTag1.equals(imgTag_s2)))) {
  				   		Vars_negative_color(img); 
  					}
  				}
		  	}
	  	}
   }
   
   /**
    * Reshuffles, within each row, the cells after a chosen king, but only when the row holds a gap
    * there. It returns early if any gap is in column 1, or if a gap follows a card below 13. When
    * nothing changes and the board is not solved, and no king in a row with a filled column 13 is
    * followed by a gap, the done button is shown.
    */
   public void reShuff() {
  	   boolean flag1 = false;
  	   int[] start = new int[5];
  	   
//Check end of game or invalid or back card found in the middle of piles
 	 for (int ii1 = 1; ii1 < 5; ii1++ ) {
 		for (int iNo = 13; iNo >= 1; iNo--) {
			String imgTag = Vars_get_card(get_pi(ii1, iNo));
			// A gap in column 1 ends the check at once.
			if (imgTag.equals("back") && iNo == 1 ) {
				 return;
			}
			  
			String imgTag1 = Vars_get_card(get_pi(ii1, iNo-1));
 			// At iNo 1, get_pi returns an empty name; the equals check on imgTag fails first, so
 			// that lookup has no effect.
 			if (imgTag.equals("back") && !imgTag1.equals("back") && Vars_get_no(imgTag1) < 13 ) {
 				return;
 			}
 		}
  	 }

 	 
//	  Check for start pile of cards (with no empty spaces for next check)
	 for ( int ii1 = 1; ii1 < 5; ii1++ ) {
		
    	 if ( level == 1 ) {
			    for ( int iNo = 1; iNo <= 12; iNo++ ) {
	 	  			int no1 = Vars_get_no(Vars_get_card(get_pi(ii1, iNo)));
			    	if (no1 == 13) {
			    		// The tail starts just right of the king. Example: a king in column 4
			    		// gives start 5, so columns 5 to 13 are shuffled.
			    		start[ii1] = iNo + 1;
			    		break;
			    	}
			    }
			    
     	 } else {
    		 	int iNo = 12;
		    	while ( iNo >= 1 ) {
		    		int no1 = Vars_get_no(Vars_get_card(get_pi(ii1, iNo)));
		    	 if (no1 == 13) {
			    		start[ii1] = iNo + 1;
			    		break;
		    		}
		    	iNo--;
		    	}
    		 
    	 }
		 
		  
	   }
			    
      ArrayList<String> allCards = new ArrayList<String>() ;

      for ( int jj = 1; jj < 5   ; jj++) {	// line_1..4_x01..12
		  if ( start[jj] > 0 ) {

			  ArrayList<String> allCards1 = new ArrayList<String>() ;
			  String cardsBefore1 = "";
			  for (int ii = start[jj]; ii < 14; ii++) {
				  String imgi = get_pi(jj, ii);
				  allCards1.add(Vars_get_card(imgi));
				  cardsBefore1 = cardsBefore1 + Vars_get_card(imgi) + ".";
				 }
			  String cardsBefore = cardsBefore1;
	 
			  // A tail with no gap is left alone, and its start is reset to 0 so the checks below
			  // skip that row.
			  if (allCards1.indexOf("back") < 0 ) {
				  start[jj] = 0;
			  } else {
				  Collections.shuffle(allCards1) ;
				  cardsBefore1 = "";
				  for ( int ii11 = start[jj]; ii11 < 14; ii11++) {
					  int ii2 = ii11 - start[jj];
					  one_card(allCards1.get(ii2), get_pi(jj, ii11));
					  cardsBefore1 = cardsBefore1 +  allCards1.get(ii2) + ".";
				  } 
				  // Collections.shuffle can return the same order, so flag1 is set only when the
				  // row's card sequence really changed.
				  if (!cardsBefore.equals(cardsBefore1)) {
					  flag1 = true;
				  }
			  }

	 
			}
       }

	
 	   if ( !flag1) {
	 	  // flag1 set if some tile moved
		    if ( chk_finish() )  { return; }
//		  Check if no to concatenate  
		    for (int ii1 = 1; ii1 < 5   ; ii1++) {	// line_1..4_x01..12
		 		if ( start[ii1] > 0 ) {
		 			if ( !Vars_get_card("line_" + ii1 + "_13").equals("back")) {
				    for ( int iNo = 12; iNo >= 1; iNo-- ) {
		  	 			int no1 = Vars_get_no(Vars_get_card(get_pi(ii1, iNo)));
				    	if ( no1 == 13) {
				    		if(Vars_get_card(get_pi(ii1, iNo+1)).equals("back")) {
				    			  return;
				    		}
				    	}
				    }
		    	}
		    } }
		    		
		    done.setVisibility(View.VISIBLE);	
			Vars_playSound(songName1, 0);
	   	 
	   }
   }
    
   /**
    * Resets the history, the level and the hints, then deals a fresh order into all 52 cells. Aces
    * become gaps, so each deal has four gaps.
    */
   public void shuffle() {

	  	chk_follow("", "");
		Vars_playSound(shuffSound, 0);
		smiley.setVisibility(View.INVISIBLE);
		done.setVisibility(View.INVISIBLE);
	  	//shuffle and set tiles 
 	    	 			cards.clear();
  	   Start = 1;
  	   totalAces = 0;
  	   for (int ii = 0; ii < 6; ii++) {
  		   From5[ii]  = "";
  	   	   backTo5[ii] = "";
  	   }
  	   From = ""; backTo = "";
		ArrayList<String> allCards = new ArrayList<String>() ;
		level = 1;
		level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level1));
		level_but.setTag("level1");
		for ( String kind : cardskind)
		{
			for (int ii = 1; ii < 14; ii++) { 
				allCards.add(kind + ii);	// s1,s2..h1,h2..
			}
		}
		Collections.shuffle(allCards);
		cards.add(""); 
		for (int ii = 0; ii < 52; ii++) {
			cards.add(allCards.get(ii)) ; 
		}

		int ii = 1;
		for (int ii1 = 1; ii1 < 5; ii1++ ) {	// line_1..4_x01..12
			for (int jj = 1; jj < 14; jj++) {   
				Pi = "line_" + ii1 + "_" + Vars_add_zero(jj);
				String card = cards.get(ii++);
		        // An ace such as h1 matches and becomes a gap; h13 has length 3 and does not.
		        if( card.length() == 2 && card.substring(1, 2).equals("1")) card= "back";
				one_card(card, Pi);
			}
		}

  	   	// Queues the layout measurements. They run after this method returns, so the cell sizes
  	   	// restored below are set again by those measurements.
  	   	getLimitY();
  	   
  	   	// Only runs on the first shuffle of a start, saved game or not, so a later shuffle always
  	   	// deals a new game. A stored cellWidth of 0 means nothing was saved. A
  	   	// missing cell key keeps the cells restored so far. Either early return skips hiding the
  	   	// smiley and releasing sound at the end.
  	   	if (firstIn == 1) {
  	   		firstIn = 0;
 			SharedPreferences storage = getApplicationContext().getSharedPreferences("fillSpace", MODE_PRIVATE);
  	  	 	ii = 0;
  			if (storage.getInt("cellWidth", 0) == 0) {
  				return ;
  			}
  			for (int ii1 = 1; ii1 < 5; ii1++ ) {	// line_1..4_x01..12
  				for (int jj = 1; jj < 14; jj++) {   
  					String pi = "line_" + ii1 + "_" + Vars_add_zero(jj);
  					String card = storage.getString(pi, null);
	  			    if(card == null) {
  			 		return ;
	  			    }
					one_card(card, pi);
  				}
  			}
  			// Undo history is restored only when all 52 cells were found.
  			for ( ii = 1; ii <= 5; ii++ ) {
  				backTo5[ii]  = storage.getString("backTo5_"+ii, null);
  				From5[ii]  = storage.getString("From5_"+ii, null);
  			}
  			cellWidth = storage.getInt("cellWidth", 0) ;
  			cellHeight = storage.getInt("cellHeight", 0) ;
  	  	   
  	   	}
  		
		smiley.setVisibility(View.INVISIBLE);
		Vars_releaseSound();
 
	}
  
   /**
    * Writes the board, the undo history and the cell sizes. The store is cleared first through a
    * separate editor that is committed before the puts, so keys from an older save never remain.
    * shuffle treats a stored cellWidth of 0 as no save.
    */
   public void save_data() {
  		SharedPreferences storage = getApplicationContext().getSharedPreferences("fillSpace", MODE_PRIVATE);
  		SharedPreferences.Editor editor = storage.edit();
  		storage.edit().clear().commit();
	  	for (int jj = 1; jj < 5 ; jj++) {
	  		for (int ii = 1; ii < 14; ii++) {
 	    		String line = "line_" + jj + "_" + Vars_add_zero(ii);
	    		editor.putString(line , Vars_get_card(line));
		  	}
	  	}
  		for (int ii = 1; ii <= 5; ii++) {
  			editor.putString("From5_" + ii, From5[ii]);
  			editor.putString("backTo5_" + ii, backTo5[ii]);
  		}

	  	editor.putInt("cellHeight", cellHeight);
	  	editor.putInt("cellWidth", cellWidth);

	  	editor.commit();
	  	editor.apply();
   }

   /**
    * Draws card in the cell whose id matches pi and stores the card name as the cell's tag. Aces
    * are drawn as gaps. Each placement runs chk_finish, so dealing or undoing can also bring up
    * the smiley.
    */
   public void one_card(String card, String pi) {
	   
  		if(pi == null) {
  			return ;
  		}
	    int icon 	= getResources().getIdentifier(pi, "id", getPackageName());
  		// getIdentifier gives 0 for an unknown name, so cells that do not exist are skipped.
  		if(icon > 0) {
	  		ImageView iv = findViewById(icon);
  			if(iv != null) {
  				if(card =="s1" || card =="h1" || card =="d1" || card =="c1" ) {
  					card = "back";
  				}
  				icon = getResources().getIdentifier("drawable/" + card, null, getPackageName());
  				iv.setImageResource(icon);
		  		iv.setTag(card);
		  		iv.setVisibility(View.VISIBLE);
		  		chk_finish();
  			}
	   } 
	  }

  	/**
  	 * Solved means each row holds a 2 to king run of one suit in columns 1 to 12, with column 13
  	 * empty. Example: h2 in column 1 up to h13 in column 12. Any row that breaks this returns
  	 * false without showing the smiley.
  	 */
  	public Boolean chk_finish() {
	  	  for (int jj = 1; jj < 5; jj++) {
	  		
	  		if ( !Vars_get_card(get_pi(jj, 13)).equals("back")) { return false; }
	  		String imgTag3 = Vars_get_card("line_" + jj + "_01").substring(0, 1);
	  		for (int ii = 12; ii > 0; ii--) {
	  			String imgTag1 = Vars_get_card(get_pi(jj, ii));
	  			if ( imgTag1.equals("back")) { return false; }
	  			if (Vars_get_no(imgTag1) != ii+1 || (!imgTag3.equals(imgTag1.substring(0, 1)))) { return false; }
	  		}
	    }
  	    smiley.setVisibility(View.VISIBLE);
  	    Vars_playSound(songName2, 0);
		return true;
  	  }
   
   public String get_pi(int nump, int nxx) {
	  	// Returns an empty name when either index is 0, which is what callers get when they ask
	  	// for the left neighbour of column 1.
	  	return nump != 0 && nxx != 0 ? "line_" + nump + "_" + Vars_add_zero(nxx) : "" ;
   }

   /**
    * Posted runnables run in order on the UI thread once layout is done, so the shared loc array
    * is used by one runnable at a time. Row 4 must run before the fifth entry because getLimitY2
    * needs X1 to work out the column pitch. All rows take their cell size from line_1_02.
    */
   public void getLimitY() {
   		final int loc[] = new int[2];
	   		final ImageView img1 = findViewById(R.id.line_1_02);
	   		final ImageView img2 = findViewById(R.id.line_2_01);
	   		final ImageView img3 = findViewById(R.id.line_3_01);
	   		final ImageView img4 = findViewById(R.id.line_4_01);
	   		final ImageView img5 = findViewById(R.id.line_1_02);

	   		img1.post(new Runnable() {
	   		    @Override 
	   		    public void run() {
	   		      img1.getLocationOnScreen(loc);
	   		      getLimitY2(1, loc[0], loc[1],img1.getHeight(), img1.getWidth());
	   		    }
	   		});

	   		img2.post(new Runnable() {
	   		    @Override 
	   		    public void run() {
	   		      img2.getLocationOnScreen(loc);
	   		      getLimitY2(2, loc[0], loc[1],img1.getHeight(),img1.getWidth());
	   		    }
	   		});

	   		img3.post(new Runnable() {
	   		    @Override 
	   		    public void run() {
	   		      img3.getLocationOnScreen(loc);
	   		      getLimitY2(3, loc[0], loc[1],img1.getHeight(),img1.getWidth());
	   		    }
	   		});

	   		img4.post(new Runnable() {
	   		    @Override 
	   		    public void run() {
	   		      img4.getLocationOnScreen(loc);
	   		      getLimitY2(4, loc[0], loc[1],img1.getHeight(),img1.getWidth());
	   		    }
	   		});

	   		img5.post(new Runnable() {
	   		    @Override 
	   		    public void run() {
	   		      img5.getLocationOnScreen(loc);
	   		      getLimitY2(5, loc[0], loc[1],img5.getHeight(),img5.getWidth());
	   		    }
	   		});

   }
   
   /**
    * The fifth entry is line_1_02. Its x minus row 4's column-1 x gives the column pitch. Example:
    * X1 40 and X2 140 give diffX 100, so X[3] is 240.
    */
   public void getLimitY2(int line, int colx, int liney, int cellheight, int cellwidth) {
	   lineLimitY1[line] = liney;
	   colX[line] = colx;
	   cellHeight = cellheight;
	   cellWidth = cellwidth;
	   if (line == 5) {
			X2 = colx;
			diffX = X2 - X1 ;
		    for (int ii = 1; ii < 14; ii++) {
		    	X[ii] = X1 + (ii - 1) * diffX ;
			}
	   }
	   if(line == 4) X1 = colx;
   }
   
   /**
    * Shifts the drop point up by half a cell. Row r matches when the shifted y is within half a
    * cell above or one cell below lineLimitY1[r]. Example: cellHeight 100 and row 3 at y 500
    * accept payY from 500 to 650. Row 1 has no upper bound, and 0 means no row matched.
    */
   public int get_line(int payY, String type) {
	   int lineNo, liney1 = payY - cellHeight / 2;
	   // lower lines take precedence when ranges overlap
	   if ( liney1 < lineLimitY1[4] + cellHeight && liney1 > lineLimitY1[4] - cellHeight / 2 ) {
		lineNo = 4;
	   } else if ( liney1 < lineLimitY1[3] + cellHeight && liney1 > lineLimitY1[3] - cellHeight / 2 ) {
		lineNo = 3;
	   } else if ( liney1 < lineLimitY1[2] + cellHeight && liney1 > lineLimitY1[2] - cellHeight / 2 ) {
		lineNo = 2;
	   } else if ( liney1 < lineLimitY1[1] + cellHeight ) {
		lineNo = 1;
	   } else {
		   lineNo = 0;
	   }
  return (lineNo); 
   }

   /**
    * Shifts the drop point left by half a cell and returns the first column from 2 to 13 whose
    * window holds it. Otherwise it returns 1 if the point is near X1, or else 14 (the loop bound).
    */
   public int get_col(int payX, String type) {
	   int ii1, payx1 = payX - cellWidth/2;
	   for (ii1 = 2; ii1 < 14; ii1++) { 
		   if (payx1 > X[ii1] - cellWidth && payx1 < X[ii1] + cellWidth/2) {
			   return ii1;
		   }
	   }
	   return payx1 < X1 + cellWidth ? 1 : ii1;
   }

   @Override
   public void onResume() {
	   super.onResume();
	   getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   }
   @Override
   public void onPause() {
	   super.onPause();
	   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   // Each exit path saves the game, so shuffle can restore it on the next first call.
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
   

}
