/*
 * Runs a free-cell style solitaire on a grid of image views named line_RR_CC, with four free cells
 * named zevel_N and four foundations named ace_N. The "name" extra picks a deal of either 10
 * columns by 12 rows or 8 columns by 14 rows. one_card writes each cell's card, and Vars_get_card
 * reads it back; "green", "back" and "ace" mark an empty board cell, an empty free cell and an
 * empty foundation. onTouch records the picked cell in Pi and starts a drag, and onDrag passes the
 * drop to move_card, which goes through touch_drop or find_click_dropXY to drop_to_line or
 * drop_to_ace_zevel, where undo5 pushes the move onto a five-slot undo history. chk_rezef holds
 * the stacking rule for the current level. save_data stores the board, level and undo history in
 * the SharedPreferences file named by name, and get_data restores them after the first layout
 * pass.
 */
package mira.alberto1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Listens to its own buttons, to touches on board, free-cell and foundation views, and to the root
 * view's drag events; the fields it shares between these are declared at the end of the class.
 */
public class EightTen extends Get_Vars implements View.OnClickListener,View.OnTouchListener,
						   View.OnDragListener
{

 /**
  * The intent must carry a "name" extra: it picks the layout and grid size here and also names the
  * SharedPreferences file that save_data and get_data use.
  */
 protected void onCreate(Bundle savedInstanceState)
  {
   supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
   super.onCreate(savedInstanceState);
   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

   Vars_releaseSound();
   Intent intent   = getIntent();
   Bundle Bextras  = intent.getExtras();
   name = Bextras.getString("name");
   // tenfive gives 10 columns of 12 rows; any other name gives 8 columns of 14 rows.
   if (name.equals("tenfive")) { FIXCOL = 10; FIXLINE = 12; setContentView(R.layout.tenfive); }
   else
    { 
     FIXCOL = 8; FIXLINE = 14;
     setContentView(R.layout.eightsix);
    }
   
   
   Shuffle = findViewById(R.id.shuffle);
   	if (Shuffle != null)
		{
		 Shuffle.setOnClickListener(this);
		 	Shuffle.setSoundEffectsEnabled(false);
		}

		undoBut = findViewById(R.id.undo);
   	   if (undoBut != null)
		 {
		  undoBut.setOnClickListener(this);
		   undoBut.setSoundEffectsEnabled(false);
		}
	
	done = findViewById(R.id.done);
		if (done != null)
			 {
			  done.setOnClickListener(this);
			     done.setSoundEffectsEnabled(false);
				done.setVisibility(View.INVISIBLE);
		 Vars_releaseSound();
			}
	
		smiley = findViewById(R.id.smiley);
		 if (smiley != null)
			 smiley.setOnClickListener(this);

   auto = findViewById(R.id.auto);
		  if (auto != null)
			 auto.setOnClickListener(this);

   hint_stop = findViewById(R.id.hint_stop);
		 if (hint_stop != null)
			 hint_stop.setOnClickListener(this);

   level_but = findViewById(R.id.level);
		 if (level_but != null)
			 level_but.setOnClickListener(this);

   help = findViewById(R.id.help);
		 if (help != null)
			 {
			  help.setOnClickListener(this);
			    help.setSoundEffectsEnabled(false);
			}

   question = findViewById(R.id.question);
		if (question != null)
			question.setOnClickListener(this);

   fini = findViewById(R.id.finish);
		if (fini != null)
			fini.setOnClickListener(this);	
  							    
   // Cell ids are looked up by building their names, so only cells that exist in the chosen layout
   // get a touch listener.
   for (int i=1; i<= FIXLINE; i++)
     {
      String pi = "line_" + Vars_add_zero(i) + "_";
      for (int j=1; j<= FIXCOL; j++)
	{
	 int resID = getResources().getIdentifier(pi + Vars_add_zero(j),"id",getPackageName());
         img = findViewById(resID); 
	 if (img != null)
	   {
            backTo = pi + Vars_add_zero(j);
	    img.setOnTouchListener(this);
	    img.getRootView().setOnDragListener(this); /*so can be dropped on */
	   }
	}
     }     

   for (int j=1; j<5; j++)
     {
       int resID = getResources().getIdentifier("zevel_" + j,"id",getPackageName());
       img = findViewById(resID);
       if (img != null)
	  {
           backTo = "zevel_" + j;
	   img.setOnTouchListener(this);
	   img.getRootView().setOnDragListener(this); /*so can be dropped on */
          }
     }

    // Buttons hint_1 to hint_13 share onClick, which maps the pressed one back to its number k.
    for (int i=1; i<14; i++)
      {
       String lbl = "hint_" + i; 
       int im = getResources().getIdentifier(lbl, "id", getPackageName());   
       
       if (im > 0)
	{
	 Button b = findViewById(im);
 	 if (b != null)
	  b.setOnClickListener(this);
        }
      }


   // Dealing waits for the first layout pass, because it needs measured widths and screen
   // positions.
   fix_screen();
  }

 /**
  * Clears any rank highlight first, then handles the pressed view; most branches return, while
  * home, hint_stop and any hint_N button fall through to the highlight pass at the end.
  */
 public void onClick (View a)
  {	
   int flag1 = 0;
   
   hint(0);

   // home navigates up but does not return, so the code continues to the highlight pass, which
   // then clears everything.
   if (a.getId() == R.id.home) 
        NavUtils.navigateUpFromSameTask(this);

   
   if (a.getId() == R.id.shuffle)
       {
        Shuffle();
       	inUndo = 0;
        return;
       }

   // Pops the newest entry from slot 5 and shifts the others up one slot, leaving slot 1 empty;
   // undo then reverses that move, with GroupUndo as the card count for a column move.
   if (a.getId() == R.id.undo)
     {
      from = from5[5]; 
      backTo = backTo5[5]; 
      GroupUndo = GroupUndo5[5];
      for (int j=5; j>1; j--)
	{
         from5[j] = from5[j-1];
         backTo5[j] = backTo5[j-1];
         GroupUndo5[j] = GroupUndo5[j-1];
        }
     
     from5[1] = ""; backTo5[1] = ""; GroupUndo5[1] = 0;
     undo(from, backTo);
     return;
    }
  
    // Saves before clearing the "name" key of the "main" file, then closes the activity.
    if (a.getId() == R.id.finish)
     {
      Vars_releaseSound();
      done.setVisibility(View.INVISIBLE);
      smiley.setVisibility(View.INVISIBLE);
      save = 1;
      save_data();
      SharedPreferences settings= getApplicationContext().getSharedPreferences("main", MODE_PRIVATE);  
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("name", ""); 
      editor.commit();
      editor.apply();
      this.finish();
      return;
     }


   if (a.getId() == R.id.question)
   {	help.setVisibility(View.VISIBLE); return;}

   if (a.getId() == R.id.done)
     { done.setVisibility(View.INVISIBLE);
       Vars_releaseSound();
       return;
     }

   // Marks the stored game as absent so a later get_data does not restore the won board, then
   // deals again.
   if (a.getId() == R.id.smiley)
    {smiley.setVisibility(View.INVISIBLE);
        Vars_releaseSound();
         
	 SharedPreferences prefs = getApplicationContext().getSharedPreferences(name, MODE_PRIVATE);
        prefs.edit().putInt("exists", 0).commit();

     Shuffle();
  
     return;
     }
   
   if (a.getId() == R.id.level)
     {
      /* the level may only change while every column still ends where it was dealt */
      for (int i=1; i <= FIXCOL; i++)
      	{
	 if (FIXCOL == 10)
	  {
           if (Vars_get_card(get_pi(5,i)).equals("green") || 
	       !Vars_get_card(get_pi(6,i)).equals("green"))
	    {
	     flag1 = 1;
	     break;
	    }
          }
         else
	  {
	   if (i < 5) { if (Vars_get_card(get_pi(7, i)).equals("green") ||
			   !Vars_get_card(get_pi(8,i)).equals("green"))
		          {flag1 = 1;
		           break;
                          }
                     }
	   else    { if (Vars_get_card(get_pi(6,i)).equals("green") ||
                           !Vars_get_card(get_pi(7,i)).equals("green"))
                          {flag1 = 1;
			   break;
                          }
                     }
	  }
	}
      // flag1 stays 0 only when every column passes: with 8 columns, columns 1 to 4 need a card in
      // row 7 and none in row 8, the others a card in row 6 and none in row 7. Only then does
      // level flip between 1 and 2; the toast reports the level either way.
      if (flag1 == 0)
       {
        if (level == 1) 
	 {level = 2; level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level2));
		level_but.setTag("level2"); }
	else 
	 {level = 1; level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level1));
		level_but.setTag("level1");
	 }
       }

      print_Toast(level);
      return;
     }


   if (a.getId() == R.id.help)
     {	help.setVisibility(View.INVISIBLE);
        return;
     }

   if (a.getId() == R.id.auto)
    { 
     chk_auto_ace();
     return;
    }

   // Clears each column's highlights down to its first empty cell and then falls through, where k
   // ends at 14 and so no card gets highlighted.
   if (a.getId() == R.id.hint_stop)
     {
      for (int i=1; i<= FIXCOL; i++)
	{
	 for (int j=1; j<= FIXLINE; j++)
	  {String pi1 = get_pi(j,i);
	   String card = Vars_get_card(pi1);
	   if (card.equals("green")) break;
	   img = findViewById(getResources().
			   getIdentifier(pi1,"id",getPackageName()));
	   if (img != null)
	    {
	     img.clearColorFilter();
	    }
	  }
	 }
     }

   // k becomes the number of the pressed hint_N button, or 14 when none matched.
   int k;
   for (k=1; k< 14; k++)
     {
      String lbl = "hint_" + k; 
       int im = getResources().getIdentifier(lbl, "id", getPackageName());   
      if (im > 0 && a.getId() == im && findViewById(im) != null)
        break;
     }
   
 
   
   // Highlights with Vars_negative_color each column card whose Vars_get_no value is k and clears
   // the rest, stopping each column at its first empty cell; for example hint_7 marks every card
   // with value 7 still in the columns.
   for (int i=1; i<= FIXCOL; i++)
     {
       for (int j=1; j<= FIXLINE; j++)
	 {String pi1 = get_pi(j,i);
           String card = Vars_get_card(pi1);
	   if (card.equals("green"))
	     break;
  	   int im = getResources().
		   getIdentifier(pi1,"id",getPackageName());
	    if (im > 0)
	     {
	      img = findViewById(im);
	       if (img != null)
	 	  {
   		   if (Vars_get_no(card) == k)
	             Vars_negative_color(img);
		   else
		     img.clearColorFilter();
		  }
	     }
         }
      }
  }


 /**
  * Decides from free space whether a run of a cards from from may be placed at backTo. allow
  * counts empty free cells and allow2 counts empty columns other than the column numbered no;
  * allow2 gains one extra when the target is not an empty column and more than one empty column
  * exists. The tests below then return 1 or 0 in order. Example: two empty free cells, no empty
  * column and a run of 3 onto a card give allow3 2, and the (allow3+1) >= count0 test with a
  * non-empty target returns 1.
  */
 public int chk_group_empty_count(int s, int a, String from, String backTo)
  {
   int allow = 0;
   String card4; 
   int count0 = a;

   int no = Vars_get_number(from, 9, 10);
   // A target in row 01 is an empty column with no card above it; otherwise card4 is the card just
   // above the target.
   if (backTo.length() > 6 && backTo.substring(0,7).equals("line_01"))
    card4 = "green";
   else
    card4 = Vars_get_card(Vars_get_nextPi(backTo,"-",6,7));
   
   allow = 0;
   for (int i=1; i<5; i++) 
    {
     if (Vars_get_card("zevel_"+i).equals("back"))
       allow++;
    }
   
   int allow2 = 0;
   for (int i=1; i<= FIXCOL; i++) 
    {
     // no is read from the tail of from, so the column with that number is not counted as a free
     // column.
     if (i!=no)
      if (Vars_get_card("line_01_"+ Vars_add_zero(i)).equals("green"))
       allow2++;
    } 
   if (!card4.equals("green") && allow2 >1)
    allow2++;
   
   int allow3 = allow2 + allow;   
   if (allow3 == count0)
     return 1;
   else
    {
     if (allow == 0 && allow2 == 2 && count0 > 2)
       return 0;
     else
      if (allow == 0 && allow2 == 2 && count0 == 4 && card4.equals("green"))
       return 0;
    }
    
   if (allow3 >= count0 && allow2 >0)
    {
     return 1;
    }
   if (allow3 >= count0-1 && allow2 >1)
    {
     return 1;
    }

   if ((allow3+1) >= count0 && !card4.equals("green"))
    {
     return 1;
    }

   // A target with too little space returns 0 here, for example an empty-column target (card4
   // green) with one free cell, no other empty column and a run of 3.
   if (allow3 < count0)
    {
     return 0;
    }

   if (allow3 >= count0-1)
    {
     return 1;
    }

   if (allow2 == count0-2 && allow == 1)
    {
     return 1;
    }

   if (allow2 == 2 && allow == 2 && count0 == 6)
    {
     return 1;
    }

   if (allow2 == 3 && count0 == 4)
    {
     return 1;
    }
   
   if (allow3 >= count0)
    {
     return 1;
    }

   if (allow == 1 && allow2 == 3 && count0 == 6)
    {
     return 1;
    }

   if (allow == 1 && allow2 == 2 && count0 == 5)
    return 1;

   return 0;
  }

 /**
  * Returns, and stores in GroupUndo, the length of the run that starts at p and reaches the bottom
  * of its column, each card one lower than the one above under chk_rezef. A run cut by a
  * non-fitting card gives 1, the last row gives 1, and a name that is not 10 characters long gives
  * 0 with GroupUndo 1. Example at level 1: s9 over h8 over c7 with an empty cell below returns 3.
  */
 public int chk_group_rezef_ok(String p)
  {
   String card1, card2, pi;
   int count=1;
   int matched = 0;

   if (p.length() != 10)
    {GroupUndo = 1; return 0;}

   if (p.substring(0,7).equals("line_" + FIXLINE))
    { GroupUndo = 1; return 1; }

   card1 = Vars_get_card(p);
   pi = p;
   /* count the cards below p that continue the sequence */
   while (true)
     {
      if (count <= FIXLINE)
       {
        pi = Vars_get_nextPi(pi, "+", 6, 7);
        card2 = Vars_get_card(pi);
        if (!card2.equals("green"))
         {
          if (card2 == "")
            break;
          if (chk_rezef(card2, card1, "") == 1)
	   {
	    matched = count;
	    count++;
	    card1 = card2;
	    continue;
	   }
          // A card that does not continue the run makes the pick-up a single card: count becomes
          // 0, so GroupUndo and the result are 1.
          count = 0;
          break;
         }
       }
      // Reached at an empty cell or after FIXLINE steps: the run is the matched cards plus p
      // itself.
      count = matched;
      break;
     }
    
   GroupUndo = count + 1;

   return GroupUndo;
  }

 /**
  * Measures the board on first use and rejects empty or placeholder cells, as well as board cards
  * that head no movable run. It then copies the picked cards into the temp strip and starts a
  * drag, using that strip as the shadow, or the free-cell view itself. Pi keeps the source cell
  * for onDrag, which performs the drop.
  */
 public boolean onTouch(View v, MotionEvent e)
  {
    hint(0);
     while (aceX == 0)
      getStatVars(); 
    String pi = v.getResources().getResourceEntryName(v.getId());
    String card = Vars_get_card(pi);
    img = findViewById(getResources().getIdentifier(pi,"id",getPackageName()));
   
    if (card.equals("green") || card.equals("back") || 
	card.equals("ace") || card.equals("auto")) 
      return false;

    // A board card other than the bottom one may only be picked up as the head of a run longer
    // than 1.
    if (pi.length() == 10 && 
        TextUtils.isDigitsOnly(pi.substring(5, 7)))
     {
      int count7 = chk_group_rezef_ok(pi);
      if (!chk_next_pi_green(pi) && count7 == 1)
	  return false;
     }

   
    int no = Vars_get_number(pi, 5, 7);
    int no2 = Vars_get_number(pi, 8, 10);
    // Empties temp slots from the picked row number to FIXLINE before they are refilled.
    for (int i=no; i <= FIXLINE; i++)	 
      one_card("empty_card", "temp_" + Vars_add_zero(i));
    
    // Picked cards fill temp slots from FIXLINE/2 + 1 onward, so at most FIXLINE/2 of them show in
    // the shadow: 7 with 14 rows, 6 with 12.
    int i=FIXLINE/2 + 1;
    for (int j=no; j<= FIXLINE; j++)
      {
	
        String pi1 = "temp_" + Vars_add_zero(i);
        String card1 = Vars_get_card("line_" + Vars_add_zero(j) + "_" + Vars_add_zero(no2));
        if (!card1.equals("green"))
	 one_card(card1, pi1); 
        else
	 one_card("empty_card", pi1); 
        i++; 
        if (i> FIXLINE)
	 break;
      }

    Pi = pi;

     temp = findViewById(getResources()
				      .getIdentifier("temp","id",getPackageName()));
     img = findViewById(getResources()
		     	        .getIdentifier(pi,"id",getPackageName()));
     
     // Only ACTION_DOWN starts a drag; other touch actions are consumed without effect.
     if (e.getAction() == MotionEvent.ACTION_DOWN)
       {
	if (pi.length() > 5 && pi.substring(0,5).equals("zevel"))
	  {
	   View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
           if (v.startDrag(null,shadowBuilder,v,0))
	    {
             if (chk_next_pi_green(pi))
	      img.setVisibility(View.INVISIBLE);
	     chk_done();
	    } 
	  }
         else
	  {
           View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(temp);
           if (temp.startDrag(null,shadowBuilder,temp,0))
	    {
             // Hides every cell of the column from the picked row down while the drag runs; onDrag
             // shows them again if the drop fails.
             for (int j=1; j <= FIXLINE; j++)
	      {
               if (j >= no)
	 	{
                String pi2 = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(no2);
		int im = getResources().getIdentifier(pi2,"id",getPackageName());
	     		if (im > 0)
		         {
		          img = findViewById(im);
		          img.setVisibility(View.INVISIBLE);
		          Vars_get_card(pi2);
		         }
	      	}  
	      }
	     chk_done();
	    } 
			
	  }

        return true;
       }

     return true;
  }

 /**
  * Works from Pi, the cell onTouch picked, rather than from v. The early checks run for every
  * event. Past them, ACTION_DROP returns false when move_card cannot place the cards, and every
  * other event returns true, which keeps drag events arriving.
  */
 public boolean onDrag(View v, DragEvent e)
  {
   String pi = Pi;
   if (pi == null || pi == "") return false;   
   String card = Vars_get_card(pi);
   int no = Vars_get_number(pi, 5, 7);
   int no2 = Vars_get_number(pi, 8, 10);

   if (card.equals("green") || card.equals("back") || card.equals("ace")) return false;
   
   img = findViewById(getResources().getIdentifier(pi,"id",getPackageName()));
   
   // count7 is the run length from chk_group_rezef_ok for 10-character board names and stays 0 for
   // free cells.
   int count7 = 0;
   if (img == null) return false;
   if (pi.length() == 10)
     {
      count7 = chk_group_rezef_ok(pi);
      if (!chk_next_pi_green(pi) && count7 <= 1)
        return false; 
     }

   temp = findViewById(getResources()
				      .getIdentifier("temp","id",getPackageName()));
   
   backTo = pi;

   // dropX and dropY are the source cell's own screen point, with x at its centre, so move_card
   // can tell a drop near the start from a real move.
   int[] arr1 = new int[2];
   img.getLocationOnScreen(arr1);
   int dropX = arr1[0] + widthCell/2;
   int dropY = arr1[1];  
 
   int touchX = (int)e.getX();
   int touchY = (int)e.getY();

   
    switch (e.getAction())
    {
      case DragEvent.ACTION_DRAG_LOCATION:
      case DragEvent.ACTION_DRAG_ENTERED:
      case DragEvent.ACTION_DRAG_EXITED: break;
      case DragEvent.ACTION_DRAG_ENDED:   break;


      case DragEvent.ACTION_DROP:  
	   if (move_card(pi, dropX, dropY, touchX, touchY, count7)==true)
	    {
	     break;
	    }
	   else
	    {
	     /* the drop failed, show the dragged cards again */
	     for (int j=no; j <= FIXLINE; j++)
	      {
	       String pi2 = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(no2);
	       int im = getResources().getIdentifier(pi2,"id",getPackageName());
	       if (im > 0)
	        {
                 String card1 = Vars_get_card(pi2);
		 if (card1.equals("green"))
		   break;
	         img = findViewById(im);
	         img.setVisibility(View.VISIBLE);
		} 
	      }
	     return false;
	    }

        default: break;
    }


   return true;
  }

 /**
  * Places the picked card or run for a drop at touchX, touchY. A run first needs a landing cell
  * x1: the first empty cell of the column band that holds touchX, with room for count7 cards and
  * either row 01 or a card above that accepts the run's head. The run must then pass
  * chk_group_empty_count and the stacking rule before touch_drop moves its cards one by one. A
  * single card goes through find_click_dropXY when dropped near its start, and otherwise through
  * touch_drop.
  */
 public boolean move_card(String pi, int dropX, int dropY, int touchX, int touchY, int count7)
 {
  boolean found = false;
  int no = Vars_get_number(pi, 5, 7);
  int j, j1; String pi1;
   
  String x1 = "";
  String card = Vars_get_card(pi);
  
  if (touchX > aceX && touchX < zevelX && count7 > 1)
     for (j=1; j<= FIXCOL; j++)
       {
        if (touchX > cellX1[j] && touchX < cellX2[j])
	  {
           for (j1=1; j1<= FIXLINE; j1++)
	     {
              pi1 = "line_" + Vars_add_zero(j1) + "_" + Vars_add_zero(j);
              String card1 = Vars_get_card(pi1);
              if (card1.equals("green"))
	       { 
                // With 14 rows a run of 3 needs j1 + 3 <= 14, so row 11 is the lowest empty cell
                // accepted.
                if (j1+count7 > FIXLINE)
		 break;
	        String card2 = Vars_get_card(Vars_get_nextPi(pi1,"-",6,7));
		if (chk_rezef(card,card2,"") == 1 || j1 == 1)
	         { x1 = pi1; break; }
	       }
	     }
      	  if (!x1.equals("")) break;
	  }
       }
  
   if (x1.equals("") && count7 > 1) 
    return found;

   /* a single card dropped close to where it was taken counts as a click */
   if (count7 <= 1 && Math.abs(dropX - touchX) <= widthCell/2 &&
       Math.abs(dropY - touchY) - heightCell/2 <= heightCell)
    {
     if (!chk_next_pi_green(pi) && !pi.substring(0,5).equals("zevel"))
       return false;
     return find_click_dropXY(pi, card, count7) != "";
    }

   if (count7 > 1 && touchX >= zevelX) return found;

   if (count7 > 1)
     if (chk_group_empty_count(1,count7,pi, x1) == 0)
      return found;

    if (count7 > 1)
     {
      String card5 = Vars_get_card(Vars_get_nextPi(x1, "-", 6,7));
      if (x1.length() == 10 && chk_rezef(card,card5,"line")==0 && 
  			  !x1.substring(5, 7).equals("01"))
            return found;
     }
    if (count7 > 1)
     {  
      // Moves the run top-down: each touch_drop call puts one card on the column's next empty
      // cell. Only the first card, which equals card, is pushed to the undo history by
      // drop_to_line; GroupUndo already holds count7 from chk_group_rezef_ok when that push
      // happens.
      int j3 = Vars_get_number(pi,8,10);
      int j4 = count7;
      for (j=no; j<=no+count7-1; j++) 
       {
        String pi4 = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(j3);
	j4--;
	if (touch_drop(touchX, touchY, pi4, Vars_get_card(pi4), card, count7, j4).equals(""))
	 {
	  break;
	 }
	
       }  	
      GroupUndo = count7;
      return true;
     }
    else
      {
      String card2 = card;
      if (touch_drop(touchX, touchY, pi, card, card2, 0, 0)  != "")
       found = true;
      } 

   return found;
  }

 /**
  * Places a clicked card on the first spot that takes it, in this order: a foundation, the bottom
  * of a column whose last card accepts it, an empty free cell (only when the card is not already
  * in one), then an empty column. Returns the chosen cell name, or "" if none fits.
  */
 public String find_click_dropXY(String pi, String card1, int lineNo)
   {
    if (card1.length() == 0 || pi.length() == 0)
     return "";

    String foundPi = "";
   
    for (int k=1; k< 5; k++)
     {
      String p = "ace_" + k;
      String card = Vars_get_card(p);
      // && binds tighter than ||: a foundation is taken when it is empty and the card's number
      // part is "1", or when chk_rezef accepts the card onto it.
      if (card.equals("ace") && 
	 card1.substring(1, card1.length()).equals("1") || 
	 chk_rezef(card,card1,"ace") == 1)
       { 
	drop_to_ace_zevel(p,pi,card1);
        return p;
       }
     }

   if (foundPi == "")
    {
     // Only the first empty cell of each column is examined, so the card can only go below the
     // column's last card.
     for (int i=1; i<= FIXCOL; i++)
	 {for (int j=1; j<= FIXLINE; j++)
	  {String pi1 = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(i);
           if (!Vars_get_card(pi1).equals("green"))
              continue;
	   String card = Vars_get_card(Vars_get_nextPi(pi1,"-",6,7));
	   if (card != "")
	    if (chk_rezef(card1,card,"")==1)
	      foundPi = pi1;
	   break;
	  }
 	  if (foundPi != "") 
	   { drop_to_line(foundPi,pi,card1,card1);
	     return foundPi;
	   }   	
	 }
     }

   if (foundPi == "" && !pi.substring(0,5).equals("zevel"))
    {  for (int k=1; k<5; k++)
        {
	 String pi2 = "zevel_" + k;
  	 if (Vars_get_card(pi2).equals("back"))
        	{ drop_to_ace_zevel(pi2,pi,card1);
	          return pi2;
		}	
        }
    } 
   
  if (foundPi == "")
    {for (int i=1; i<= FIXCOL; i++)
	 {
	   String pi1 = "line_" + Vars_add_zero(1) + "_" + Vars_add_zero(i);
	   if (Vars_get_card(pi1).equals("green"))
	    { drop_to_line(pi1,pi,card1,card1);
	      return pi1;
	    }
         }
    }
  
 return "";
}

 /**
  * Drops card1 from pi on the spot under touchX. Left of aceX, a single card tries the
  * foundations. Between aceX and zevelX, the column band holding touchX takes the card on its
  * first empty cell if that is row 1 or the card above accepts it. Right of zevelX minus half a
  * cell, a single card goes to the first empty free cell. Returns the cell used, or "".
  */
 public String touch_drop(int touchX, int touchY, String pi, String card1, String backTo2, int count7, int done_line)
  {
    int j, j1; String pi1, card;
   
  if (card1.length() == 0)
     return "";

  if (count7 <= 1 && touchX <= aceX) 
   for (int k=1; k< 5; k++)
    {
     card = Vars_get_card("ace_" + k);
     if (card.equals("ace") && card1.substring(1,2).equals("1") || 
	 chk_rezef(card,card1,"ace") == 1)
      if (drop_to_ace_zevel("ace_" + k,pi,card1))
 	return "ace_" + k;
    }

 if (touchX > aceX && touchX < zevelX)
  {for (j=1; j<= FIXCOL; j++)
     {
       if (touchX > cellX1[j] && touchX < cellX2[j])
	{ 
         for (j1=1; j1<= FIXLINE; j1++)
	  {
           pi1 = "line_" + Vars_add_zero(j1) + "_" + Vars_add_zero(j);
           String card2 = Vars_get_card(pi1);
           if (card2.equals("green"))
	    { 
             if (chk_rezef(card1, Vars_get_card(Vars_get_nextPi(pi1, "-", 6,7)),"")==1 || j1 == 1)
	      {
  	       drop_to_line(pi1,pi,card1,backTo2);
	       return pi1;
	      }
             else
	       break;
  	    }
          }

         if (touchX > cellX2[j]) break;
	}
      }
    // A drop in the board band that found no place shows the level's matching rule once per deal;
    // Shuffle sets firstCard back to 1.
    if (firstCard == 1)
      { print_Toast(level); firstCard = 0;}
  }

  if (count7 > 1) return "";

  for (int j2 = 1; j2 < 5; j2++)
   {
    if (touchX > (zevelX - widthCell/2))
     {
      card = Vars_get_card("zevel_" + j2);
      if (card.equals("back"))
	if (drop_to_ace_zevel("zevel_" + j2,pi, card1))
   	 return "zevel_" + j2;
     }
   }

 return "";
}

 /**
  * Moves card1 from backTo1 to pi, leaving "back" in a free-cell source and "green" in a board
  * source; from and backTo then hold target and source, the order undo reads them in. Both names
  * must be longer than 5 characters, and a move between two free cells is refused. Only a call
  * whose card1 equals backTo2 is pushed to the undo history, so a run records just its head.
  */
 public Boolean drop_to_line(String pi, String backTo1, String card1, String backTo2)
  {
   if (pi.length() > 5 && backTo1.length() > 5)
    {
     if (pi.substring(0,5).equals("zevel") && 
	 backTo1.substring(0,5).equals("zevel"))
	 return false;
    } 
   else return false;

   if (backTo1.substring(0,5).equals("zevel"))
    one_card("back", backTo1);
   else
   one_card("green", backTo1);
   one_card(card1,pi);
   from = pi; backTo = backTo1;
   inUndo = 0;
   if (card1.equals(backTo2)) undo5(from, backTo);
   return true;
  }

 /**
  * Moves card1 from backTo1 to pi in two cases. Either pi is an empty free cell and backTo1 is not
  * a free cell, or pi is a foundation that takes the card: an empty foundation takes a
  * two-character card ending in 1, an occupied one a card that chk_rezef accepts. Each such move
  * is pushed to the undo history; anything else returns false.
  */
 public Boolean drop_to_ace_zevel(String pi, String backTo1, String card1)
  {
   if (pi.length() <= 4 || backTo1.length() <= 4)
     return false;
   
   if (pi.substring(0,5).equals("zevel") && 
       !backTo1.substring(0,5).equals("zevel"))
    { if (Vars_get_card(pi).equals("back"))
	{ 
         one_card("green", backTo1);
    	 one_card(card1, pi);
	 from = pi; backTo = backTo1;
         undo5(from, backTo);
	 inUndo = 0;
	 return true;
	}
      else
	return false;
    }

   if (pi.length() <= 4 || pi.substring(0,3).equals("ace") == false)
     return false;
   
   if (chk_rezef(Vars_get_card(pi),card1,"ace") == 1)
    {
     // A 7-character source starting with zevel is a free cell and goes back to "back"; any other
     // source is a board cell.
     if (backTo1.length() == 7 && backTo1.substring(0,5).equals("zevel"))
      one_card("back", backTo1);
     else one_card("green", backTo1);
     one_card(card1, pi);
     
     from = pi; backTo = backTo1; 
     inUndo = 0;
     undo5(from, backTo); 
     return true;
    }
   else
   if (Vars_get_card(pi).equals("ace") && card1.length() == 2
       && card1.substring(1,2).equals("1")) 
    {
     if (backTo1.length() == 7 && backTo1.substring(0,5).equals("zevel"))
      one_card("back", backTo1);
     else one_card("green", backTo1);
     one_card(card1, pi);
     from = pi; backTo = backTo1; 
     undo5(from, backTo);
     inUndo = 0;
     return true;
    } 

   return false;
  }

 /**
  * Sends cards to the foundations until a full pass moves nothing: first the bottom card of each
  * column, then each occupied free cell. Every move is pushed to the undo history, so only the
  * last five can be undone.
  */
 public void chk_auto_ace()
  {
   boolean Done = true;
   
   while (Done == true)
    {
      Done = false;
      for (int i=1; i<= FIXCOL; i++)
	{
         for (int j=1; j<= FIXLINE; j++)
	  {
           String p = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(i); 
           if (chk_next_pi_green(p)) 
	    {
             String c = Vars_get_card(p);
	     for (int k=1; k< 5; k++)
	      { String p1 = "ace_" + k;
	  	String card = Vars_get_card(p1);
	        if (c.substring(1,c.length()).equals("1") && card.equals("ace"))
	         {
		  one_card("green", p); one_card(c, p1);
	          from = p1; backTo = p; undo5(from, backTo);
   	          inUndo = 0; Done = true;
		  break;
		 }
	        else
		 if (chk_rezef(card,c,"ace") == 1)
		 {
		  one_card("green", p); one_card(c, p1);
	          from = p1; backTo = p; undo5(from, backTo);
   	          inUndo = 0; Done = true;
		  break;
		 }
	       }
	     // Only the first cell whose lower neighbour is empty is tried in each column, which is
	     // its bottom card.
	     break;
	    }
	  }
	}
	for (int i=1; i < 5; i++)
	 {
	  String c = Vars_get_card("zevel_" + i);
	  if (c.equals("back")) continue;
          for (int j=1; j< 5; j++)
	   {
	    String card = Vars_get_card("ace_" + j);
	    if (c.substring(1,c.length()).equals("1") && card.equals("ace"))
	         {
		  one_card("back", "zevel_" + i); one_card(c, "ace_" + j);
	          from = "ace_" + j; backTo = "zevel_" + i; 
   	          inUndo = 0; Done = true;
		  undo5(from, backTo);
		  break;
		 }
	    else
 	        if (chk_rezef(card,c,"ace") == 1)
		  {
		   one_card("back", "zevel_" + i); one_card(c, "ace_" + j);
	           from = "ace_" + j; backTo = "zevel_" + i; 
   	           inUndo = 0; Done = true;
		   undo5(from, backTo);
		   break;
		  }
		 }
	}
      }      
  }

 /**
  * Returns 1 when card2's number is one above card1's and the suit rule holds, so card1 may go
  * below card2 in a column, or card2 may go onto card1 on a foundation. Level 1 outside
  * foundations wants opposite colours, s and c against d and h; level 2 and any "ace" check want
  * the same suit. Example: with Vars_get_no giving 5 and 6, chk_rezef("h5", "s6", "") is 1 at
  * level 1 and 0 at level 2.
  */
 public int chk_rezef(String card1, String card2, String zevel)
 {
  String k1;

  if (card1.length() == 0 || card2.length() == 0)
    return 0;

  if (level == 1 && !zevel.equals("ace"))
   {
    k1 = card1.substring(0,1) + card2.substring(0,1);
    if (k1.equals("sd") || k1.equals("sh") || k1.equals("cd") ||
        k1.equals("ch") || k1.equals("ds") || k1.equals("hs") ||
        k1.equals("dc") || k1.equals("hc"))
        ;
    else return 0;
   }
  else
   if (level == 2 || zevel.equals("ace"))
    if (!card1.substring(0,1).equals(card2.substring(0,1)))
	return 0;


  if (Vars_get_no(card1)+1 == Vars_get_no(card2))
   return 1;
  else
   return 0;
 }

 /**
  * Takes the row first, then the column.
  */
 public String get_pi(int i, int j)
  {
   return "line_" + Vars_add_zero(i) + "_" + Vars_add_zero(j);
  }

 /**
  * Reads screen positions of fixed cells to build the hit areas that move_card and touch_drop
  * test. S is the column spacing measured from line_01_01 to line_02_02, aceX and zevelX bound the
  * board's x range, and cellX1 and cellX2 give each column's band. The layout must already be
  * measured; onTouch repeats this call while aceX is still 0.
  */
 public void getStatVars()
 {
  int[] arr1 = new int[2];
  start = 0;

  img = findViewById(getResources().getIdentifier("line_01_01","id",getPackageName()));
  img.performClick();
  img.getLocationOnScreen(arr1);
   X1 = arr1[0];
   heightCell = img.getHeight();
   widthCell = img.getWidth();
   img = findViewById(getResources().getIdentifier("line_02_02","id",getPackageName()));
   img.performClick();
   img.getLocationOnScreen(arr1);
   X2 = arr1[0];
   img = findViewById(getResources().getIdentifier("line_02_03","id",getPackageName()));
   img.performClick();
   img.getLocationOnScreen(arr1);
   int S = X2 - X1;
   img = findViewById(getResources().getIdentifier("line_01_01","id",getPackageName()));
   img.performClick();
   img.getLocationOnScreen(arr1);
   X1 = arr1[0]; Y1 = arr1[1];
   heightCell = img.getHeight();
   widthCell = img.getWidth();
   img = findViewById(getResources().getIdentifier("line_02_02","id",getPackageName()));
   img.performClick();
   img.getLocationOnScreen(arr1);
   X2 = arr1[0]; Y2 = arr1[1];
   img = findViewById(getResources().getIdentifier("zevel_1","id",getPackageName()));
   img.performClick();
   img.getLocationOnScreen(arr1);
   zevelX = arr1[0] - widthCell/3;
   aceX = widthCell + widthCell/3;   
   img = findViewById(getResources().getIdentifier("ace_4","id",getPackageName()));
   img.performClick();
   img.getLocationOnScreen(arr1);
   aceY2 = arr1[1] + heightCell + heightCell/2;
   aceX1 = arr1[0] + (widthCell/2);

   diffY = Y2 - Y1;
   /* first column */
   cellX1[1] = - widthCell; cellX2[1] = X1 + widthCell;
   cellY1[1] = -heightCell; cellY2[1] = Y1 + heightCell;
   /* second column */
   cellX1[2] = X2 - S; cellX2[2] = X2 + widthCell;
   cellY1[2] = Y2; cellY2[2] = Y2 + heightCell;

   // Column i starts at X1 + (i-1)*S, with a band from a third of a spacing left of it to a sixth
   // of a cell past its right edge. With X1 100, S 90 and width 80, column 3 covers 250 to 373 and
   // overlaps column 4 from 340 on, where the lower-numbered column is found first.
   for (int i=3; i<= FIXCOL; i++)
    {
     X = X1 + (i-1)*S;
     cellX1[i] = X - S/3; cellX2[i] = X + widthCell + widthCell/6;
    }
   
   // Row bands repeat the step diffY measured between rows 1 and 2.
   for (int i=3; i<= FIXLINE; i++)
   {Y = Y1 + diffY*(i-1); 
    cellY1[i] = Y; cellY2[i] = Y + heightCell;
   }    
 }

 public void chk_missing()
  {
   String card1;
   int no1 = 0;

   for (int i=1; i<5; i++)  
     {
      card1 = Vars_get_card("ace_" + i);
      if (!card1.equals("ace"))
	no1 = Vars_get_no(card1);
     }
   for (int i=1; i<5; i++)  
      Vars_get_card("zevel_" + i).equals("back");
   for (int j=1; j<= FIXCOL; j++)   
    for (int k=1; k<= FIXLINE; k++)   
      if (Vars_get_card("line_" + Vars_add_zero(k) + "_" + Vars_add_zero(j)).equals("green"))
	continue;
	     
  }
 
 /**
  * Shows the drawable named by card in the cell named pi and stores card as the view's tag; an
  * unknown cell or drawable leaves the view untouched. An empty board cell is hidden, and its
  * column's keepLast entry moves to the cell above, as Vars_get_nextPi gives it with "-". Row 01
  * is the exception: it shows green_01 as the empty-column marker.
  */
 public void one_card (String card, String pi)
  {
    String card1;

    for (int i=1; i<= FIXCOL + 1; i++)
     card1 = keepLast[i];
    
    int id = getResources().getIdentifier(pi,"id",getPackageName());
    if (id == 0)
      return;
    ImageView img = findViewById(id);
    if (img != null)
     {
      int im = getResources().getIdentifier("drawable/" +  card,null,getPackageName());
      if (im > 0)
       {
        img.setImageResource(im);
	img.setTag(card);
	img.setVisibility(View.VISIBLE);
	if (card.equals("green") && pi.length() == 10)
	 {
          keepLast[Vars_get_number(pi, 9, 10)] = Vars_get_nextPi(pi, "-", 6,7);
          img.setVisibility(View.INVISIBLE);	
	  if (pi.substring(5,7).equals("01"))
	   {
	    img.setImageResource(getResources().getIdentifier("drawable/" +  "green_01",null,getPackageName()));
	    img.setVisibility(View.VISIBLE);
	   }	 
	 }
       }
     }
  
   // cardCount counts calls since Shuffle reset it; a full deal already passes 52, so each later
   // placement checks for a win and, on a win, shows the smiley and plays songName2.
   cardCount++;
   if (cardCount >= 52)
   {
     if (chk_finish())
      {chkFinish = 1;
       smiley.setVisibility(View.VISIBLE); Vars_playSound(songName2,0);
      } 
   }
  }

 /**
  * Pushes a move onto the five-slot history: slots shift toward 1, the oldest entry is dropped,
  * and the new one goes into slot 5 together with the current GroupUndo.
  */
 public void undo5(String from, String backTo)
 {
  for (int j=1; j<5; j++)	
   {
    from5[j] = from5[j+1];
    backTo5[j] = backTo5[j+1];
    GroupUndo5[j] = GroupUndo5[j+1];
   }
  
  from5[5] = from; backTo5[5] = backTo; GroupUndo5[5] = GroupUndo;
 }

 /**
  * Reverses a move recorded as from (where the cards went) and backTo (where they came from). With
  * two board cells and GroupUndo >= 1, GroupUndo cards move back row by row. A free-cell move is
  * reversed with "back" or "green" left behind. A 5-character from is a foundation, whose top
  * drops one number. Empty names match no branch, so an empty slot does nothing.
  */
 public void undo(String from,String backTo)
  {
   if (GroupUndo >= 1 && from.length() == 10 && backTo.length() == 10)
    {
     one_card(Vars_get_card(from), backTo); 
     one_card("green",from);
     // A run of 3 moved from line_04_02 to line_07_05 comes back as 07_05 to 04_02, 08_05 to 05_02
     // and 09_05 to 06_02.
     for (int i=1; i< GroupUndo; i++)
      {
       from = Vars_get_nextPi(from,"+",6, 7);
       backTo = Vars_get_nextPi(backTo, "+",6, 7); 
       one_card(Vars_get_card(from), backTo); 
       one_card("green",from);
      }
    
     this.from = ""; this.backTo = "";
     return;
    }

   if (from.length() == 7 && !Vars_get_card(from).equals("back") && backTo.length() == 10)
    { one_card(Vars_get_card(from),backTo);
      one_card("back",from); this.from = ""; this.backTo = "";} 
   else
    if (from.length() == 10 && backTo.length() == 7)
     { one_card(Vars_get_card(from),backTo);
       one_card("green",from); this.from = ""; this.backTo = ""; }
    else
      if (from.length() == 5)
 	{	
         String card = Vars_get_card(from);
	 one_card(card, backTo);      
         // The foundation keeps the same suit one number lower, or "ace" when the number reaches
         // 0: undoing h5 leaves h4, and undoing h1 leaves ace.
         int no = Vars_get_no(card)-1;
	 if (no == 0) 
	  one_card("ace",from);
	 else
          one_card(card.substring(0,1) + no, from);
          this.from = ""; this.backTo = "";
	}
  }

 /**
  * Shuffle needs the measured width of line_01 and get_data measures cell positions, so both run
  * in the post; get_data comes second and replaces the fresh deal with the saved one when it
  * exists.
  */
 public void fix_screen()
  {
  ImageView img = findViewById(R.id.line_01_01);

    img.setPressed(true);
    img.invalidate();

    img.performClick();

    final ImageView img1 = img;
    
    /* deal once the layout has been measured */
    img.post(new Runnable() {
    public void run()
    {int arr2[] = new int[2];
     img1.getLocationOnScreen(arr2);
     Shuffle();
     get_data();
     int arr3[] = new int[2];
     img1.getLocationOnScreen(arr3);
   }});

  } 

 /**
  * Deals a fresh game. It builds the 52 names from suit letter plus 1 to 13 and shuffles them into
  * cards, leaving index 0 as "" so the deal counts from 1. It then resets foundations to ace and
  * free cells to back, fills the grid row by row and empties the undo history.
  */
 public void Shuffle()
  {
   save = 1;
   firstCard = 1;
   smiley.setVisibility(View.INVISIBLE);
   done.setVisibility(View.INVISIBLE);
   hint(0);
   Vars_releaseSound();

   cardCount = 0;
   ArrayList<String> list1 = new ArrayList<String>();
   cards.clear();
   LinearLayout line1 = findViewById(R.id.line_01);
   // The drag strip temp is sized to the width of the first row.
   int width = line1.getWidth();
   LinearLayout temp = findViewById(R.id.temp);
   ViewGroup.LayoutParams params = temp.getLayoutParams();
   params.width = width;
   temp.setLayoutParams(params);

   for (String k : cardskind)
      {
       for (int i=1; i<14; i++)
	list1.add(k + i);
      }
    
   Collections.shuffle(list1);
 
   cards.add(""); 
   for (int j=0; j<52; j++)
    cards.add(list1.get(j));

   ImageView img;
   for (int j=1; j<5; j++)  
     {
      one_card("ace","ace_"+j);
      
      img = findViewById(getResources()
			   .getIdentifier("ace_"+j,"id",getPackageName()));
      if (img != null)
       {
        img.setColorFilter(Color.rgb(252,217,217),PorterDuff.Mode.MULTIPLY);
	one_card("ace","ace_"+j);
       }
      img = findViewById(getResources()
			   .getIdentifier("zevel_"+j,"id",getPackageName()));
      if (img != null)
       {
        img.setColorFilter(Color.rgb(204,255,204),PorterDuff.Mode.MULTIPLY);
 	one_card("back","zevel_"+j);
       }
     }
    
    int no=0;
    
    for (int i = 1; i<= FIXLINE; i++)
      for (int j=1; j<= FIXCOL; j++)
	{
         String pi = "line_"+ Vars_add_zero(i) + "_" + Vars_add_zero(j);
         img = findViewById(getResources()
			   .getIdentifier(pi,"id",getPackageName()));
	 if (img != null)
	  {
	   img.setVisibility(View.VISIBLE);
           String card = "green";
           // tenfive deals rows 1 to 5 of all 10 columns, 50 cards; the other layout deals rows 1
           // to 6 of 8 columns plus row 7 of columns 1 to 4, also 52 cards in all. Every other
           // cell gets green.
           if (name.equals("tenfive"))
	    { 
             if (i<6)
	      {
	       no++;
	       card = cards.get(no);
	      } }
	   else 
	   if (!name.equals("tenfive"))
	    {
             if (j<9)
              if ((i<7 || i==7 && j < 5))
	       {
	        no++;
	        card = cards.get(no);
	       }
	    }
	   one_card(card,pi);
	  }
        }

   // The two cards left after a tenfive deal, numbers 51 and 52, start in free cells 1 and 2.
   if (name.equals("tenfive"))  
     {
      no++;
      one_card(cards.get(no), "zevel_"+1);
      one_card(cards.get(no+1), "zevel_"+2);
     }

      // keepLast starts at each column's last dealt row: row 5 for tenfive; otherwise row 7 for
      // columns 1 to 4 and row 6 for the rest.
      if (name.equals("tenfive"))
      {
       for (int k=1; k<FIXCOL+1; k++)
        keepLast[k] = get_pi(5, k);
      }
   else
       for (int k=1; k<FIXCOL+1; k++)
        if (k<5)
	 keepLast[k] = get_pi(7, k);
	else keepLast[k] = get_pi(6, k);
   
   // Emptying the undo slots makes undo after a new deal find nothing to reverse.
   for (int z=0; z<6;z++)
    { from5[z] = ""; backTo5[z] = ""; }
   

  }

 /**
  * Writes nothing while every column is empty, unless the game is won: then the file named by name
  * is only cleared. Otherwise it is cleared and rewritten with the level, foundations, free cells,
  * every board cell and the undo stack.
  */
 public void save_data()
 {
  // save is recomputed here: it is 1 when any column has a card in row 01.
  save = 0;
  for (int i=1; i <= FIXCOL; i++)
   if (!Vars_get_card("line_01_" + Vars_add_zero(i)).equals("green"))
	{ save = 1; break;} 

  if (save == 0 && !chk_finish()) return;

  SharedPreferences prefs = getApplicationContext().getSharedPreferences(name, MODE_PRIVATE);

  SharedPreferences.Editor editor = prefs.edit();
   
  // The file is cleared through its own editor and committed first, so editor, opened earlier,
  // carries only the keys written below.
  prefs.edit().clear().commit();

  if (chk_finish()==true)
  {
   editor.putInt("exists", 0);	
   return;
  }
  else editor.putInt("exists", 1);

  // Keys written: "level"; ace_N and zevel_N for N from 1 to 4; each line_RR_CC cell; and From5_j,
  // backTo5_j and GroupUndo5_j for slots 1 to 5. get_data reads the same names.
  editor.putInt("level", level);  
  String pi; String card5; String no5;
  for (int j1=1; j1<5; j1++)  
   {
    pi = "ace_" + j1;
    card5 = Vars_get_card(pi);
    editor.putString(pi, card5);
    no5 =  ""+ Vars_get_no(card5);

    pi = "zevel_" + j1;
    card5 = Vars_get_card(pi);
    editor.putString(pi, card5);
    no5 =  ""+ Vars_get_no(card5);
   }

  for (int j=1; j<= FIXLINE; j++)
     {
      for (int k=1; k<= FIXCOL; k++)
	{pi = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(k);
           card5 = Vars_get_card(pi);
           editor.putString(pi, card5); 
	   no5 = ""+Vars_get_no(card5);
	   
	}
    }

  for (int j=1; j<= 5; j++)
   {
   editor.putString("From5_"+j,from5[j]);
   editor.putString("backTo5_"+j,backTo5[j]);
   editor.putInt("GroupUndo5_"+j, GroupUndo5[j]);
   }

   
   editor.commit();
   editor.apply();
  }

 /**
  * Restores a saved game over the fresh deal when the file's "exists" flag is positive. It
  * restores the level and its button first, then foundations and free cells, then the board only
  * when every cell key is present, then the undo history. A missing row-01 key, or a row-01 check
  * that finds no card, returns early and skips the final reset of smiley, done and hints.
  */
 public void get_data()
  {
   getStatVars();

   String pi; String card;
   int no;
   int j, k, j1;

   SharedPreferences prefs = getApplicationContext().getSharedPreferences(name, MODE_PRIVATE);
   if (prefs.getInt("exists", 0) > 0) 
    { level = prefs.getInt("level", 1); 
      print_Toast(level);
      if (level == 1) 
       { level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level1));
         level_but.setTag("level1"); }     
      else
       { level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level2));
         level_but.setTag("level2"); }     
      boolean dm = false;
      for (j=1; j<= FIXCOL; j++)   
       {  pi = "line_01_" + Vars_add_zero(j);
          if (prefs.getString(pi,null) == null) return;
	  if (!Vars_get_card(prefs.getString(pi,"")).equals("green"))
	   { dm = true; break; }
       }
      if (dm == false) return;
      boolean missing = false;
      for (j=1; j<5; j++)  
       {
	if (prefs.getString("ace_" + j,null) != null && 
	    prefs.getString("zevel_" + j,null) != null)
	 {
          String c = prefs.getString("ace_"+ j,null);
   	  no = Vars_get_no(c);
          one_card(c, "ace_"+ j);
	  c = prefs.getString("zevel_"+ j,null);
	  // A free cell saved as green is shown as back, the empty free-cell marker.
	  if (c.equals("green")) c = "back";
	  no = Vars_get_no(c);
          one_card(c, "zevel_"+ j);	
         }
        else { missing = true; break;} 
       } 
     if (missing == false)
      {
       for (j=1; j<= FIXLINE; j++)
        { 
         for (k=1; k<= FIXCOL; k++)
	  {
	   pi = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(k);
	   if (prefs.getString(pi,null) == null) {missing = true; break;}
	  }
         if (missing == true) break;
        }

       // The board is only written when every cell key exists, so a partial file leaves the fresh
       // deal in the columns.
       if (missing == false)
        for (j=1; j<= FIXLINE; j++)
         for (k=1; k<= FIXCOL; k++)
	  {
	   pi = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(k);
	   card = prefs.getString(pi,null);
           one_card(card, pi);
 	   no = Vars_get_no(card);
	  }
      }

   for (j1=1; j1<= 5; j1++)
    {
     backTo5[j1]=prefs.getString("backTo5_"+j1, null);
     from5[j1]=prefs.getString("From5_"+j1, null); 
     GroupUndo5[j1]=prefs.getInt("GroupUndo5_"+j1, 0);
   }
   }

  smiley.setVisibility(View.INVISIBLE);
  done.setVisibility(View.INVISIBLE);
  hint(0);
  Vars_releaseSound();
  }

 /**
  * Removes the highlight that onClick's hint pass sets, from every board cell.
  */
 public void hint(int l)
  {   
    int r;
    for (int i=1; i<= FIXCOL; i++)
	{for (int j=1; j<= FIXLINE; j++)
	  {String pi1 = get_pi(j,i);
	   Vars_get_card(pi1);
	   r = getResources().
		   getIdentifier(pi1,"id",getPackageName());
	    if (r > 0)
	     {
	      img = findViewById(r);
	       if (img != null)
		     img.clearColorFilter();	      
	     }
         }
      }
  } 

 /**
  * True only when each of the four foundations has a Vars_get_no value of at least 13.
  */
 public Boolean chk_finish()
  {
   int no = 0;
   for (int i=1; i<5; i++)
    {              
     String c = Vars_get_card("ace_" + i);
     no = Vars_get_no(c);
     if (no < 13)
      return false;
    }

    return true;
  } 

 /**
  * Shows done and plays songName1 when no move is left. It returns early while any column is
  * empty, while any bottom card could go to a foundation or onto another column's bottom card,
  * while any free cell is empty or holds a card that fits below a bottom card, or while any
  * free-cell card could go to a foundation.
  */
 public void chk_done()
  {    
   boolean finish = true;
   String[] backTo1 = new String[FIXCOL+1];
   String card2;
   
   for (int i=1; i<= FIXCOL; i++)
     {
      for (int j=1; j<= FIXLINE; j++)
	{
         String p = "line_" + Vars_add_zero(j) + "_" + Vars_add_zero(i);
         // An empty column can always take a card, so no further check is needed.
         if (Vars_get_card(p).equals("green") && j == 1) return;
         if (chk_next_pi_green(p) == true)
	   {
	    backTo1[i] = p;
	    break;
	   }	
        }
      }

   for (int i=1; i<= FIXCOL; i++)
     {
       String p = backTo1[i];
       String card1 = Vars_get_card(p);
       if (chk_ace(p) == true) 
	{ finish = false; return; }
    
       for (int j=1; j<= FIXCOL; j++)
	{ 
         card2 = Vars_get_card(backTo1[j]);
         if (card2 != "" && chk_rezef(card1,card2,"") == 1)
	   { finish = false; return; }
	}

       for (int k=1; k<5; k++)
	{
	 card2 = Vars_get_card("zevel_" + k);
         if (card2.equals("back"))
          {finish = false; return;} 
         if (card2 != "" && chk_rezef(card2,card1,"") == 1)
          {finish = false; return;}	     
         }
       }

       for (int i1=1; i1<5; i1++) 
	 {
          for (int i2=1; i2<5; i2++) 
	   {
            if (chk_ace("zevel_" + i1) == true)
	      { finish = false; return; }
	   }
         }
    	
      
   if (finish == true && done != null)
    {
     done.setVisibility(View.VISIBLE); 
     Vars_playSound(songName1,0);
    }
  }

 /**
  * True when the card at p could go to a foundation: either its text after the suit letter is 1
  * and a foundation is empty, or chk_rezef accepts it onto a foundation top.
  */
 public Boolean chk_ace(String p)
    {
     String card1 = Vars_get_card(p);
     for (int i=1; i<5; i++) 
      {
       String card2 = Vars_get_card("ace_" + i);
       if (card1.substring(1,card1.length()).equals("1") && 
           card2.equals("ace"))
	{ return true; }
       else if (chk_rezef(card2,card1,"ace") == 1)
	{ return true; } 
      }
     return false;
    }

 /**
  * True when p is in the last row or the cell below it is empty, that is, when p holds its
  * column's bottom card or is itself empty.
  */
 public Boolean chk_next_pi_green(String p)
  {
   if (p.substring(5,7).equals(""+Vars_add_zero(FIXLINE)))
    return true;
   String p1 = Vars_get_nextPi(p, "+", 6, 7);
   if (Vars_get_card(p1).equals("green"))
    return true;
   else
    return false;
  }

 public void onResume()
  {
    super.onResume();
    Vars_releaseSound();	 
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

 /**
  * onPause, onStop, onDestroy and onBackPressed each call save_data, which skips the write while
  * all columns are empty.
  */
 public void onPause()
  {
    super.onPause();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    save_data();
    Vars_releaseSound();
  }

 public void onDestroy()
  {
   super.onDestroy();
   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   save_data();
   Vars_releaseSound();
  }

 public void onBackPressed()
  {
   super.onBackPressed();
   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   save_data();
   Vars_releaseSound();
   
  }

 public void onStop()
  {
   super.onStop();
   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   save_data();
   Vars_releaseSound();
  }

 public void print_Toast(int level)
  {
    // Any level other than 2 gets the level 1 text.
    if (level == 2)
	Toast.makeText(getApplicationContext(),
             "Level 2 - Match: Same suit",
             Toast.LENGTH_SHORT).show();
    else
	Toast.makeText(getApplicationContext(),
             "Level 1 - Match: Black on red/red on black",
             Toast.LENGTH_SHORT).show();
  } 

 Button Shuffle; ImageView undoBut; Button done;
 Button smiley;  LinearLayout temp;
 ImageView img;  Button help;       int start=1;
 String[] cardskind = "s h c d".split(" "); 
 int cardCount = 0; 
 /**
  * Shuffled deal, counted from 1; index 0 is a blank filler.
  */
 ArrayList<String> cards = new ArrayList<String>();
 
 /**
  * Pi is the cell picked in onTouch and read by onDrag; from and backTo hold the last move's
  * target and source as the drop methods set them, and undo empties them.
  */
 String Pi = "", backTo = "", from = "";
 /**
  * Set in onCreate from name: 10 by 12 or 8 by 14.
  */
 int FIXCOL=0; int FIXLINE=0;
 int chkFinish=0;
 /**
  * GroupUndo is the card count the next undo5 push records, set by chk_group_rezef_ok and
  * move_card.
  */
 int GroupUndo=0; int inUndo = 0;
 String name = "";
 int save;
 int firstCard=1;
 int X1, Y1, X2, Y2;
 int X, Y;
 int diffY;
 int widthCell, heightCell;
 /**
  * Screen x limits from getStatVars: touches left of aceX aim at the foundations, and touches from
  * about zevelX rightward aim at the free cells.
  */
 int aceX, aceX1, aceY2, zevelX;
 /**
  * Column hit bands for indexes 1 to FIXCOL, filled by getStatVars.
  */
 int[] cellX1 = new int[20]; int[] cellX2 = new int[20];
 int[] cellY1 = new int[20]; int[] cellY2 = new int[20];
 /**
  * 1 means opposite colours and 2 means same suit, as chk_rezef applies them.
  */
 int level = 1;
 ImageView auto; Button hint_stop;
 /**
  * Per column, counted from 1, the cell of its last card, set by Shuffle and one_card.
  */
 String[] keepLast = new String[15];
 /**
  * Five-slot undo history in slots 1 to 5, slot 5 newest.
  */
 String[] from5 = new String[6]; String[] backTo5 = new String[6];
 int[] GroupUndo5 = new int[6];
 Button fini; Button question;
 Button level_but;
}
