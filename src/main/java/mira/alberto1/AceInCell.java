/*
 * Runs a two-sided patience game in an Android activity: 48 shuffled cards (ranks 2 to 13 of four
 * suits) are dealt into five lines on each side, and cards are built by suit, one rank at a time,
 * onto four foundation cells that start at rank 1. Each cell is an ImageView whose resource id
 * name, such as right_3_07, encodes side, line and position. one_card paints a card name into a
 * cell and stores it as the view's tag, cells are read through Vars_get_card, and "green" marks an
 * empty cell. A touch measures the run below the card, starts a drag and hides that run; the drop
 * reaches onDrag on the root view, where card_move picks the target and logs the move in a
 * five-entry undo history. The first deal waits for posted layout callbacks that measure line
 * positions and cell size, and the game is saved to and restored from shared preferences.
 */
package mira.alberto1;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Display;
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
 * Acts as its own click, touch and drag listener; onTouch fills the shared fields below and onDrag
 * and card_move then read them, so a drag only works after the touch that started it.
 */
public class AceInCell extends Get_Vars  implements View.OnClickListener,View.OnTouchListener,View.OnDragListener {
    ImageView img,imgPi;
    ArrayList<String> cards=new ArrayList<String>();
    /**
     * Suit letters; every card name is one of these followed by its number, e.g. h12, and each
     * foundation cell is named ace_ plus a letter.
     */
    String cardskind[] = "s h c d".split(" ");
    Button shuffle,smiley,undoBut,auto,done,help,question,level_but;
    LinearLayout tempLayout;
    /**
     * Scratch buffer for getLocationOnScreen, shared by the layout callbacks in shuffle and by
     * onDrag.
     */
    int location[] = new int[2];
    /**
     * Both prefixes are six characters long, so in any cell id substring(0,7) gives side and line,
     * substring(6,7) the line digit and substring(8,10) the two-digit position.
     */
    String sides[]={"right_","leftt_"};
    int lineLimitY1[]=new int[6];
    /**
     * Card names and cell ids of the run being dragged, 1-based and filled by chkGroup; card_move
     * replays them from the highest index down.
     */
    String cardGroup[] = new String[13];
    String piGroup[] = new String[13];
    /**
     * 1 until the first deal has run, so saved data is loaded only once.
     */
    int firstIn=1;
    int firstCard = 1;
    int margin=0;
    int marginFull=0;

    /**
     * Screen X bounds of the foundation column: a drop left of aceXL targets the left side, right
     * of aceXR the right side, and in between neither.
     */
    int aceXR=0;
    int aceXL=0;
    int cellWidth=0;
    int cellHeight=0;

    /**
     * Size of the run being dragged, as set by chkGroup; undo5 stores it and undo reads it back as
     * the number of cards to move.
     */
    int GroupUndo = 0;
    int inUndo = 0;
    int Start=0;
    /**
     * 1 until the first deal, which must wait for layout measurements; shuffle checks it.
     */
    int firstShuffle=1;

    /**
     * Cards moved onto the foundations beyond the four starting ones; drop_ace adds, undo
     * subtracts, and 48 means every card is home.
     */
    int totalAces=0;
    int touch=0;

    /**
     * 1 allows black on red, 2 same suit; chk_rezef reads it, and onClick lets only an untouched
     * deal switch it.
     */
    int level=1;

    /**
     * Cell id of the card last touched; onTouch leaves it set for onDrag, and onClick reuses it as
     * scratch for hint ids.
     */
    String Pi="";
    String Card="";

    /**
     * Destination and source cell of the move being logged or undone; a five-character From is a
     * foundation id, a ten-character one a table cell.
     */
    String From="";
    String backTo="";
    /**
     * Move history with the newest entry at index 5; undo5 pushes and the undo button pops, so at
     * most five moves can be taken back.
     */
    String From5[]=new String[6];
    String backTo5[]=new String[6];
    int GroupUndo5[]=new int[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aceincell);
        Vars_releaseSound();
        shuffle=findViewById(R.id.shuffle);
        smiley=findViewById(R.id.smiley);
        done=findViewById(R.id.done);
        if (shuffle!=null) shuffle.setOnClickListener(this);
        if (smiley!=null) smiley.setOnClickListener(this);
        if (done!=null) done.setOnClickListener(this);
        // On the first launch shuffle only posts layout callbacks and the deal itself happens
        // later, once the cells are measured.
        shuffle();
        click_onCard();

        undoBut=findViewById(R.id.undo);
        if (undoBut!=null) undoBut.setOnClickListener(this);

        auto=findViewById(R.id.auto);
        if (auto!=null)  auto.setOnClickListener(this);

        Button finish=findViewById(R.id.finish);
        if (finish!=null)  finish.setOnClickListener(this);

        level_but = findViewById(R.id.level);
        if (level_but!=null)  level_but.setOnClickListener(this);

        help = findViewById(R.id.help);
        if (help!=null)  help.setOnClickListener(this);

        question = findViewById(R.id.question);
        if (question!=null)  question.setOnClickListener(this);

        // Only hint ids that exist in the layout get a listener; getIdentifier returns 0 for a
        // missing name.
        for (int g=1;g<14;g++){
            String hintName = "hint_"+g;
            int hint = getResources().getIdentifier(hintName,   "id", getPackageName());
            if (hint>0){
                Button x = findViewById(hint);
                if (x!=null) x.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i=0;
        // Clears any hint highlighting first; with 0 the scan covers every cell.
        hint(0);
        if (v.getId() == R.id.finish){
            save_data();
            done.setVisibility(View.INVISIBLE);
            smiley.setVisibility(View.INVISIBLE);
            Vars_releaseSound();

            // Clears the name entry in the separate main preferences before leaving; commit writes
            // at once and apply queues the same edit again.
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(("main"), Context.MODE_PRIVATE).edit();
            editor.putString("name","");
            editor.commit();
            editor.apply();

            finish();
            return;
        }

        //shuffle all cards
        if (v.getId() == R.id.shuffle){
            shuffle();
            inUndo=0;
            smiley.setVisibility(View.INVISIBLE);
            done.setVisibility(View.INVISIBLE);
            Vars_releaseSound();
            return;
        }

        //hide the done button
        if (v.getId() == R.id.done){
            done.setVisibility(View.INVISIBLE);
            Vars_releaseSound();
            return;
        }

        //hide the smiley and start a new game
        if (v.getId() == R.id.smiley){
            smiley.setVisibility(View.INVISIBLE);
            shuffle();
            Vars_releaseSound();
            return;
        }

        //move all possible cards to the aces
        if (v.getId() == R.id.auto){
            chk_auto_ace();
            return;
        }


        if (v.getId() == R.id.help){
            help.setVisibility(View.INVISIBLE);
            return;
        }

        if (v.getId() == R.id.level){
            // The toast names the other level and is shown whether or not the switch below is
            // allowed.
            if (level == 2) {
                Toast.makeText(getApplicationContext(), "Level 1 - Match: Black on red/red on black", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(), "Level 2 - Match:Same suit", Toast.LENGTH_LONG).show();
            }

            // i stays 0 only if every line still has its dealt length and every foundation holds
            // its rank-1 card; any other value blocks the switch.
            i=0;
            //check that the lines still hold the dealt cards only
            for (String x : sides) {
                for (int u=2;u<6;u++){
                    if (!Vars_get_card(x+u+"_06").equals("green")){
                        i=1;
                        break;
                    }
                    if (Vars_get_card(x+u+"_05").equals("green")){
                        i=2;
                        break;
                    }
                }

                if (!Vars_get_card(x+"1_05").equals("green")){
                    i = 3;
                    break;
                }
                if (Vars_get_card(x+"1_04").equals("green")){
                    i = 4;
                    break;
                }
            }

            //check that no card was moved onto the aces yet
            for (String y : cardskind) {
                if (!Vars_get_card("ace_"+y).equals(y+"1")){
                    i=6;
                    break;
                }
            }

            // The button's drawable and tag change together with the level.
            if (i==0){
                if (level==1){
                    level=2;
                    level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level2));
                    level_but.setTag("level2");

                }else{
                    level=1;
                    level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level1));
                    level_but.setTag("level1");
                }
            }
            return;
        }


        if (v.getId() == R.id.question){
            if (help.isShown()){
                help.setVisibility(View.INVISIBLE);
            }else{
                help.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (v.getId() == R.id.help){
            help.setVisibility(View.INVISIBLE);
            return;
        }

        if (v.getId() ==R.id.undo){
            // Pops the newest entry and shifts the rest up, leaving slot 1 empty: entries
            // a,b,c,d,e in slots 1 to 5 become empty,a,b,c,d and e is undone. After five pops From
            // is empty and undo moves nothing.
            From=From5[5];
            backTo=backTo5[5];
            GroupUndo=GroupUndo5[5];
            for (i=5;i>1;i--){
                From5[i]=From5[i-1];
                backTo5[i]=backTo5[i-1];
                GroupUndo5[i]=GroupUndo5[i-1];
            }
            From5[1] = "";
            backTo5[1] = "";
            GroupUndo5[1]=0;
            undo();
            return;

        }


        //click on one of the hint buttons hint_1 to hint_13
        for (int g=1; g<14; g++){
            // Pi is reused as scratch here; onTouch sets it again before the next drag.
            Pi = "hint_"+g;
            int hint = getResources().getIdentifier(Pi, "id", getPackageName());
            if (hint>0){
                if (v.getId()==hint){
                    Button x = findViewById(hint);
                    if (x!=null) hint(g);
                    break;
                }
            }
        }


    }

    /**
     * Gives every table cell the touch listener and makes this activity the drag listener of the
     * shared root view, so drops anywhere on screen arrive in onDrag.
     */
    public void click_onCard(){
        for (String y : sides){
            for (int x=1;x<6;x++) {
                for (int z = 1; z < 14; z++) {
                    Pi = y + x + "_" + Vars_add_zero(z);
                    Card = Vars_get_card(Pi);
                    img = findViewById(getResources().getIdentifier(Pi, "id", getPackageName()));
                    if (img != null) {
                        imgPi=img;
                        img.setOnTouchListener(this);
                        img.getRootView().setOnDragListener(this);
                    }
                }
            }
        }
    }

    /**
     * Decides whether the touched card can be dragged and, on ACTION_DOWN, starts the drag. It
     * leaves Pi at the touched cell, img at the last hidden card, and GroupUndo, cardGroup and
     * piGroup describing the run for onDrag and card_move.
     */
    public boolean onTouch(View v,MotionEvent event) {
        hint(0);
        int i=0,f=0,c;
        String str="",str2="";

        // chk_done may show the done button before the touch is handled.
        chk_done();
        String PiA=    v.getResources().getResourceEntryName(v.getId());
        // sid is the side prefix, e.g. right_ for right_2_06; backZ is the position and backX the
        // line of the touched cell.
        String sid = PiA.substring(0, 5) + "_";
        String strBackCard = Vars_get_card(PiA);
        int   backZ = Vars_get_number(PiA,8,10);
        int   backX = Vars_get_number(PiA,6,7);

        //Find if the card is shown and followed by a continuous group of cards
        Pi=PiA;
        i = getResources().getIdentifier(Pi, "id", getPackageName());
        img = findViewById(i);
        if (img == null) return false;
        String strForCheck = Vars_get_nextPi(Pi, "+", 9, 10);
        // Id of cell 13 of the same line: substring(0,8) keeps side, line and the underscore.
        String strLastCard = PiA.substring(0, 8) + "13";

        if (!Vars_get_card(strLastCard).equals("green")) {
            GroupUndo = 13-backZ+1;
            for(i=backZ; i<14; i++){
                strForCheck = Vars_get_nextPi(Pi, "+", 9, 10);
            }
        }
        // chkGroup returns the run length from the touched card, or 0 when the cards below it do
        // not form a run, and fills cardGroup and piGroup.
        GroupUndo = chkGroup(Pi,strForCheck);
        //move Pi to the last card of the group
        for(i=1; i<GroupUndo; i++){
            Pi = Vars_get_nextPi(Pi, "+", 9, 10);
        }
        strForCheck = Vars_get_nextPi(Pi, "+", 9, 10);
        str = Vars_get_card(strForCheck);
        // Refuses the drag when a card still follows the run, i.e. the touched card does not start
        // the line's tail; the check is skipped when cell 13 is filled.
        if (!str.equals("green") && Vars_get_card(strLastCard).equals("green")) {
            return false;
        }

        // Empty cells, face-down backs and the ace placeholder cannot be picked up.
        if (strBackCard.equals("green") || strBackCard.equals("back") || strBackCard.equals("ace") )
        {
            return false;
        }

        //copy the dragged cards into the temp row used as drag shadow
        for (i = 1; i <= 22; i++) {
            str = "temp_"+Vars_add_zero(i);
            one_card("empty_card", str, "yes");
        }
        f=0;
        if (sid.equals("leftt_")) f=11;
        if (sid.equals("right_")) f=12;
        for (i=backZ;i<=13;i++) {
            str2 = "temp_"+Vars_add_zero(f);
            str = Vars_get_card(sid+backX+"_"+Vars_add_zero(i));
            if (str.length() < 4) one_card(str, str2, "yes");
            else one_card("empty_card", str2, "yes");
            if (sid.equals("leftt_")){
                f=f-1;
                if (f==0) break;
            }else {
                f = f + 1;
                if (f == 22) break;
            }
        }

        // Pi goes back to the touched cell, the start of the run, which onDrag uses as the source.
        Pi=PiA;
        tempLayout  = findViewById(getResources().getIdentifier("temp", "id", getPackageName()));
        img = findViewById(getResources().getIdentifier(PiA, "id", getPackageName()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder shadow= new View.DragShadowBuilder(tempLayout);
            // tempLayout is passed as local state; once the drag starts, the cells from the
            // touched one up to the first empty cell are hidden so the cards look lifted, and img
            // ends on the last of them.
            if (tempLayout.startDrag(null, shadow , tempLayout, 0)){
                for (c=backZ;c<=13;c++) {
                    str = sid + backX + "_" + Vars_add_zero(c);
                    if (Vars_get_card(str).equals("green")){
                        break;
                    }
                    img = findViewById(getResources().getIdentifier(str, "id", getPackageName()));
                    img.setVisibility(View.INVISIBLE);
                }
                return true;
            }
            return true;
        }
        // Other touch actions are consumed without starting a second drag.
        return true;
    }

    /**
     * Receives every drag event on the root view. A drop goes to card_move and, if that fails, the
     * source cells are shown again; any other event only refreshes img and returns true, which
     * keeps this listener receiving the rest of the drag.
     */
    public boolean onDrag(View v, DragEvent e) {
        int backZ=0,i=0;
        String str="";
        // Pi was set by onTouch to the first card of the run.
        String copyBackTo=Pi;
        String backCard= Vars_get_card(Pi);
        chk();

        int backX = Vars_get_number(Pi,8,10);
        String backTo = Vars_get_nextPi(Pi, "+", 9, 10);
        String nextCard = Vars_get_card(backTo);

        if (img ==null) {
            return false;
        }

        // Concatenating a null event yields the four-character text null, so this returns before e
        // is used, and the dragged image is shown again.
        if (("" + e).length() <= 4){
            img.setVisibility(View.VISIBLE);
            return false;
        }
        if (v == null){
            img.setVisibility(View.VISIBLE);
            return false;
        }
        if (e==null)  return false;
        // left and top are the screen position of img, the last card of the touched run, and serve
        // as the cards' home position in card_move.
        img.getLocationOnScreen(location);
        if (location == null){
            img.setVisibility(View.VISIBLE);
            return false;
        }
        int left = location[0];
        int top = location[1];
        String sid;
        switch (e.getAction()) {
            case DragEvent.ACTION_DROP:
                if (card_move(backCard,copyBackTo,left,top,(int)e.getX(),(int)e.getY())) return true;
                //the move failed: show the dragged cards again
                sid = copyBackTo.substring(0, 5) + "_";
                backZ = Vars_get_number(copyBackTo,8,10);
                backX = Vars_get_number(copyBackTo,6,7);
                for (i=backZ;i<=13;i++) {
                    str = sid+backX+"_"+Vars_add_zero(i);
                    if (Vars_get_card(str).equals("green")) {
                        break;
                    }
                    img = findViewById(getResources().getIdentifier(str, "id", getPackageName()));
                    img.setVisibility(View.VISIBLE);
                }
                return false;
            default:
                // Walks from the touched cell to the line's last card so img keeps tracking it;
                // nothing is made visible here.
                sid = copyBackTo.substring(0, 5) + "_";
                backZ = Vars_get_number(copyBackTo,8,10);
                backX = Vars_get_number(copyBackTo,6,7);
                for (i=backZ;i<=13;i++) {
                    str = sid+backX+"_"+Vars_add_zero(i);
                    if (Vars_get_card(str).equals("green")) {
                        break;
                    }
                    img = findViewById(getResources().getIdentifier(str, "id", getPackageName()));
                }
                return true;
        }
    }


    /**
     * Places the dragged run and returns true, or restores the touched card's image and returns
     * false. Targets are tried in order: foundation or any fitting line when a single card is
     * released near its home, foundation when released over the foundation column, the end of the
     * line under the drop point, then cell 01 of that line if empty. Each successful move is
     * pushed with undo5.
     */
    public boolean card_move(String backCard,String copyBackTo,int left,int top,int topX,int topY)
    {
        int i=0,f=0;
        String copyBackTo1 = copyBackTo;
        // Steps GroupUndo-1 cells forward to the run's last cell, whose card must match the
        // target. Example: a run of 3 from cell 04 gives cell 06.
        for (f=1;f<GroupUndo; f=f+1){
            copyBackTo1 = Vars_get_nextPi(copyBackTo1, "+", 9, 10);
        }
        //the last card of the dragged group
        String groupCard = Vars_get_card(copyBackTo1);
        String Card=backCard;
        //find the line under the drop point
        int line0=0;
        if (topY < lineLimitY1[2]- cellHeight/6) {
            line0=1;
        } else {
            for (i=2;i<5;i++){
                if (topY>(lineLimitY1[i]+cellHeight/6) && topY<(lineLimitY1[i+1]-cellHeight/6) ){
                    line0=i;
                    break;
                }
            }
        }
        if (topY > lineLimitY1[5]) line0=5;
        String tempRow = "";
        // Side under the drop X; between aceXL and aceXR tempRow stays empty and the line branch
        // below is skipped.
        if (topX< aceXL) tempRow="leftt_";
        if (topX> aceXR) tempRow="right_";
        String ToPi="";
        //dropped near its own place: move it to an ace or to any matching card
        if (GroupUndo==1 && Math.abs(left-topX)<=(cellWidth/2+cellWidth/3) && Math.abs(top-topY)<=(cellHeight/2+cellHeight/5)) {
            String GoTo= drop_ace(Card,copyBackTo);
            // drop_ace and find_click_dropXY return the literal "" on failure, so the reference
            // comparison tells the cases apart.
            if (GoTo != ""){
                return true;
            }
            GoTo = find_click_dropXY(copyBackTo,Card,0);
            if (GoTo != ""){
                if (GoTo.substring(0,3).equals("ace")) {
                    totalAces=totalAces+1;
                }
                one_card(Card, GoTo, "?");
                one_card("green", copyBackTo, "?");
                From=GoTo;
                backTo=copyBackTo;
                undo5(From,backTo, 1);
                inUndo=0;
                return true;
            }

        }
        // A single card released in a box around its home reaching one cell right and down gets
        // only a foundation try.
        if (GroupUndo==1 && topX > (left-cellWidth/2) && topX < (left+ cellWidth) &&
                topY > (top-cellHeight/2) && topY < (top+cellHeight) ){
            if ( drop_ace(Card,copyBackTo) != "") {
                return true;
            }
        }
        // A single card released over the foundation column, widened by half a cell on each side,
        // also tries its foundation.
        if (GroupUndo==1 && topX >= aceXL-(cellWidth/2) && topX <= aceXR+cellWidth/2){
            if ( drop_ace(Card,copyBackTo) != "") {
                return true;
            }
        }

        // For a drop onto another line, ToPi becomes that line's last card, or cell 01 when the
        // line is empty, since cell 02 is then empty too.
        if (!tempRow.equals("") && !(tempRow+line0).equals(copyBackTo.substring(0, 7))) {
            //find the last card of the target line
            for (i = 1; i < 14; i++) {
                ToPi = tempRow + line0 + "_" + Vars_add_zero(i);
                if (Vars_get_card(Vars_get_nextPi(ToPi, "+", 9, 10)).equals("green")) {
                    break;
                }
            }
            String toPlace = Vars_get_nextPi(ToPi, "+", 9, 10);
            if (Vars_get_card(toPlace).equals("green")) {
                // Refuses a run that would pass cell 13: last card at 10 plus a run of 4 gives 14.
                if (GroupUndo + Vars_get_number(ToPi,8,10)  > 13) return false;
                String strTo = Vars_get_card(ToPi);
                // An empty line takes the run from cell 01 instead of cell 02.
                if (strTo.equals("green") && ToPi.substring(8,10).equals("01")){
                    toPlace = ToPi;
                }

                // Any run fits an empty line; otherwise the run's last card and the target's last
                // card must be one number apart in either order (13 and 1 also count), under the
                // level's suit rule.
                if ((strTo.equals("green") && ToPi.substring(8,10).equals("01")) || chk_rezef(groupCard, strTo, "") == 1 || chk_rezef(strTo, groupCard, "") == 1) {


                    // Copies the run from its last card backwards, so the matching card sits next
                    // to the target and the touched card ends furthest out; each source cell is
                    // emptied. Example: cards A,B from cells 03-04 onto a line ending at 10 put B
                    // at 11 and A at 12, and From ends at 12.
                    for (i=1;i<GroupUndo+1;i=i+1) {
                        one_card(cardGroup[GroupUndo-i+1], toPlace, "?");
                        one_card("green", piGroup[GroupUndo-i+1], "?");
                        toPlace = Vars_get_nextPi(toPlace, "+", 9, 10);
                        if (i==1){
                            From = Vars_get_nextPi(ToPi, "+", 9, 10);
                        }else {
                            From = Vars_get_nextPi(From, "+", 9, 10);
                        }
                        backTo=copyBackTo;
                    }
                    // For an empty line From started one cell too far (at 02), so it is stepped
                    // back to the last cell written.
                    if ((strTo.equals("green") && ToPi.substring(8,10).equals("01")))  From = Vars_get_nextPi(From, "-", 9, 10);
                    // undo walks back from From while refilling forward from copyBackTo, which
                    // restores the original order.
                    undo5(From,backTo, 2);
                    inUndo=0;
                    return true;
                }
            }
        }

        //drop on an empty line
        for (i=1;i<6;i=i+1) {
            ToPi = tempRow + i + "_01";
            if (Vars_get_card(ToPi).equals("green")) {
                if (i==line0){
                    one_card(backCard, ToPi, "?");
                    one_card("green", copyBackTo, "?");
                    From=ToPi;
                    backTo=copyBackTo;
                    undo5(From,backTo, 3);
                    inUndo=0;
                    return true;
                }
            }
        }

        // No target accepted the cards: the touched cell gets its image back, and returning false
        // makes onDrag show the rest of the run.
        View view = findViewById(getResources().getIdentifier(copyBackTo, "id", getPackageName()));
        ImageView imageView = (ImageView )view;
        if (view != null) {
            String str2 = "drawable/" + backCard;
            imageView.setImageResource(getResources().getIdentifier(str2, null, getPackageName()));
            view.setTag(backCard);
            view.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Moves strFrom onto its suit's foundation when it is one number above the card there, empties
     * the source, counts it and logs the move; returns the foundation id, or the literal "" when
     * it does not fit. Example: ace_h showing h4 accepts h5.
     */
    public String drop_ace(String strFrom,String copyBackTo){
        String aceup = "ace_" + strFrom.substring(0, 1);
        if (chk_rezef(strFrom, Vars_get_card(aceup), "ace") == 1) {
            one_card(strFrom, "ace_" + strFrom.substring(0, 1), "?");
            one_card("green", copyBackTo, "?");
            totalAces++;
            // 48 moved cards, ranks 2 to 13 of four suits, means every card is home.
            if (totalAces>47){smiley.setVisibility(View.VISIBLE);
                Vars_playSound(songName2,0);}
            From=aceup;
            backTo=copyBackTo;
            undo5(From,backTo, 4);
            inUndo=0;
            return aceup;
        }
        return "";
    }

    /**
     * Returns the first empty cell that directly follows a card fitting Card in either order, else
     * cell 01 of the first empty line, else "". Only the first empty cell of each line is tested,
     * and z stops at 11, so a line whose first empty cell is 12 or 13 is never a target.
     */
    public String find_click_dropXY(String copyBackTo,String Card,int rez){
        if (Card.length() == 0 || copyBackTo.length() == 0) {
            return "";
        }
        String ToPi;
        String str;

        for (String y : sides){
            for (int x=1;x<6;x++){
                for (int z=1;z<12;z++){
                    ToPi = y+x+"_"+Vars_add_zero(z);
                    if (Vars_get_card(ToPi).equals("green") || (z==13 && Vars_get_card(ToPi)!="")) {
                        str = Vars_get_card(Vars_get_nextPi(ToPi, "-", 9, 10));
                        if (z == 13) str = Vars_get_card(ToPi);
                        if (str == "") break;
                        if (chk_rezef(str, Card, "") == 1 || chk_rezef(Card, str, "") == 1) {
                            return ToPi;
                        }
                        break;
                    }
                }
            }
        }
        //no matching card found: take the first empty line
        for (String y : sides) {
            for (int x = 1; x < 6; x++) {
                String piCheck = y + x + "_01";
                if (Vars_get_card(piCheck).equals("green")) {
                    return piCheck;
                }
            }
        }
        return "";
    }

    /**
     * Gathers, per suit, the numbers of cards lying before the first empty cell of each line; the
     * lists are dropped and the result is always 0.
     */
    public int chk() {
        for (String y : cardskind) {
            int aceUp = Vars_get_no(Vars_get_card("ace_"+y));
            ArrayList<String> list = new ArrayList<String>();

            for (String x : sides){
                for (int z=1;z<6;z++) {
                    for (int i=1;i<14;i++){
                        String strCard = Vars_get_card(x+z+"_"+Vars_add_zero(i));
                        if (strCard.equals("green")){
                            break;}
                        if (strCard.length() > 0 && strCard.substring(0,1).equals(y)) {
                            Vars_get_no(strCard);
                            list.add(Vars_get_no(strCard)+"");
                        }
                    }
                }
            }
            for (int i=1;i<=aceUp;i++){
            }
        }
        return 0;
    }

    /**
     * Counts the run starting at copyBackTo: neighbouring cards one number apart in either order
     * under the level rule, ending at an empty cell or cell 13. Returns 1 for a last card or one
     * in cell 13, the run length otherwise, and 0 when a pair breaks the run; piGroup and
     * cardGroup receive ids and cards, index 1 first.
     */
    public int chkGroup(String copyBackTo,String nextPi) {
        GroupUndo = 0;
        piGroup[1] = copyBackTo;
        piGroup[2] = nextPi;
        cardGroup[1] = Vars_get_card(copyBackTo);
        cardGroup[2] = Vars_get_card(nextPi);

        if (Vars_get_card(nextPi).equals("green") || Vars_get_number(copyBackTo,8,10) == 13) {
            GroupUndo = 1;
            return 1;
        }
        // Example at level 1: h9, s8, d7 in cells 04-06 with 07 empty: pair 04/05 fits, i=3 moves
        // on to 05/06, that pair fits, and at i=4 cell 07 is empty so 3 is returned. As i stops at
        // 12, runs longer than 11 cards give 0.
        for (int i = 3; i < 13; i++) {
            if (!((chk_rezef(Vars_get_card(copyBackTo), Vars_get_card(nextPi), "") == 0 && chk_rezef(Vars_get_card(nextPi), Vars_get_card(copyBackTo), "") == 0))) {
                copyBackTo = nextPi;
                nextPi = Vars_get_nextPi(nextPi, "+", 9, 10);
                piGroup[i] = nextPi;
                cardGroup[i] = Vars_get_card(nextPi);
                if (Vars_get_card(nextPi).equals("green") || copyBackTo.substring(8,10).equals("13")) {
                    GroupUndo=i-1;
                    return GroupUndo;
                }
            }else{
                return 0;
            }
        }
        return 0;
    }

    /**
     * Repeats passes over all ten lines, offering each line's last card to its foundation, until a
     * pass moves nothing, so a card freed by one move is tried on the next pass. Every move goes
     * through drop_ace and lands in the undo history.
     */
    public void chk_auto_ace(){
        int rez=1;
        String aceup="";
        String str="";
        From="";
        backTo="";
        //repeat while cards are still moved to the aces
        while (rez==1){
            rez=0;
            for (String x : sides){
                for (int z=1;z<6;z++){
                    for (int w=1;w<14;w++){
                        String ToPi =   x+z+"_"+Vars_add_zero(w);
                        str = Vars_get_nextPi(ToPi, "+", 9, 10);
                        // Skips ahead to the line's last card: the first cell whose next cell is
                        // empty.
                        if (!Vars_get_card(str).equals("green")) continue;
                        aceup = Vars_get_card(ToPi);
                        str = drop_ace(aceup,ToPi);
                        if (str!= ""){
                            rez=1;
                        }
                        // Only the last card is tried; the line is left after it, moved or not.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Pushes a move: slots 2 to 5 shift down to 1 to 4, the oldest entry is dropped and the new
     * one goes into slot 5. The third argument is not stored; the count recorded is the current
     * GroupUndo.
     */
    public void undo5(String from,String back,int i) {
        for (int g=1; g<5; g++) {
            From5[g] = From5[g+1];
            backTo5[g] = backTo5[g+1];
            GroupUndo5[g] = GroupUndo5[g+1];
        }
        From5[5] = from;
        backTo5[5] = back;
        GroupUndo5[5] = GroupUndo;
    }

    /**
     * Reverses the move held in From and backTo. A table move (both ids ten characters) brings
     * GroupUndo cards back; a foundation move (five-character From) returns the foundation card
     * and lowers that foundation one rank. Both clear From and backTo, and any other shape does
     * nothing.
     */
    public void undo() {
        if (From==null) return;
        String A = From;
        String B = backTo;

        //Group undo: move all the cards of the group back
        if (GroupUndo>=1 && From.length()==10 && backTo.length()==10){
            // A walks back from the last card written and B forward from the run's original first
            // cell, reversing the order card_move produced.
            for (int i=1;i<=GroupUndo;i++) {
                one_card(Vars_get_card(A),   B,   "?");
                one_card("green",   A,   "?");
                A = Vars_get_nextPi(A, "-", 9, 10);
                B = Vars_get_nextPi(B, "+", 9, 10);
            }
            From="";
            backTo="";
            return;
        }

        int no=0;
        String aceup="";
        // Example: ace_h showing h5 sends h5 back to backTo and shows h4; a foundation at rank 1
        // would fall back to the ace image.
        if (From.length()==5){
            aceup = Vars_get_card(From);
            one_card(aceup,   backTo,   "?");
            totalAces--;
            no= Vars_get_no(aceup)-1;
            if (no==0){
                one_card("ace",   From,   "?");
            }else{
                one_card(aceup.substring(0,1)+no,   From,   "?");
            }
            From="";
            backTo="";
            return;
        }
        return;
    }

    /**
     * Starts a new deal. On the first call cell size and line positions are not known yet, so five
     * callbacks are posted on the leftt_N_01 cells and the deal runs from the fifth; later calls
     * deal at once with the stored sizes.
     */
    public void shuffle() {
        int r = 0;
        firstCard=0;
        if (firstShuffle==1){
            final Integer[] index = new Integer[7];
            final ImageView[] imgFinal = new ImageView[7];
            for (int i=1; i<6;i++){
                String pi = "leftt_"+i+"_01" ;
                imgFinal[i] = findViewById(getResources().getIdentifier(pi, "id", getPackageName()));
                img = imgFinal[i];
                // Each callback claims the next free slot in index, so the k-th one to run records
                // the top of line k in lineLimitY1[k] and stops there.
                imgFinal[i].post(new Runnable() {
                    @Override
                    public void run() {
                        int i=0;
                        for (i=1;i<6; i++) {
                            if (index[i] == null) {
                                index[i] = i;
                                imgFinal[i].getLocationOnScreen(location);
                                lineLimitY1[index[i]] = location[1];
                                break;
                            } else {
                                ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams) imgFinal[i].getLayoutParams();
                                margin = l.rightMargin;
                            }
                        }
                        // The fourth callback measures the cell through leftt_4_01, keeps the
                        // margin positive and sets provisional foundation bounds: width 1080 and
                        // cellWidth 100 give aceXL 420 and aceXR 490. shuffle1 replaces them
                        // later.
                        if (i==4){
                            ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams) imgFinal[i].getLayoutParams();
                            cellWidth= imgFinal[i].getWidth();
                            cellHeight= imgFinal[i].getHeight();
                            margin = l.rightMargin;
                            if (margin<0) margin = 0-l.rightMargin;
                            marginFull=cellWidth/11;

                            Display display = getWindowManager().getDefaultDisplay();
                            int width = display.getWidth();
                            width=width/2;
                            aceXL =  width - cellWidth - (cellWidth/5);
                            aceXR = width - (cellWidth/2);

                        }
                        // Only the fifth callback deals, when all five line tops are known;
                        // firstShuffle is cleared after shuffle1, so shuffle1 still sees 1 and
                        // copies the measured sizes.
                        if (i==5) {
                            shuffle1(cellWidth, cellHeight, margin,marginFull);
                            firstShuffle=0;
                        }

                    }
                });
            }
        }else{
            shuffle1(cellWidth, cellHeight,  margin,marginFull);
        }

        // Empties every history slot; GroupUndo5 keeps old counts, but an empty From makes undo do
        // nothing.
        for (r = 0; r<6; r++) {
            From5[r] = "";
            backTo5[r] = "";
        }
    }

    /**
     * Deals a new game; the parameters shadow the fields and are copied into them only on the
     * first deal.
     */
    public void shuffle1(int cellWidth,int cellHeight,int margin,int marginFull){
        int i=0,f=1;
        String str;
        String str2;

        if (firstShuffle==1) {
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
            this.marginFull = marginFull;
            this.margin = margin;
        }
        // Start 1 keeps one_card from toggling margins while cells are filled.
        Start=1;
        totalAces=0;

        From = "";
        backTo = "";

        ArrayList<String> list = new ArrayList<String>();

        // The rank-1 cards are not dealt; they are placed on the foundations below.
        for (int rank = 2; rank < 14; rank++) {
            for (String kind : cardskind) {
                list.add(kind + rank);
            }
        }
        Collections.shuffle(list);
        cards.clear();
        // cards is 1-based: a blank entry at index 0, then the 48 cards, then four blank entries
        // the deal never reaches.
        cards.add("");
        for (i = 0; i < 48; i++) {
            cards.add(list.get(i));
        }

        cards.add("");
        cards.add("");
        cards.add("");
        cards.add("");

        one_card("s1", "ace_s", "yes");
        one_card("h1", "ace_h", "yes");

        one_card("d1", "ace_d", "yes");

        one_card("c1", "ace_c", "yes");

        for (String sid1 : sides) {
            for (int t = 1; t <= 5; t++) {
                for (int n = 1; n <= 13; n++) {
                    Pi = sid1 + t + "_" + Vars_add_zero(n);
                    str2 = "no";
                    if (sid1 == "right_" && n == 1) {
                        str2 = "yes";
                    }
                    if (n == 5 && t > 1) {
                        str2 = "yes";
                    } else if (n == 4 && t == 1 && sid1 == "leftt_") {
                        str2 = "yes";
                    }
                    if ((n < 6 && t > 1) || (t == 1 && n < 5)) {
                        str = cards.get(f++);
                    } else {
                        str = "green";
                    }

                    one_card(str, Pi, str2);
                }
            }
        }


        // get_data runs on the first deal only: firstIn is cleared before the call, whatever it
        // finds, so later deals keep the level and never bring back the saved table.
        if (firstIn==1) {
            firstIn=0;
            get_data();
        }

    img = findViewById(R.id.leftt_1_01);
    // Once laid out, the bounds are recomputed from the measured width of leftt_1_01, and
    // get_width stores that width as cellWidth.
    img.post(new Runnable() {
        @Override
        public void run() {
            int width = img.getWidth();
            Display display = getWindowManager().getDefaultDisplay();
            int width1 = display.getWidth();
            width1 = width1/2;
            aceXL =  width1 - width/5;
            aceXR = width1 + width/2;
            get_width(width);
        }
    });

        // Bounds used until that callback runs: half the display width minus a fifth of a cell,
        // and plus half a cell; 1080 and 100 give 520 and 590.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        width=width/2;
        aceXL =  width - this.cellWidth/5;
        aceXR = width + this.cellWidth/2;
        touch=1;

        Start=0;


        // hint_2 to hint_13 are shown again; hint_1 is left as it is.
        for (int g=2;g<14;g++){
            String hintName = "hint_"+g;
            int hint = getResources().getIdentifier(hintName,   "id", getPackageName());
            Button x = findViewById(hint);
            if (x!=null) x.setVisibility(View.VISIBLE);
        }

        Vars_releaseSound();
    }

    /**
     * Saves the level, the four foundations and all 130 cells to the AceinCell preferences, but
     * only when at least one line still holds a card at cell 01.
     */
    public void save_data(){

        Boolean saveOk=false;
        int i=0;
        for (String y : sides) {
            for (int x=1;x<6;x++){
                if (!Vars_get_card(y+x+"_01").equals("green")){
                    saveOk=true;
                    break;
                }
            }
        }

        if (!saveOk) return;

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(("AceinCell"), Context.MODE_PRIVATE).edit();
        editor.putInt("exists", 1);
        editor.putInt("level", level);

        editor.putString("ace_s", Vars_get_card("ace_s"));
        editor.putString("ace_h", Vars_get_card("ace_h"));
        editor.putString("ace_c", Vars_get_card("ace_c"));
        editor.putString("ace_d", Vars_get_card("ace_d"));
        //all aces are complete: nothing more is saved
        for (i=0;i<14;i++){
            if (Vars_get_no(Vars_get_card("ace_"+cardskind[i])) != 13){
                break;
            }
            if (i==3) return;
        }

        for (String y : sides){
            for (int x=1;x<6;x++){
                for (int z=1;z<14;z++){
                    String piSave = y+x+"_"+Vars_add_zero(z);
                    editor.putString(piSave, Vars_get_card(piSave));
                }
            }
        }

        editor.commit();
        editor.apply();
    }

    /**
     * Restores a saved game. It needs "exists" above 0 and at least one saved line that starts
     * with a card; otherwise, or when a foundation value is missing, it keeps the current deal.
     */
    public void get_data(){
        Start=1;
        int getData=0;
        // The level and its button are reset first, so a restore that stops early leaves level 1.
        level = 1;
        level_but.setClickable(true);
        level_but.setBackgroundDrawable(getResources().getDrawable(R.drawable.level1));
        level_but.setTag("level1");

        SharedPreferences sharedpreferences = getSharedPreferences("AceinCell", Context.MODE_PRIVATE);
        // getData becomes 1 if any saved line starts with a card other than green.
        for (String y : sides) {
            for (int x = 1; x <= 5; x++) {
                if (sharedpreferences.getString(y + x + "_01", null) == null || sharedpreferences.getString(y + x + "_01", null).equals("green")) {
                    continue;
                }
                getData=1;
            }
        }
        if (sharedpreferences.getInt("exists", 0)<=0 || getData==0){
            return;
        }
        if (sharedpreferences.getString("ace_s", null) == null || sharedpreferences.getString("ace_h", null) == null || sharedpreferences.getString("ace_d", null) == null || sharedpreferences.getString("ace_c", null) == null) {
            return;
        }

        one_card(sharedpreferences.getString("ace_s", null), "ace_s", "yes");
        one_card(sharedpreferences.getString("ace_h", null), "ace_h", "yes");
        one_card(sharedpreferences.getString("ace_c", null), "ace_c", "yes");
        one_card(sharedpreferences.getString("ace_d", null), "ace_d", "yes");

        // All 130 cell keys must exist; one missing key sets getData to 0 and keeps the dealt
        // table, though the saved foundations were already applied.
        for (String y : sides){
            for (int x=1;x<=5;x++){
                for (int z=1;z<=13;z++){
                    String piSaved = y+x+"_"+Vars_add_zero(z);
                    if (sharedpreferences.getString(piSaved, null) == null){
                        getData = 0;
                        break;
                    }
                }
                if (getData==0) break;
            }
        }

        //restore the table only when every cell was saved
        if (getData==1){
            for (String y : sides){
                for (int x=1;x<=5;x++){
                    for (int z=1;z<=13;z++){
                        String piSaved = y+x+"_"+Vars_add_zero(z);
                        String str2="no";
                        // A restored cell is marked yes when it is right cell 01 or the last card
                        // of its line, judged by the saved next cell; cell 13 has no next cell, so
                        // its lookahead is blanked.
                        if (y.equals("right_") && z==1){
                            str2="yes";
                        }
                        String str=sharedpreferences.getString(piSaved, null);
                        String str2a = sharedpreferences.getString(Vars_get_nextPi(piSaved, "+", 9, 10),null);
                        if (z==13) str2a ="";
                        if (!str.equals("green") && str2a.equals("green")){
                            str2="yes";

                        }
                        one_card(str,   piSaved,  str2);

                    }
                }
            }

            // Each foundation starts at rank 1, hence minus 4: s5, h3, c1, d2 give 11 - 4 = 7.
            totalAces=Vars_get_no(Vars_get_card("ace_s"))+Vars_get_no(Vars_get_card("ace_h"))+Vars_get_no(Vars_get_card("ace_c"))+Vars_get_no(Vars_get_card("ace_d"))-4;
        }

        // The saved level applies even when the table was not restored.
        level = sharedpreferences.getInt("level", 1);

        String str3 = "level"+level;
        int levelCard3 = getResources().getIdentifier("drawable/" + str3, null, getPackageName());
        level_but.setBackgroundDrawable(getResources().getDrawable(levelCard3));
        level_but.setTag("level1");
    }

    public void get_width(int cellWidth){
        this.cellWidth = cellWidth;
    }

    /**
     * Returns 1 when A can sit one number above B: same suit at level 2 or for foundations (only
     * "ace"), opposite colours at level 1, and A's number one more than B's, with 1 also allowed
     * on 13. Example at level 1: h9 over s8 gives C hs, then 9 - 1 = 8, so 1. Empty strings give
     * 0.
     */
    public int chk_rezef (String A,String B,String only){
        int NoA,NoB;
        String C;

        if (A.length()>0 & B.length()>0){
            if (level == 2 || only.equals("ace")){
                //same suit only
                if (!A.substring(0,1).equals(B.substring(0,1))) {
                    return 0;
                }
            }else if (level == 1){
                //black on red or red on black only
                C= A.substring(0,1)+B.substring(0,1);
                // The eight pairs combine s or c with d or h, in both orders.
                if (!(C.equals("sd") || C.equals("sh") || C.equals("cd") || C.equals("ch")
                        || C.equals("ds") || C.equals("hs") || C.equals("dc") || C.equals("hc"))) {
                    return 0;
                }
            }
            NoA=Vars_get_no(A);
            NoB=Vars_get_no(B);
            if (NoA-1 == NoB ||  (NoB==13 && NoA==1)) {
                return 1;
            }
        }
        return 0;
    }



    public int chk_margin (){
        for (String y : sides){
            for (int x=1;x<6;x++) {
                for (int z = 10; z < 14; z++) {
                    String piCheck = y + x + "_" + Vars_add_zero(z);
                    if (Vars_get_card(piCheck).equals("gren")){
                        return margin ;
                    }
                }
            }
        }
        return margin * 4/3;
    }

    /**
     * Paints card str1 into the cell named str2 and stores the name as its tag; green hides the
     * cell and foundation cells get an orange multiply tint. space yes or no sets the right margin
     * directly; other calls outside dealing toggle margins. Null arguments or an id with no view
     * do nothing.
     */
    public void one_card(String str1, String str2,String space)
    {
        if (str1==null || str2==null) return;

        marginFull=0;
        View x = findViewById(getResources().getIdentifier(str2, "id", getPackageName()));
        ImageView y = (ImageView) x;
        if (x != null) {
            String str = "drawable/" + str1;

            y.setImageResource(getResources().getIdentifier(str, null, getPackageName()));

            x.setTag(str1);
            if (str1.equals("green")){
                x.setVisibility(View.INVISIBLE);
            }else{
                x.setVisibility(View.VISIBLE);
            }
            if (str2.length()>3 &&  str2.substring(0,3).equals("ace")){
                y.setColorFilter(Color.rgb(255, 194, 102), PorterDuff.Mode.MULTIPLY);
            }

            ViewGroup.MarginLayoutParams marginLayoutParamsempty = (ViewGroup.MarginLayoutParams) x.getLayoutParams();

            // The first test short-circuits, so substring(8,10) only runs on right_ ids, which are
            // ten characters long; right cell 01 keeps its margin.
            if (space.equals("yes") && (!str2.substring(0,1).equals("r") || !str2.substring(8,10).equals("01"))){
                marginLayoutParamsempty.rightMargin = 0;
            }

            // no on a left cell restores the full margin.
            if (space.equals("no") && str2.substring(0,1).equals("l")){
                marginLayoutParamsempty.rightMargin = margin;
            }
            // While Start is 1 (dealing or restoring) the toggling below is skipped.
            if (Start==1) return;

            if (str2.length()==10 && str2.substring(0,1).equals("l") && str2.substring(8,10).equals("01")){
                marginLayoutParamsempty.rightMargin = 0;
                return;
            }

            // A left cell other than 01 flips between no margin and margin on each call; the cell
            // before it then loses its margin if it had one, or gets it when str2 is on the left
            // side.
            if (str2.length()==10 && str2.substring(0,1).equals("l")){
                if (marginLayoutParamsempty.rightMargin == margin){
                    marginLayoutParamsempty.rightMargin = 0;
                }else {
                    marginLayoutParamsempty.rightMargin = margin;
                }
            }

            String car = Vars_get_nextPi(str2, "-", 9, 10);
            x = findViewById(getResources().getIdentifier(car, "id", getPackageName()));
            if (x!=null){

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) x.getLayoutParams();
                if (car=="") marginLayoutParams.rightMargin = 0;
                if (car!="") {
                    if (marginLayoutParams.rightMargin == margin) {
                        marginLayoutParams.rightMargin = 0;
                    } else {
                        if (str2.length() == 10 && str2.substring(0, 1).equals("l")) {
                            marginLayoutParams.rightMargin = margin;
                        }
                    }

                }else{
                    marginLayoutParams.rightMargin = 0;
                }}
        }

    }




    //show the done button when no card can be moved anymore
    public void chk_done() {
        String P="";
        for (String y : sides){
            for (int x=1;x<6;x++){
                for (int z=1;z<14;z++){
                    String ToPi = y+x+"_"+Vars_add_zero(z);
                    //an empty line: a card can still be moved
                    if (z==1 && Vars_get_card(ToPi).equals("green")){
                        return;
                    }

                    // Only each line's last card is tested, the first cell whose next cell is
                    // empty; if it can move anywhere the scan ends without showing done.
                    P = Vars_get_card(Vars_get_nextPi(ToPi, "+", 9, 10));
                    if (!P.equals("green")) continue;
                    P = Vars_get_card(ToPi);
                    if ( P.length()>1) {
                        if (chk_done1(P, ToPi)) return;
                    }
                    break;
                }
            }
        }
        // Reached only when no line is empty and no last card fits a foundation or another line's
        // last card.
        done.setVisibility(View.VISIBLE);

        Vars_playSound(songName1,0);
    }

    /**
     * True when P fits its foundation or the last card of any line in either order; P against
     * itself never fits, as chk_rezef needs numbers one apart.
     */
    public Boolean chk_done1(String P,String ToPi) {
        if (chk_rezef(P,Vars_get_card("ace_"+P.substring(0,1)),"ace") == 1){
            return true;
        }

        for (String y : sides){
            for (int x=1;x<6;x++){
                for (int z=1;z<14;z++){
                    String piCheck = y+x+"_"+Vars_add_zero(z);
                    if (piCheck==ToPi)continue;
                    String card= Vars_get_card(Vars_get_nextPi(piCheck, "+", 9, 10));
                    if (!card.equals("green")) continue;
                    card= Vars_get_card(piCheck);
                    if (card.length()>1 && (chk_rezef(card,P,"")==1 || chk_rezef(P,card,"")==1)){
                        return true;
                    }
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Highlights with Vars_negative_color every table cell whose Vars_get_no value equals nn and
     * clears the filter on the others. For nn above 0 the scan stops at the fourth match, leaving
     * later cells as they were; with 0 it always runs to the end, which is why callers pass 0 to
     * reset.
     */
    public void hint(int nn) {
        int found = 0;

        for (String y : sides){
            for (int x=1;x<6;x++) {
                for (int z = 1; z < 14; z++) {
                    String piHint = y + x + "_" + Vars_add_zero(z);
                    int cardNo = Vars_get_no(Vars_get_card(piHint));
                    int i = getResources().getIdentifier(piHint, "id", getPackageName());
                    if (i > 0) {
                        img = findViewById(i);
                        if (cardNo == nn) {
                            found++;
                            Vars_negative_color(img);
                            if (found == 4 && nn>0) return;
                        } else {
                            img.clearColorFilter();
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the screen on while the game is in front; the pause, stop, destroy and back handlers
     * clear the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    public void onPause() {
        super.onPause();
        // save_data runs here and in onStop, onDestroy and onBackPressed, so the game is written
        // at each of these points.
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }
    @Override
    public void onStop() {
        super.onStop();
        save_data();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Vars_releaseSound();
    }
}
